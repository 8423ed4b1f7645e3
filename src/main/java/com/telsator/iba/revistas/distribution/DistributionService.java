package com.telsator.iba.revistas.distribution;

import com.telsator.iba.revistas.ViewerException;
import com.telsator.iba.revistas.auth.AuthenticationProvider;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Signs in against the distribution server, for the content viewer. TODO sign-in issue.
 */
@Singleton
public class DistributionService implements AuthenticationProvider {
    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;

    @Inject
    public DistributionService(SignalFactory signalFactory) {
        _authenticationChangedSignal = signalFactory.createSignal();
    }

    @Override
    public boolean isAuthenticated() {
        return false;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    @Override
    public void signIn(String userName, String password) throws ViewerException {
    }

    @Override
    public void signOut() {
    }
}
