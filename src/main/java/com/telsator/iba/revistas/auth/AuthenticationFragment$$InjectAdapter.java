/*
 * Dagger binding for AuthenticationFragment, which has six injected fields and a no-argument
 * constructor. attach resolves a binding for each field type through the linker, and
 * getDependencies reports those bindings as members-injection dependencies. injectMembers copies
 * each binding's current value into the fragment's package-private fields. get builds a fresh
 * fragment and injects it; the fragment itself calls the application graph's inject from onAttach,
 * which relies on injectMembers for an instance Android already created.
 */
package com.telsator.iba.revistas.auth;

import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.library.model.LibraryModel;
import com.telsator.iba.revistas.utils.ExternalIntentHandler;
import com.telsator.iba.revistas.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AuthenticationFragment$$InjectAdapter extends Binding<AuthenticationFragment> implements MembersInjector<AuthenticationFragment>, Provider<AuthenticationFragment> {
  private Binding<LibraryModel> _libraryModel;
  private Binding<AuthenticationHandlerFactory> _authenticationHandlerFactory;
  private Binding<AuthProgressDialogFactory> _authProgressDialogFactory;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<ExternalIntentHandler> _externalIntentHandler;

  public AuthenticationFragment$$InjectAdapter() {
    // Not a singleton: each get call creates a new fragment.
    super("com.telsator.iba.revistas.auth.AuthenticationFragment", "members/com.telsator.iba.revistas.auth.AuthenticationFragment",
        /* singleton= */ false, AuthenticationFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // The keys are fully qualified type names, and AuthenticationFragment is passed as the class
    // that requires them, so a missing binding is reported against it.
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.telsator.iba.revistas.library.model.LibraryModel", AuthenticationFragment.class);
    _authenticationHandlerFactory = (Binding<AuthenticationHandlerFactory>) linker.requestBinding("com.telsator.iba.revistas.auth.AuthenticationHandlerFactory", AuthenticationFragment.class);
    _authProgressDialogFactory = (Binding<AuthProgressDialogFactory>) linker.requestBinding("com.telsator.iba.revistas.auth.AuthProgressDialogFactory", AuthenticationFragment.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.telsator.iba.revistas.utils.NetworkUtils", AuthenticationFragment.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.telsator.iba.revistas.configuration.SettingsService", AuthenticationFragment.class);
    _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.telsator.iba.revistas.utils.ExternalIntentHandler", AuthenticationFragment.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members-injection set because they are field injections; getBindings
    // stays empty since the constructor takes nothing.
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_authenticationHandlerFactory);
    injectMembersBindings.add(_authProgressDialogFactory);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_externalIntentHandler);
  }

  @Override
  public AuthenticationFragment get() {
    // get injects before returning, so callers receive a fragment whose dependencies are already
    // filled.
    AuthenticationFragment result = new AuthenticationFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationFragment object) {
    // attach must have run first, or these bindings are still null.
    object._libraryModel = _libraryModel.get();
    object._authenticationHandlerFactory = _authenticationHandlerFactory.get();
    object._authProgressDialogFactory = _authProgressDialogFactory.get();
    object._networkUtils = _networkUtils.get();
    object._settingsService = _settingsService.get();
    object._externalIntentHandler = _externalIntentHandler.get();
  }

}
