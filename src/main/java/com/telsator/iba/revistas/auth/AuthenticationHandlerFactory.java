/*
 * Singleton factory that builds an AuthenticationHandler for a given fragment and sign-in handler,
 * passing along its injected LibraryModel.
 */
package com.telsator.iba.revistas.auth;

import com.telsator.iba.revistas.library.model.LibraryModel;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AuthenticationHandlerFactory {
  @Inject LibraryModel _libraryModel;

  @Inject
  public AuthenticationHandlerFactory() {
  }

  public AuthenticationHandler createAuthenticationHandler(AuthenticationFragment authenticationFragment,
      ISignInHandler signInHandler) {
    // Each call returns a new handler.
    return new AuthenticationHandler(authenticationFragment, _libraryModel, signInHandler);
  }
}
