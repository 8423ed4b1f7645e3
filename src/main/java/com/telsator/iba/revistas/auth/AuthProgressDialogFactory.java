package com.telsator.iba.revistas.auth;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the progress dialog shown while signing in. Ensure that you dismiss this dialog.
 */
@Singleton
public class AuthProgressDialogFactory {

  @Inject
  public AuthProgressDialogFactory() {
  }

  /**
   * Returns a new dialog on every call; the caller owns showing and dismissing it.
   */
  public AuthProgressDialog createAuthProgressDialog() {
    return new AuthProgressDialog();
  }
}
