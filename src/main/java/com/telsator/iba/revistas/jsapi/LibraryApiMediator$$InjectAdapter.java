/*
 * Dagger members-injection adapter for LibraryApiMediator: it fills fields on an instance that
 * already exists and never constructs one. attach resolves a binding for each of the eight JS API
 * services and one for the JsApiMediator members key. getDependencies registers all nine as
 * injection dependencies. injectMembers assigns the service fields and then hands the same object
 * to the superclass binding, which fills the inherited _threadUtils. Bindings must be attached
 * before injectMembers runs, because until then every field here is null.
 */
package com.telsator.iba.revistas.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder} of dependencies and a {@code MembersInjector} of injectable fields
 * for {@link LibraryApiMediator}.
 */
public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator>
        implements MembersInjector<LibraryApiMediator> {
    private Binding<AuthenticationApi> _authenticationApi;
    private Binding<LibraryApi> _libraryApi;
    private Binding<TransactionApi> _transactionApi;
    private Binding<DialogApi> _dialogApi;
    private Binding<DeviceApi> _deviceApi;
    private Binding<SettingsApi> _settingsApi;
    private Binding<ConfigurationApi> _configurationApi;
    private Binding<AnalyticsApi> _analyticsApi;
    /**
     * Uses the "members/" key, so it only injects JsApiMediator's fields and does not provide a
     * mediator.
     */
    private Binding<JsApiMediator> supertype;

    public LibraryApiMediator$$InjectAdapter() {
        // The null provide key and the false singleton flag match a class that is only injected
        // into, with no @Inject constructor.
        super(null, "members/com.telsator.iba.revistas.jsapi.LibraryApiMediator", false,
                LibraryApiMediator.class);
    }

    /**
     * Binds references to the dependencies that require dependency injection.
     * Use requestBinding() to retrieve bindings.
     */
    @Override
    public void attach(Linker linker) {
        _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding(
                "com.telsator.iba.revistas.jsapi.AuthenticationApi", LibraryApiMediator.class);
        _libraryApi = (Binding<LibraryApi>) linker.requestBinding("com.telsator.iba.revistas.jsapi.LibraryApi",
                LibraryApiMediator.class);
        _transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.telsator.iba.revistas.jsapi.TransactionApi",
                LibraryApiMediator.class);
        _dialogApi = (Binding<DialogApi>) linker.requestBinding("com.telsator.iba.revistas.jsapi.DialogApi",
                LibraryApiMediator.class);
        _deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.telsator.iba.revistas.jsapi.DeviceApi",
                LibraryApiMediator.class);
        _settingsApi = (Binding<SettingsApi>) linker.requestBinding("com.telsator.iba.revistas.jsapi.SettingsApi",
                LibraryApiMediator.class);
        _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding(
                "com.telsator.iba.revistas.jsapi.ConfigurationApi", LibraryApiMediator.class);
        _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.telsator.iba.revistas.jsapi.AnalyticsApi",
                LibraryApiMediator.class);
        // The superclass is requested by its members key and marked with the two extra flags,
        // unlike the plain service keys above.
        supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.telsator.iba.revistas.jsapi.JsApiMediator",
                LibraryApiMediator.class, false, true);
    }

    /**
     * Add field bindings to the dependencies set.
     */
    @Override
    public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> injectDependencies) {
        // Everything goes into injectDependencies and nothing into dependencies, since no
        // constructor arguments are needed.
        injectDependencies.add(_authenticationApi);
        injectDependencies.add(_libraryApi);
        injectDependencies.add(_transactionApi);
        injectDependencies.add(_dialogApi);
        injectDependencies.add(_deviceApi);
        injectDependencies.add(_settingsApi);
        injectDependencies.add(_configurationApi);
        injectDependencies.add(_analyticsApi);
        injectDependencies.add(supertype);
    }

    /**
     * Assigns the dependencies to fields injectable by dagger.
     */
    @Override
    public void injectMembers(LibraryApiMediator object) {
        // Each get() asks the bound service's own binding; LibraryApi's binding is a singleton, so
        // every mediator receives the same LibraryApi instance.
        object._authenticationApi = _authenticationApi.get();
        object._libraryApi = _libraryApi.get();
        object._transactionApi = _transactionApi.get();
        object._dialogApi = _dialogApi.get();
        object._deviceApi = _deviceApi.get();
        object._settingsApi = _settingsApi.get();
        object._configurationApi = _configurationApi.get();
        object._analyticsApi = _analyticsApi.get();
        // Runs last, after the subclass fields are set, and fills JsApiMediator's _threadUtils.
        supertype.injectMembers(object);
    }
}
