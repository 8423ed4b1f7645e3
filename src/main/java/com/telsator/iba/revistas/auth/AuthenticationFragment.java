/*
 * Runs the sign-in dialog: it collects a user name and password, shows validation and failure
 * messages in a single error line, and hands the actual sign-in to an AuthenticationHandler built
 * in onCreateDialog. The handler calls back into the public methods here to validate input, show
 * the progress dialog and report errors, while the fragment forwards button and keyboard actions
 * to the handler. Error messages can be tied to text watchers on the edit fields so that typing
 * removes them. Watcher messages and whether the progress dialog was up are saved in the instance
 * state and restored on recreation. The handler is detached in onPause and reattached in onResume
 * only while a sign-in is still running.
 */
package com.telsator.iba.revistas.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.telsator.iba.revistas.MainApplication;
import com.telsator.iba.revistas.R;
import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.foliomodel.parser.OverlayType;
import com.telsator.iba.revistas.library.model.LibraryModel;
import com.telsator.iba.revistas.library.operation.Operation;
import com.telsator.iba.revistas.library.operation.OperationState;
import com.telsator.iba.revistas.library.operation.SignIn;
import com.telsator.iba.revistas.utils.ExternalIntentHandler;
import com.telsator.iba.revistas.utils.NetworkUtils;
import com.telsator.iba.revistas.utils.UriUtils;

import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

public class AuthenticationFragment extends DialogFragment {

  /**
   * Filled from the application graph in onAttach, which runs before onCreateDialog reads
   * _authenticationHandlerFactory.
   */
  @Inject LibraryModel _libraryModel;
  @Inject AuthenticationHandlerFactory _authenticationHandlerFactory;
  @Inject AuthProgressDialogFactory _authProgressDialogFactory;
  @Inject NetworkUtils _networkUtils;
  @Inject SettingsService _settingsService;
  @Inject ExternalIntentHandler _externalIntentHandler;

  private View _view = null;
  // Error-clearing text watchers, keyed by the id of the edit text they are attached to.
  private SparseArray<ErrorClearingTextWatcher> _viewsWithTextWatchers = new SparseArray<ErrorClearingTextWatcher>(2);
  /**
   * True from showProgressDialog until cleanupAfterDialog; saved and restored so that onResume can
   * reconnect to a sign-in that outlived a pause or recreation.
   */
  private boolean progressDialogShowing = false;

  /**
   * Created anew in each onCreateDialog call and detached in onPause.
   */
  private AuthenticationHandler _handler = null;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ((MainApplication) activity.getApplicationContext()).getApplicationGraph().inject(this);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getResources().getString(R.string.sign_in_ui_signin));
    builder.setIcon(R.drawable.ic_lock);

    // The sign-in handler comes from the current activity when it implements ISignInHandler;
    // otherwise null is passed to the factory.
    Activity currentActivity = MainApplication.getCurrentActivity();
    ISignInHandler signInHandler = null;
    if (currentActivity instanceof ISignInHandler) {
      signInHandler = (ISignInHandler) currentActivity;
    }
    _handler = _authenticationHandlerFactory.createAuthenticationHandler(this, signInHandler);

    _view = getActivity().getLayoutInflater().inflate(R.layout.sign_in_dialog, null);

    Button signInButton = (Button) _view.findViewById(R.id.signInButton);
    signInButton.setOnClickListener(_signInButtonClickListener);

    EditText passwordField = (EditText) _view.findViewById(R.id.sign_in_password_field);
    passwordField.setOnEditorActionListener(_doneButtonHandler);

    // Each link is hidden unless its settings key holds a URL with a scheme.
    connectWebLink(R.id.forgot_password_link, "SignInUi/ForgotPasswordUrl", _forgotPasswordListener);
    connectWebLink(R.id.create_account_link, "SignInUi/CreateAccountUrl", _createAccountListener);

    // Restored only after _view is inflated, because addClearingTextWatcher looks the fields up in
    // it.
    if (savedInstanceState != null) {
      restoreTextWatchers(savedInstanceState);
      if (savedInstanceState.getBoolean("progressDialogShowing")) {
        progressDialogShowing = true;
      }
    }

    builder.setView(_view);

    AlertDialog dialog = builder.create();

    // Pan the dialog so the focused field stays visible above the keyboard.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    dialog.setCanceledOnTouchOutside(true);

    return dialog;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs on every resume, so coming back online removes the network message, and going offline
    // shows it if the error line is empty.
    validateNetwork();

    EditText userNameField = (EditText) _view.findViewById(R.id.sign_in_username_field);
    // Focus listeners validate a field when the user leaves it, so empty-field errors appear
    // before the sign-in button is pressed.
    userNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (! hasFocus) {
          validateAuthIdInput();
        }
      }
    });

    EditText passwordField = (EditText) _view.findViewById(R.id.sign_in_password_field);
    passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (! hasFocus) {
          validatePasswordInput();
        }
      }
    });

    // Set only when the progress dialog was up before a pause or recreation. After recreation the
    // AuthProgressDialog's fragment reference is null, so it is given this instance again. A
    // SignIn that is still current and not FAILED means the handler is reattached; otherwise the
    // attempt ended while paused, so the progress dialog is closed and
    // respondToAuthentication(null) either dismisses the sign-in dialog when signed in or shows
    // the generic failure message.
    if (progressDialogShowing) {
      ((AuthProgressDialog) getFragmentManager().findFragmentByTag("AuthProgressDialog")).setAuthFragment(this);
      Operation operation = _libraryModel.getCurrentStateChangingOperation();
      if (operation instanceof SignIn && operation.getState() != OperationState.FAILED) {
        DpsLog.d(DpsLogCategory.AUTH_VIEW, "Auth In Progress.");
        _handler.attach();
      } else {
        DpsLog.d(DpsLogCategory.AUTH_VIEW, "Auth Complete.");
        dismissDialog();
        _handler.respondToAuthentication(null);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);

    // Each watcher's message is stored under its view id as a string; for example, a watcher on a
    // field with id 42 is saved under key "42", the same key restoreTextWatcher reads.
    for (int i = 0; i < _viewsWithTextWatchers.size(); i++) {
      int key = _viewsWithTextWatchers.keyAt(i);
      String errorText = _viewsWithTextWatchers.get(key).getErrorText();
      savedInstanceState.putString(Integer.toString(key), errorText);
    }

    if (progressDialogShowing) {
      savedInstanceState.putBoolean("progressDialogShowing", true);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops model and sign-in listeners while paused; onResume reattaches only when a sign-in was
    // in progress.
    _handler.detach();
  }

  public String getAuthId() {
    EditText userNameField = (EditText) _view.findViewById(R.id.sign_in_username_field);
    return userNameField.getText().toString();
  }

  public String getPassword() {
    EditText passwordField = (EditText) _view.findViewById(R.id.sign_in_password_field);
    return passwordField.getText().toString();
  }

  /**
   * Writes only into an empty error line, so the first error wins: with the network message
   * showing, showError for an empty user name returns false and leaves the text alone. The return
   * value tells callers whether their message is now the one displayed.
   */
  public boolean showError(String message) {
    TextView errorView = (TextView) _view.findViewById(R.id.sign_in_error_message);
    boolean hasAlreadyHadAnError = errorView.getText() != null && errorView.getText().length() >= 1;

    if (! hasAlreadyHadAnError) {
      errorView.setText(message);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Clears only when the shown text equals message, so removing one error leaves a different one
   * in place.
   */
  public boolean clearError(String message) {
    TextView errorView = (TextView) _view.findViewById(R.id.sign_in_error_message);
    boolean isMessageToClear = errorView.getText() != null && errorView.getText().equals(message);

    if (isMessageToClear) {
      errorView.setText("");
      return true;
    } else {
      return false;
    }
  }

  /**
   * Clears whatever error text is showing and removes all error-clearing text watchers.
   * @return true if an error was cleared.
   */
  public boolean clearError() {
    TextView errorView = (TextView) _view.findViewById(R.id.sign_in_error_message);
    boolean hasAnError = errorView.getText() != null && errorView.getText().length() > 0;

    if (hasAnError) {
      errorView.setText("");

      // Throw away all text watchers at once.
      for (int i = 0; i < _viewsWithTextWatchers.size(); i++) {
        int key = _viewsWithTextWatchers.keyAt(i);
        ErrorClearingTextWatcher textWatcher =  _viewsWithTextWatchers.get(key);
        removeTextWatcher(key, textWatcher);
      }
      // Cleared after the loop rather than inside it, since deleting while indexing by position
      // would shift entries and skip some.
      _viewsWithTextWatchers.clear();
      return true;
    } else {
      return false;
    }
  }

  /**
   * Shows the error, so long as there isn't one already; editing either field clears it.
   * @param message the error text to show
   */
  public void showTransientError(String message) {
    // Watchers are added only when showError accepted this message, so a refused message gets no
    // watcher.
    if (showError(message)) {
      addClearingTextWatcher(R.id.sign_in_username_field, message);
      addClearingTextWatcher(R.id.sign_in_password_field, message);
    }
  }

  /**
   * Shows this error for this view ID, so long as there isn't one already.
   * @param message the error text to show
   * @param viewIdThatClearsThis id of the edit text whose changes clear the error
   */
  public void showTransientError(String message, int viewIdThatClearsThis) {
    if (showError(message)) {
      addClearingTextWatcher(viewIdThatClearsThis, message);
    }
  }

  /**
   * Clears only while message is still the one shown, then drops the watcher from the map and the
   * field; if another error has replaced it, the watcher stays registered.
   */
  public void clearTransientError(int viewId, ErrorClearingTextWatcher textWatcher, String message) {
    if (clearError(message)) {
      _viewsWithTextWatchers.delete(viewId);
      removeTextWatcher(viewId, textWatcher);
    }
  }

  public boolean validateAuthIdInput() {
    String authId = getAuthId();
    // Strings.isNullOrEmpty treats both null and an empty string as missing; a name of only spaces
    // passes.
    boolean valid = !Strings.isNullOrEmpty(authId);
    if (! valid) {
      showTransientError(getResources().getString(R.string.sign_in_ui_empty_username_message),
          R.id.sign_in_username_field);
    }
    return valid;
  }

  public boolean validatePasswordInput() {
    String password = getPassword();
    // A password of only spaces also counts as valid.
    boolean valid = password != null && password.length() > 0;
    if (! valid) {
      showTransientError(getResources().getString(R.string.sign_in_ui_empty_password_message),
          R.id.sign_in_password_field);
    }
    return valid;
  }

  public boolean validateNetwork() {
    // Offline shows this message; online clears it only if it is this exact message, leaving other
    // errors in place.
    String message = getResources().getString(R.string.sign_in_ui_network_validation_failed_message);
    boolean online = _networkUtils.isOnline();
    if (! online) {
      showError(message);
    } else {
      clearError(message);
    }
    return online;
  }

  public void showProgressDialog() {
    AuthProgressDialog authProgressDialog = _authProgressDialogFactory.createAuthProgressDialog();
    authProgressDialog.setAuthFragment(this);
    // The tag "AuthProgressDialog" is how dismissDialog and onResume find this dialog again.
    authProgressDialog.show(getFragmentManager(), "AuthProgressDialog");
    progressDialogShowing = true;
    DpsLog.d(DpsLogCategory.AUTH_VIEW, "Now we have a dialog of: [%s]", authProgressDialog.toString());
  }

  public void dismissDialog() {
    // Looked up by tag rather than held in a field, so this also finds a progress dialog that was
    // recreated.
    AuthProgressDialog authProgressDialog = (AuthProgressDialog) getFragmentManager().findFragmentByTag("AuthProgressDialog");
    if (authProgressDialog != null) {
      authProgressDialog.dismiss();
    } else {
      DpsLog.i(DpsLogCategory.AUTH_VIEW, "dismissDialog was requested, but no dialog was found to dismiss.");
    }
    // Cleanup runs whether or not a dialog was found, so the handler is detached and the flag
    // cleared in both cases.
    cleanupAfterDialog();
  }

  /**
   * Also called from the progress dialog's onCancel; detaching there stops this fragment hearing
   * about the cancelled attempt's result.
   */
  public void cleanupAfterDialog() {
    _handler.detach();

    progressDialogShowing = false;
  }

  private void restoreTextWatchers(Bundle savedInstanceState) {
    restoreTextWatcher(savedInstanceState, R.id.sign_in_username_field);
    restoreTextWatcher(savedInstanceState, R.id.sign_in_password_field);
  }

  /**
   * A null message means no watcher was saved for that field.
   */
  private void restoreTextWatcher(Bundle savedInstanceState, int viewId) {
    String message = savedInstanceState.getString(Integer.toString(viewId));
    if (message != null) {
      addClearingTextWatcher(viewId, message);
    }
  }

  private void addClearingTextWatcher(int viewId, String message) {
    EditText editText = (EditText) _view.findViewById(viewId);
    addClearingTextWatcherToView(editText, message);
  }

  private void addClearingTextWatcherToView(EditText v, String message) {
    // The new watcher is added before the old one's removal is scheduled, and the map then keeps
    // only the newest, so each field has at most one tracked watcher.
    ErrorClearingTextWatcher errorClearingTextWatcher = new ErrorClearingTextWatcher(this, v.getId(), message);
    v.addTextChangedListener(errorClearingTextWatcher);

    ErrorClearingTextWatcher oldWatcher = _viewsWithTextWatchers.get(v.getId());
    if (oldWatcher != null) {
      removeTextWatcher(v.getId(), oldWatcher);
      DpsLog.d(DpsLogCategory.AUTH_VIEW, "Now actually removing TW for view ID [%d] with message [%s].", v.getId(), message);
    }

    _viewsWithTextWatchers.put(v.getId(), errorClearingTextWatcher);
  }

  private void removeTextWatcher(final int viewId, final ErrorClearingTextWatcher textWatcher) {
    final EditText viewWithTextWatchers = (EditText) _view.findViewById(viewId);
    // Posting defers the removal until the view's message queue runs it, after whatever callback
    // is executing now has returned.
    viewWithTextWatchers.post(new Runnable() {
      @Override
      public void run() {
        viewWithTextWatchers.removeTextChangedListener(textWatcher);
        DpsLog.d(DpsLogCategory.AUTH_VIEW, "Now actually removing TW for view ID [%d] with message [%s].", viewId, textWatcher.getErrorText());
      }
    });

  }

  private void connectWebLink(int viewId, String key, View.OnClickListener onClickListener) {
    TextView textView = (TextView) _view.findViewById(viewId);

    // A missing key, a string that fails parsing, or a URL without a scheme all hide the link;
    // parse failures are logged as warnings.
    String urlAsString = _settingsService.getString(key);
    if (urlAsString != null) {
      URI uri = null;
      try {
        uri = UriUtils.stringToJavaUri(urlAsString);
      } catch (URISyntaxException e) {
        DpsLog.w(DpsLogCategory.AUTHENTICATION, e, "unable to parse a valid URL from the text in the" +
            " configuration file: %s", urlAsString);
      }
      if (uri != null && uri.getScheme() != null) {
        textView.setOnClickListener(onClickListener);
      } else {
        textView.setVisibility(View.GONE);
      }
    } else {
      textView.setVisibility(View.GONE);
    }
  }

  private View.OnClickListener _forgotPasswordListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The URL is read again and parsed with Android's Uri at click time; connectWebLink has
      // already hidden the link when the setting was missing or unusable.
      Uri uri = Uri.parse(_settingsService.getString("SignInUi/ForgotPasswordUrl"));
      _externalIntentHandler.handleUriWithAnalytics(uri, null, OverlayType.APPLICATION);
    }
  };

  private View.OnClickListener _createAccountListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Uri uri = Uri.parse(_settingsService.getString("SignInUi/CreateAccountUrl"));
      _externalIntentHandler.handleUriWithAnalytics(uri, null, OverlayType.APPLICATION);
    }
  };

  private View.OnClickListener _signInButtonClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      _handler.handleAuthentication();
    }
  };

  private TextView.OnEditorActionListener _doneButtonHandler = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Fires on the keyboard's Done action or an Enter key event; returning false leaves the
      // event unconsumed, so the default editor handling still runs.
      if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
        _handler.handleAuthentication();
      }
      return false;
    }
  };
}
