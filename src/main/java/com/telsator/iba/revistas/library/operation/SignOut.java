/*
 * Calls the provider's sign-out on the background executor as a state-changing operation; doWork
 * declares no checked exception, so only an unchecked one can end it FAILED.
 */
package com.telsator.iba.revistas.library.operation;

import com.telsator.iba.revistas.auth.AuthenticationProvider;

/**
 * Signs the user out through the authentication provider.
 */
public class SignOut extends Operation<Void> {
    private final AuthenticationProvider _authenticationProvider;

    public SignOut(OperationOwner owner, AuthenticationProvider authenticationProvider) {
        super(owner, true);
        _authenticationProvider = authenticationProvider;
    }

    @Override
    protected void doWork() {
        _authenticationProvider.signOut();
    }
}
