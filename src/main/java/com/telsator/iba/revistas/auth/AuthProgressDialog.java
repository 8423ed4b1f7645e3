/*
 * Indeterminate, cancelable progress spinner shown during sign-in; cancelling it makes the owning
 * AuthenticationFragment detach its handler and clear its progress flag.
 */
package com.telsator.iba.revistas.auth;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.telsator.iba.revistas.R;

public class AuthProgressDialog extends DialogFragment {
  /**
   * Not saved with the dialog, so after recreation it stays null until the auth fragment's
   * onResume sets it again.
   */
  private AuthenticationFragment _fragment = null;

  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ProgressDialog dialog = new ProgressDialog(this.getActivity());
    dialog.setMessage(getResources().getString(R.string.sign_in_ui_progress_message));
    dialog.setIndeterminate(true);
    dialog.setCancelable(true);
    return dialog;
  }

  public void onCancel(DialogInterface dialog) {
    _fragment.cleanupAfterDialog();
  }

  public void setAuthFragment(AuthenticationFragment authenticationFragment) {
    _fragment = authenticationFragment;
  }
}
