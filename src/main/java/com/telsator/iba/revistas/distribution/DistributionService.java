package com.telsator.iba.revistas.distribution;

import com.telsator.iba.revistas.auth.SignInServerProvider;
import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Signs in against the distribution server, whose address is the setting "Distribution/ServerUrl"; the
 * authentication provider when the app runs as the content viewer.
 */
@Singleton
public class DistributionService extends SignInServerProvider {

    @Inject
    public DistributionService(SignalFactory signalFactory, SettingsService settingsService) {
        // The path is read again on every sign-in; when the setting is absent, each sign-in fails
        // as temporary.
        super(signalFactory, settingsService, "Distribution/ServerUrl");
    }
}
