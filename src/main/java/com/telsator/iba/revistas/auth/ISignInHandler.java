package com.telsator.iba.revistas.auth;

/**
 * Starts a sign-in with what the user entered in the sign-in dialog.
 */
public interface ISignInHandler {
    /**
     * LibraryActivity implements this by handing the entries to the library model.
     */
    void signIn(String authId, String password);
}
