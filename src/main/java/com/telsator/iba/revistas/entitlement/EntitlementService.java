package com.telsator.iba.revistas.entitlement;

import com.telsator.iba.revistas.ViewerException;
import com.telsator.iba.revistas.auth.AuthenticationProvider;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Signs in against the publisher's entitlement server. TODO sign-in issue.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
    private final SignalFactory.SignalImpl<String> _tokenChangedSignal;

    @Inject
    public EntitlementService(SignalFactory signalFactory) {
        _authenticationChangedSignal = signalFactory.createSignal();
        _tokenChangedSignal = signalFactory.createSignal();
    }

    @Override
    public boolean isAuthenticated() {
        return false;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    public Signal<String> getTokenChangedChangedSignal() {
        return _tokenChangedSignal;
    }

    public String getToken() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    @Override
    public void signIn(String userName, String password) throws ViewerException {
    }

    @Override
    public void signOut() {
    }
}
