/*
 * Starts the app: injects the library model from the application's object graph, shows a new
 * library view and asks the model to update. Sign-in requests from the sign-in dialog go straight
 * to the model, and the view's services are deactivated when the activity is destroyed.
 */
package com.telsator.iba.revistas;

import android.app.Activity;
import android.os.Bundle;

import com.telsator.iba.revistas.auth.AuthenticationFragment;
import com.telsator.iba.revistas.auth.ISignInHandler;
import com.telsator.iba.revistas.library.HtmlLibraryView;
import com.telsator.iba.revistas.library.model.LibraryModel;

import javax.inject.Inject;

/**
 * The start of the app: shows the library page and brings the library up to date.
 */
public class LibraryActivity extends Activity implements ISignInHandler {
    /**
     * Tag under which the sign-in dialog is added to the fragment manager.
     */
    static final String AUTHENTICATION_TAG = "AuthenticationFragment";

    @Inject
    LibraryModel _libraryModel;

    private HtmlLibraryView _libraryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainApplication) getApplication()).getApplicationGraph().inject(this);

        // The library model is only set once the object graph has injected it above, so injection
        // must run before the update call below.
        _libraryView = new HtmlLibraryView(this);
        setContentView(_libraryView);

        _libraryModel.update();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the view is still reachable through this activity.
        _libraryView.getMediator().deactivateServices();
        super.onDestroy();
    }

    public HtmlLibraryView getLibraryView() {
        return _libraryView;
    }

    /**
     * Shows the sign-in dialog.
     */
    public void showAuthentication() {
        new AuthenticationFragment().show(getFragmentManager(), AUTHENTICATION_TAG);
    }

    @Override
    public void signIn(String authId, String password) {
        // Passes the dialog's entries on unchanged; this class does no checking of them.
        _libraryModel.signIn(authId, password);
    }
}
