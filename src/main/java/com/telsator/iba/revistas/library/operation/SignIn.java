/*
 * Runs the provider's sign-in on the background executor with the id and password given at
 * construction. It is state-changing, so its owner hands it the model key, and any exception from
 * the provider ends it FAILED unless it was cancelled.
 */
package com.telsator.iba.revistas.library.operation;

import com.telsator.iba.revistas.auth.AuthenticationProvider;

/**
 * Signs the user in through the authentication provider.
 */
public class SignIn extends Operation<Void> {
    private final AuthenticationProvider _authenticationProvider;
    private final String _authId;
    private final String _password;

    public SignIn(OperationOwner owner, AuthenticationProvider authenticationProvider, String authId, String password) {
        super(owner, true);
        _authenticationProvider = authenticationProvider;
        _authId = authId;
        _password = password;
    }

    @Override
    protected void doWork() throws Exception {
        _authenticationProvider.signIn(_authId, _password);
    }
}
