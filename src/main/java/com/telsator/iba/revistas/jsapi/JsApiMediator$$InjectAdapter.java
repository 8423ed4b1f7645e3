package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder} of dependencies and a {@code MembersInjector} of injectable fields
 * for {@link JsApiMediator}.
 */
public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator>
        implements MembersInjector<JsApiMediator> {
    private Binding<ThreadUtils> _threadUtils;

    public JsApiMediator$$InjectAdapter() {
        // The null provide key and the false flag make this a members-only binding with no
        // Provider, so it only fills fields of a mediator built elsewhere with its WebView.
        super(null, "members/com.telsator.iba.revistas.jsapi.JsApiMediator", false,
                JsApiMediator.class);
    }

    /**
     * Binds fields that require dependency injection.
     */
    @Override
    public void attach(Linker linker) {
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding(
                "com.telsator.iba.revistas.utils.concurrent.ThreadUtils", JsApiMediator.class);
    }

    /**
     * Add field bindings to the dependencies set.
     */
    @Override
    public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> injectDependencies) {
        injectDependencies.add(_threadUtils);
    }

    /**
     * Assigns the dependencies to fields injectable by dagger.
     */
    @Override
    public void injectMembers(JsApiMediator object) {
        // This is the one field sendToBridge needs to post work to the UI thread.
        object._threadUtils = _threadUtils.get();
    }
}
