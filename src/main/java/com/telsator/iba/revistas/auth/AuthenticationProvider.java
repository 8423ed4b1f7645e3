package com.telsator.iba.revistas.auth;

import com.telsator.iba.revistas.ViewerException;
import com.telsator.iba.revistas.signal.Signal;

/**
 * Signs the user in and out, and tells whether the user is signed in.
 */
public interface AuthenticationProvider {
    boolean isAuthenticated();

    /**
     * Dispatched with the new authentication state when it changes.
     */
    Signal<Boolean> getAuthenticationChangedSignal();

    /**
     * Throws ViewerException when the sign-in does not succeed.
     */
    void signIn(String userName, String password) throws ViewerException;

    void signOut();
}
