/*
 * Dagger binding for AuthenticationHandlerFactory: attach resolves the LibraryModel binding, and
 * get builds the factory with its empty constructor and then injects that model into its one
 * field.
 */
package com.telsator.iba.revistas.auth;

import com.telsator.iba.revistas.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AuthenticationHandlerFactory$$InjectAdapter extends Binding<AuthenticationHandlerFactory> implements MembersInjector<AuthenticationHandlerFactory>, Provider<AuthenticationHandlerFactory> {
  private Binding<LibraryModel> _libraryModel;

  public AuthenticationHandlerFactory$$InjectAdapter() {
    // Marked singleton, matching the @Singleton factory, so one factory and its injected
    // LibraryModel reference are shared.
    super("com.telsator.iba.revistas.auth.AuthenticationHandlerFactory", "members/com.telsator.iba.revistas.auth.AuthenticationHandlerFactory",
        /* singleton= */ true, AuthenticationHandlerFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.telsator.iba.revistas.library.model.LibraryModel", AuthenticationHandlerFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The model is a field injection, so it is listed as a members dependency rather than a get
    // dependency.
    injectMembersBindings.add(_libraryModel);
  }

  @Override
  public AuthenticationHandlerFactory get() {
    AuthenticationHandlerFactory result = new AuthenticationHandlerFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationHandlerFactory object) {
    object._libraryModel = _libraryModel.get();
  }

}
