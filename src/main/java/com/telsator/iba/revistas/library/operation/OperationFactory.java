/*
 * Builds each operation with the shared services it needs and a library model fetched from the
 * Provider inside each method, never in the constructor. Update and subscribe operations run under
 * the owner the caller passes, while sign-in and sign-out are given the library model itself as
 * their owner. No method here starts an operation; the caller must still call start with an
 * executor.
 */
package com.telsator.iba.revistas.library.operation;

import com.telsator.iba.revistas.auth.AuthenticationProvider;
import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.library.model.LibraryModel;
import com.telsator.iba.revistas.model.FolioFactory;
import com.telsator.iba.revistas.purchasing.PurchasingService;
import com.telsator.iba.revistas.signal.Signal;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Makes the operations that the library model starts. The model comes through a Provider: the model needs this
 * factory, so it can't be built before it.
 */
@Singleton
public class OperationFactory {
    private final Provider<LibraryModel> _libraryModel;
    private final AuthenticationProvider _authenticationProvider;
    private final SettingsService _settingsService;
    private final FolioFactory _folioFactory;

    @Inject
    public OperationFactory(Provider<LibraryModel> libraryModel, AuthenticationProvider authenticationProvider,
                            SettingsService settingsService, FolioFactory folioFactory) {
        _libraryModel = libraryModel;
        _authenticationProvider = authenticationProvider;
        _settingsService = settingsService;
        _folioFactory = folioFactory;
    }

    /**
     * A new LibraryUpdate on each call; each one can be started only once.
     */
    public LibraryUpdate createUpdate(OperationOwner owner) {
        return new LibraryUpdate(owner, _libraryModel.get(), _settingsService, _authenticationProvider, _folioFactory);
    }

    /**
     * @param doneHandler added once to the sign-in's work-done signal, when not null
     */
    public SignIn createSignIn(String authId, String password, Signal.Handler<Operation<Void>> doneHandler) {
        SignIn signIn = new SignIn(_libraryModel.get(), _authenticationProvider, authId, password);
        // Added before the operation is returned, so the handler is in place before the caller can
        // start it and cannot miss the dispatch.
        if (doneHandler != null) {
            signIn.getWorkDoneSignal().addOnce(doneHandler);
        }
        return signIn;
    }

    public SignOut createSignOut() {
        return new SignOut(_libraryModel.get(), _authenticationProvider);
    }

    /**
     * The purchase response is checked only when the operation runs, not here.
     */
    public Subscribe createSubscribe(OperationOwner owner, String productId, PurchasingService.PurchaseResponse response) {
        return new Subscribe(owner, _libraryModel.get(), productId, response);
    }
}
