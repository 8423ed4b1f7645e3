/*
 * Watches one text field of the sign-in dialog. After each edit it asks the dialog to clear the
 * error tied to that field, passing its view id, itself and the error text.
 */
package com.telsator.iba.revistas.auth;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears its error from the sign-in dialog when the text of its field changes.
 */
public class ErrorClearingTextWatcher implements TextWatcher {
    private final AuthenticationFragment _fragment;
    private final int _viewId;
    private final String _errorText;

    public ErrorClearingTextWatcher(AuthenticationFragment fragment, int viewId, String errorText) {
        _fragment = fragment;
        _viewId = viewId;
        _errorText = errorText;
    }

    public String getErrorText() {
        return _errorText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only this callback acts; the two callbacks before it do nothing.
        _fragment.clearTransientError(_viewId, this, _errorText);
    }
}
