/*
 * Lets the dependency-injection graph build AuthenticationApi. attach looks up the
 * AuthenticationProvider binding and the JsApiService members binding, and getDependencies reports
 * both. get constructs the API with the resolved provider and then injects the inherited members.
 * attach has to run first, because get and injectMembers read the bindings it stores.
 */
package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Adapter for com.telsator.iba.revistas.jsapi.AuthenticationApi.
 */
public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi> implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {
  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    // The true flag makes this a singleton binding, in line with the @Singleton on
    // AuthenticationApi.
    super("com.telsator.iba.revistas.jsapi.AuthenticationApi", "members/com.telsator.iba.revistas.jsapi.AuthenticationApi", true, AuthenticationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.telsator.iba.revistas.auth.AuthenticationProvider", AuthenticationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.telsator.iba.revistas.jsapi.JsApiService", AuthenticationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AuthenticationApi get() {
    // The constructor runs first, and members are then injected into the new object.
    AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationApi object) {
    supertype.injectMembers(object);
  }
}
