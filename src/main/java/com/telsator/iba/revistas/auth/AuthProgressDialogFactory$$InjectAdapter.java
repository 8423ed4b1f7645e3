/*
 * Dagger binding that builds AuthProgressDialogFactory with its no-argument constructor; the
 * factory has no injected members, so nothing needs linking.
 */
package com.telsator.iba.revistas.auth;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class AuthProgressDialogFactory$$InjectAdapter extends Binding<AuthProgressDialogFactory> implements Provider<AuthProgressDialogFactory> {
  public AuthProgressDialogFactory$$InjectAdapter() {
    // The true flag marks the binding as singleton, so Dagger reuses one factory.
    super("com.telsator.iba.revistas.auth.AuthProgressDialogFactory", "members/com.telsator.iba.revistas.auth.AuthProgressDialogFactory",
        /* singleton= */ true, AuthProgressDialogFactory.class);
  }

  @Override
  public AuthProgressDialogFactory get() {

    AuthProgressDialogFactory result = new AuthProgressDialogFactory();

    return result;
  }

}
