package com.telsator.iba.revistas.entitlement;

import com.telsator.iba.revistas.auth.SignInServerProvider;
import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Signs in against the publisher's entitlement server, whose address is the setting "Entitlement/ServerUrl".
 */
@Singleton
public class EntitlementService extends SignInServerProvider {

    @Inject
    public EntitlementService(SignalFactory signalFactory, SettingsService settingsService) {
        // The path is read again on every sign-in; when the setting is absent, each sign-in fails
        // as temporary.
        super(signalFactory, settingsService, "Entitlement/ServerUrl");
    }

    /**
     * Dispatched with the new token when signing in, and with null when signing out.
     */
    @Override
    public Signal<String> getTokenChangedSignal() {
        return super.getTokenChangedSignal();
    }
}
