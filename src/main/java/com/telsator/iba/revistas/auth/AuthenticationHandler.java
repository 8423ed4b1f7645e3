/*
 * Drives one sign-in attempt between AuthenticationFragment and the LibraryModel.
 * handleAuthentication validates input through the fragment, shows the progress dialog, listens
 * for model changes and asks the ISignInHandler to sign in. When the model's current
 * state-changing operation becomes a SignIn, a listener is added to that operation's work-done
 * signal. Its completion is passed to respondToAuthentication on the UI thread, which closes the
 * dialog on success or shows an error. attach and detach add and remove these listeners, so the
 * fragment calls them around pause and resume.
 */
package com.telsator.iba.revistas.auth;

import com.telsator.iba.revistas.R;
import com.telsator.iba.revistas.ViewerException;
import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.library.model.LibraryModel;
import com.telsator.iba.revistas.library.operation.Operation;
import com.telsator.iba.revistas.library.operation.SignIn;
import com.telsator.iba.revistas.model.PropertyChange;
import com.telsator.iba.revistas.signal.Signal;

import java.util.List;

/**
 * Handle inputs from user and outputs from LibraryModel.
 */
public class AuthenticationHandler {
  private final AuthenticationFragment _authFragment;
  private final LibraryModel _libraryModel;
  private final ISignInHandler _signInHandler;

  protected AuthenticationHandler(AuthenticationFragment authFragment,
      LibraryModel libraryModel, ISignInHandler signInHandler) {
    DpsLog.d(DpsLogCategory.AUTH_VIEW, "Now creating new handler.");
    if (authFragment == null) {
      throw new IllegalArgumentException("AuthenticationHandler must be created " +
          "with a non-null AuthenticationFragment");
    }

    _authFragment = authFragment;
    _libraryModel = libraryModel;
    _signInHandler = signInHandler;
  }

  public void handleAuthentication() {
    // Clearing first lets a validation message show, since showError writes only into an empty
    // error line; the && chain stops at the first failed check, so only one message appears.
    _authFragment.clearError();
    if (_authFragment.validateNetwork() && _authFragment.validateAuthIdInput() && _authFragment.validatePasswordInput()) {
        _authFragment.showProgressDialog();
        // Attached before signIn so the change listener is in place before the sign-in operation
        // can show up on the model.
        attach();
        _signInHandler.signIn(_authFragment.getAuthId(), _authFragment.getPassword());
    }
  }

  public void attach() {
    _libraryModel.getChangedSignal().add(_changeHandler);
    DpsLog.d(DpsLogCategory.AUTH_VIEW, "just attached handler");
  }

  public void detach() {
    DpsLog.d(DpsLogCategory.AUTH_VIEW, "now detaching handler");
    _libraryModel.getChangedSignal().remove(_changeHandler);
    Operation operation = _libraryModel.getCurrentStateChangingOperation();
    if (operation instanceof SignIn) {
      ((SignIn) operation).getWorkDoneSignal().remove(_signInDoneHandler);
    }
  }

  public void respondToAuthentication(Throwable throwable) {
    _authFragment.dismissDialog();
    // A null throwable, as onResume passes, lands in the generic error branch unless the model
    // reports a signed-in user.
    if (_libraryModel.isSignedIn()) {
      _authFragment.dismiss();
    } else if (throwable instanceof ViewerException && ((ViewerException) throwable).temporary) {
      _authFragment.showTransientError(_authFragment.getResources().getString(
          R.string.sign_in_ui_unable_to_sign_in_retry_error));
    } else {
      _authFragment.showTransientError(_authFragment.getResources().getString(
          R.string.sign_in_ui_unable_to_sign_in_error));
    }
    detach();
  }

  private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
    @Override
    public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
      for (PropertyChange<LibraryModel> propertyChange : changes) {
        if (propertyChange.getPropertyName().equals("currentStateChangingOperation")) {
          Operation stateChangingOperation = _libraryModel.getCurrentStateChangingOperation();
          if (stateChangingOperation instanceof SignIn) {
            ((SignIn) stateChangingOperation).getWorkDoneSignal().addOnce(_signInDoneHandler);
          }
        }
      }
    }
  };

  private final Signal.Handler<Operation<Void>> _signInDoneHandler = new Signal.Handler<Operation<Void>>() {
    @Override
    public void onDispatch(Operation<Void> operation) {
      final Throwable throwable = operation.getThrowable();
      // respondToAuthentication changes views and dialogs, which Android allows only on the UI
      // thread, so the call is posted there with the throwable captured first.
      _authFragment.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          respondToAuthentication(throwable);
        }
      });
    }
  };
}
