package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of dependencies and a {@code MembersInjector} of injectable fields
 * for {@link ReadingApi}.
 */
public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements Provider<ReadingApi>,
        MembersInjector<ReadingApi> {
    private Binding<FolioViewModel> folioViewModel;
    private Binding<FolioApiService> supertype;

    public ReadingApi$$InjectAdapter() {
        // Singleton flag true, matching @Singleton on ReadingApi.
        super("com.telsator.iba.revistas.jsapi.ReadingApi", "members/com.telsator.iba.revistas.jsapi.ReadingApi",
                true, ReadingApi.class);
    }

    /**
     * Binds references to the runtime objects injectable fields
     * that require dependency injection. Use requestBinding() to retrieve
     * bindings.
     */
    @Override
    public void attach(Linker linker) {
        folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.telsator.iba.revistas.folioview.model.FolioViewModel",
                ReadingApi.class);
        // Requests only the superclass's field injection, not construction.
        supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.telsator.iba.revistas.jsapi.FolioApiService",
                ReadingApi.class, false, true);
    }

    /**
     * Add field bindings to the dependencies set.
     */
    @Override
    public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> injectDependencies) {
        dependencies.add(folioViewModel);
        injectDependencies.add(supertype);
    }

    /**
     * Creates a {@code ReadingApi} and injects its dependencies according to the dependencies named in
     * {@link #getDependencies}
     */
    @Override
    public ReadingApi get() {
        // Built with the view model first, then inherited fields are filled.
        ReadingApi result = new ReadingApi(folioViewModel.get());
        injectMembers(result);
        return result;
    }

    /**
     * Assigns the dependencies to fields injectable by dagger.
     */
    @Override
    public void injectMembers(ReadingApi object) {
        supertype.injectMembers(object);
    }
}
