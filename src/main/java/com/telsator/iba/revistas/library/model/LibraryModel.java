package com.telsator.iba.revistas.library.model;

import com.telsator.iba.revistas.auth.AuthenticationProvider;
import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.library.operation.LibraryUpdate;
import com.telsator.iba.revistas.library.operation.Operation;
import com.telsator.iba.revistas.library.operation.OperationFactory;
import com.telsator.iba.revistas.library.operation.OperationOwner;
import com.telsator.iba.revistas.library.operation.SignIn;
import com.telsator.iba.revistas.library.operation.SignOut;
import com.telsator.iba.revistas.library.operation.Subscribe;
import com.telsator.iba.revistas.model.Folio;
import com.telsator.iba.revistas.model.FolioFactory;
import com.telsator.iba.revistas.model.PropertyChange;
import com.telsator.iba.revistas.model.Subscription;
import com.telsator.iba.revistas.persistence.PersistenceManager;
import com.telsator.iba.revistas.purchasing.PurchasingService;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;
import com.telsator.iba.revistas.signal.collection.SignalingHashMap;
import com.telsator.iba.revistas.signal.collection.SignalingMap;
import com.telsator.iba.revistas.utils.AssetUtils;
import com.telsator.iba.revistas.utils.ModificationKey;
import com.telsator.iba.revistas.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stores / represents the current application state.
 */
@SuppressWarnings({ "UnusedDeclaration" })
@Singleton
public class LibraryModel implements OperationOwner {

    /**
     * Typically set to true in the data loaded methods.
     */
    private AtomicBoolean _haveLoadedFolios = new AtomicBoolean(false);

    /**
     * ModificationKey has instance-level equality, so it's safe to use it directly
     */
    protected ModificationKey _modificationKey = new ModificationKey();

    /**
     * The currently running Operations
     */
    protected final SignalingHashMap<String, Operation<?>> _currentOperations = new SignalingHashMap<>();

    /**
     * Typically set to true in the data loaded methods.
     */
    protected AtomicBoolean _haveLoadedSubscriptions = new AtomicBoolean(false);

    /**
     * Current running operation that is state changing
     */
    protected Operation<?> _currentStateChangingOperation = null;

    /**
     * Signal that is dispatched when model state is changed
     * Description of change is sent via the List of {@link PropertyChange}.
     */
    private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;

    /**
     * Folios and their states
     */
    private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<>();

    /**
     * Subscriptions and their states
     */
    private final SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _subscriptions = new SignalingHashMap<>();

    /**
     * The date on the server when the client last was in sync with the server
     */
    private String _serverLastModifiedDate = null;

    /**
     * Tracks the subscription status.
     */
    @SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private Subscription _activeSubscription = null;

    /**
     * We are injected with this provider and go through it for getting the authentication status.
     */
    final AuthenticationProvider _authenticationProvider;

    @Inject
    PersistenceManager _persistenceManager;

    @Inject
    OperationFactory _operationFactory;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    SignalFactory _signalFactory;

    @Inject
    FolioFactory _folioFactory;

    @Inject
    AssetUtils _assetUtils;

    @Inject
    SettingsService _settingsService;

    /**
     * @param signalFactory         the factory which creates unique signals.
     * @param authenticationProvider the provider which manages authentication state.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public LibraryModel(SignalFactory signalFactory, AuthenticationProvider authenticationProvider) {
        // The signal is created from the constructor argument, not from the injected
        // _signalFactory field, because field injection has not happened yet at this point.
        _changedSignal = signalFactory.createSignal();

        _authenticationProvider = authenticationProvider;
        // Registering here lets the handler leak a reference to a partially built model; the
        // handler only dispatches on _changedSignal, which is already set by then.
        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
    }

    /**
     * Get a Map built of id -> Folio for the Folio's in the LibraryModel.
     * The map is loaded on first retrieval from the Database.
     *
     * @return Map < Folio id, Folio >
     */
    public SignalingMap<String, Folio> getFolios() {
        try {
            // On a database error the caller still receives the map, possibly empty or partly
            // filled, rather than an exception.
            return _getFolios();
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
        }
        return _folios;
    }

    private SignalingHashMap<String, Folio> _getFolios() throws SQLException {

        // Locking the flag object makes concurrent first callers wait until loading finishes, so
        // none of them sees a half-filled map.
        synchronized (_haveLoadedFolios) {
            // The flag is set before loading; a failed load clears it again, so the next call
            // retries.
            if (!_haveLoadedFolios.getAndSet(true)) {
                // Nested lock order is flag first, then this; code holding this must not then take
                // the flag lock, or the two threads can deadlock.
                synchronized (LibraryModel.this) {
                    try {
                        for (Folio folio : Folio.getDao()) {

                            // Folios with nothing to persist and no installed version are removed from the database
                            if (folio.shouldPersist() || folio.getInstalledVersion() > -1) {
                                _folios.put(folio.getId(), folio);
                            } else {

                                // Dropped folios are also deleted from storage, so they will not
                                // reappear on the next load.
                                folio.unpersist();
                            }
                        }
                    } catch (SQLException e) {
                        _haveLoadedFolios.set(false);
                        DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
                    }
                }
            }
        }
        return _folios;
    }

    /**
     * Get a Map built of hash key -> Subscription for the Subscriptions in the LibraryModel.
     * The map is loaded on first retrieval from the Database.
     *
     * @return Map < Subscription hash key, Subscription >
     */
    public SignalingMap<Subscription.SubscriptionHashKey, Subscription> getSubscriptions() {
        return _getSubscriptions();
    }

    private SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _getSubscriptions() {

        // Same pattern as the folio load: the flag is set before loading, and an SQL error clears
        // it again, so the next call retries.
        synchronized (_haveLoadedSubscriptions) {
            if (!_haveLoadedSubscriptions.getAndSet(true)) {
                try {
                    synchronized (LibraryModel.this) {
                        for (Subscription subscription : Subscription.getDao()) {
                            _subscriptions.put(subscription.getHashKey(), subscription);
                        }
                        // Called while the load is in progress; the flag is already true, so the
                        // nested _getSubscriptions call returns at once instead of recursing.
                        refreshIsCurrentlySubscribed();
                    }
                } catch (SQLException e) {
                    _haveLoadedSubscriptions.set(false);
                    DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
                }
            }
        }
        return _subscriptions;
    }

    /**
     * Dispatched when the LibraryModel is modified.
     * Description of change is sent via the List of {@link PropertyChange}.
     *
     * @return Dispatched with List<PropertyChange<LibraryModel>> when state of LibraryModel changes
     */
    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
        return _changedSignal;
    }

    /**
     * Used for adding Folios to the model.
     *
     * @param keyProvider      The key that needs to be passed into the modification methods of Library and Folios
     * @param folioCollection The folios to add
     */
    public void addFolios(ModificationKey keyProvider, List<Folio> folioCollection) {

        // Only the holder of the current key, which is the running state-changing operation, may
        // add folios.
        if (!validateKey(keyProvider)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }

        try {
            // Collected by id first, so a duplicate id in the list leaves only the last folio, and
            // the shared map gets a single putAll.
            Map<String, Folio> addFolios = new HashMap<>();
            for (Folio folio : folioCollection) {
                addFolios.put(folio.getId(), folio);
            }

            // Forces the first load before merging, so that a later lazy load cannot overwrite
            // these additions.
            SignalingHashMap<String, Folio> folios = _getFolios();

            synchronized (LibraryModel.this) {
                folios.putAll(addFolios);
            }
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
        }
    }

    /**
     * Used for removing Folios to the model
     *
     * @param keyProvider       The key that needs to be passed into the modification methods of Library and Folios
     * @param removeFolios The folios to remove
     */
    public void removeFolios(ModificationKey keyProvider, List<Folio> removeFolios) {
        // Unlike addFolios, removal is also allowed when every listed folio accepts the key, even
        // if the model rejects it. An empty list with a wrong key fails, because validated stays
        // false.
        boolean validated = validateKey(keyProvider);
        if (!validated) {
            // every folio has to accept the key
            for (Folio folio : removeFolios) {
                validated = folio.validateKey(keyProvider);
                if (!validated) {
                    break;
                }
            }
        }

        if (!validated) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }

        try {
            List<String> folioIds = new ArrayList<>();
            for (Folio folio : removeFolios) {
                folioIds.add(folio.getId());
            }

            SignalingHashMap<String, Folio> folios = _getFolios();

            synchronized (LibraryModel.this) {
                folios.removeAll(folioIds);
            }
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
        }
    }

    /**
     * Used for adding Subscriptions to the model
     *
     * @param keyProvider             The key that needs to be passed into the modification methods of Library and Subscription
     * @param subscriptionCollection The subscriptions to add
     */
    public void addSubscriptions(ModificationKey keyProvider, List<Subscription> subscriptionCollection) {
        // Subscription changes require the model key; per-item keys are not accepted here.
        if (!validateKey(keyProvider)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }

        Map<Subscription.SubscriptionHashKey, Subscription> addSubscriptions = new HashMap<>();
        for (Subscription subscription : subscriptionCollection) {
            // Duplicate hash keys in the input collapse to the last subscription.
            addSubscriptions.put(subscription.getHashKey(), subscription);
        }

        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();

        synchronized (LibraryModel.this) {
            subscriptions.putAll(addSubscriptions);
            // Recomputed while the lock is still held, so the active subscription matches the map
            // before any other thread changes it.
            refreshIsCurrentlySubscribed();
        }
    }

    /**
     * Used for removing Subscriptions to the model
     *
     * @param keyProvider             The key that needs to be passed into the modification methods of Library and Subscription
     * @param subscriptionCollection The subscriptions to remove
     */
    public void removeSubscriptions(ModificationKey keyProvider, List<Subscription> subscriptionCollection) {
        if (!validateKey(keyProvider)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }

        List<Subscription.SubscriptionHashKey> removeSubscriptions = new ArrayList<>();
        for (Subscription subscription : subscriptionCollection) {
            removeSubscriptions.add(subscription.getHashKey());
        }

        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();

        synchronized (LibraryModel.this) {
            subscriptions.removeAll(removeSubscriptions);
            // Removing the active subscription clears it and dispatches an isCurrentlySubscribed
            // change.
            refreshIsCurrentlySubscribed();
        }
    }

    /**
     * Starts an LibraryUpdate operation.
     *
     * @return LibraryUpdate operation or NULL when one is already running
     */
    public LibraryUpdate update() {
        // This check and the later registration are not atomic. If two callers race,
        // registerOperation rejects the second state-changing operation.
        if (getCurrentStateChangingOperation() == null) {
            LibraryUpdate update = _operationFactory.createUpdate(this);
            try {
                update.start(_executor);
                return update;
            } catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }
        return null;
    }

    /**
     * Starts an SignIn operation which signs in the user.
     *
     * @return SignIn operation or NULL when one is already running
     */
    public SignIn signIn(String adobeID, String adobePassword) {
        if (getCurrentStateChangingOperation() == null) {
            // No callback is passed to the sign-in operation.
            SignIn signIn = _operationFactory.createSignIn(adobeID, adobePassword, null);
            try {
                signIn.start(_executor);
                return signIn;
            } catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }
        return null;
    }

    /**
     * Starts an SignOut operation. When a LibraryUpdate is running it is cancelled
     * and the SignOut is started once the LibraryUpdate has been removed.
     *
     * @return SignOut operation or NULL when another operation is already running
     */
    public SignOut signOut() {
        Operation<?> runningOperation = getCurrentStateChangingOperation();
        if (runningOperation == null) {
            // When nothing is running, the sign-out starts at once and is returned.
            return _signOut();
        } else if (runningOperation instanceof LibraryUpdate) {
            ((LibraryUpdate) runningOperation).getRemovedSignal().addOnce(_chainedSignOutHandler);
            // The handler is attached before cancelling, so the removal signal cannot fire
            // unobserved. The caller gets null even though a sign-out will follow.
            runningOperation.cancel();
        }

        // Null also when a different kind of state-changing operation is running; no sign-out is
        // queued in that case.
        return null;
    }

    /**
     * Starts an SignOut operation which signs out the user.
     *
     * @return SignOut operation or NULL when one is already running.
     */
    private SignOut _signOut() {
        if (getCurrentStateChangingOperation() == null) {
            SignOut signOut = _operationFactory.createSignOut();
            try {
                signOut.start(_executor);
                return signOut;
            } catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }
        return null;
    }

    /**
     * Starts an Subscribe operation which tries to subscribe the user.
     *
     * @return Subscribe operation or null in case an existing operation is running
     */
    public Subscribe subscribe(String productId, PurchasingService.PurchaseResponse response) {
        Subscribe subscribe = null;
        if (getCurrentStateChangingOperation() == null) {
            subscribe = _operationFactory.createSubscribe(this, productId, response);
            try {
                subscribe.start(_executor);
            } catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }
        // If the start throws, the operation is still returned even though it never started.
        return subscribe;
    }

    /**
     * Validates whether the keyProvider holds the correct key for this item.
     * Only modifications on the LibraryModel that need a key can be done when this key is valid.
     * <p>
     * The key has a life-cycle which is the same as one Operation.
     *
     * @param keyProvider the key to validate.
     * @return true is the keyProvider has access, false when not.
     * @see com.telsator.iba.revistas.utils.ModificationKey
     */
    public synchronized boolean validateKey(ModificationKey keyProvider) {
        // Identity comparison on purpose: a key stays valid only until operationComplete replaces
        // it with a new instance.
        return _modificationKey == keyProvider;
    }

    /**
     * @return current running operation which is state changing
     */
    public synchronized Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    /**
     * Registers the Operation with the model.
     * A state changing operation receives the current modification key.
     *
     * @param operation the operation
     */
    @Override
    public synchronized void registerOperation(Operation<?> operation) {
        List<PropertyChange<LibraryModel>> changes = null;

        if (operation.isStateChanging()) {

            if (_currentStateChangingOperation != null) {
                // At most one state-changing operation may hold the key at a time.
                throw new IllegalArgumentException("Cannot add a StateChanging Operation when one already exists");
            }

            _currentStateChangingOperation = operation;
            // The key is handed over only after the operation becomes current, so validateKey
            // accepts it for the whole life of that operation.
            operation.provideKey(_modificationKey);

            // create the change

            changes = PropertyChange.createList(this, "currentStateChangingOperation", null, _currentStateChangingOperation);
        }

        // Every operation is tracked by id, including ones that do not change state; a second
        // operation with the same id replaces the first.
        _currentOperations.put(operation.getId(), operation);

        // dispatch the change
        if (changes != null) {
            // The change is dispatched while the monitor is held, so listeners run synchronously
            // under the model lock.
            _changedSignal.dispatch(changes);
        }
    }

    /**
     * Unregisters the Operation from the model.
     * When it was the state changing operation a new modification key is created.
     *
     * @param operation the operation
     */
    @Override
    public synchronized void operationComplete(Operation<?> operation) {
        _currentOperations.remove(operation.getId());
        if (_currentStateChangingOperation == operation) {
            _currentStateChangingOperation = null;
            // A fresh key revokes the completed operation's key, so any late modification attempt
            // through it throws.
            _modificationKey = new ModificationKey();

            // create the change

            List<PropertyChange<LibraryModel>> changes = PropertyChange.createList(this, "currentStateChangingOperation", operation, null);

            // dispatch the change

            _changedSignal.dispatch(changes);
        }
    }

    /**
     * @return the date on the server when the client was last in sync
     */
    public synchronized String getServerLastModifiedDate() {
        return _serverLastModifiedDate;
    }

    public void setServerLastModifiedDate(ModificationKey keyProvider, String serverLastModifiedDate) {
        if (!validateKey(keyProvider)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }
        // The key is checked before the lock is taken, so the key could be rotated in between;
        // validateKey itself is synchronized.
        synchronized (LibraryModel.this) {
            _serverLastModifiedDate = serverLastModifiedDate;
        }
    }

    /**
     * Used to determine if we are signed in. Reads the current status from the {@link com.telsator.iba.revistas.auth.AuthenticationProvider}.
     *
     * @return signedIn true if the user is signed in.
     */
    public boolean isSignedIn() {
        return _authenticationProvider.isAuthenticated();
    }

    /**
     * Used to determine if the user should be allowed to view Folios that have been subscribed to.
     *
     * @return true if the user is currently subscribed to Folios
     */
    public boolean isCurrentlySubscribed() {
        // Reading the field triggers the lazy load first, so the answer reflects the stored
        // subscriptions.
        if (!_haveLoadedSubscriptions.get()) {
            _getSubscriptions();
        }

        return _activeSubscription != null;
    }

    /**
     * Updates the state of {@link #_activeSubscription} by checking which Subscription has no endDate.
     * Notifies {@link LibraryModel#_changedSignal} when the state has changed.
     *
     * @see {@link LibraryModel#isCurrentlySubscribed()}
     */
    private void refreshIsCurrentlySubscribed() {

        // This runs inside the subscription load under both locks; re-entry is possible because
        // the flag is already set and Java monitors are reentrant.
        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();

        boolean didChange = false;
        boolean isSubscribed = false;
        synchronized (LibraryModel.this) {
            for (Subscription subscription : subscriptions.values()) {
                // A subscription with no end date counts as active. When several qualify, the
                // first one found in map iteration order wins.
                if (subscription.getEndDate() == null) {
                    isSubscribed = true;
                    if (_activeSubscription != subscription) {
                        didChange = _activeSubscription == null;

                        if (_activeSubscription != null) {
                            // The handler is moved from the old active subscription to the new
                            // one, so only one subscription is watched at a time.
                            _activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
                        }

                        _activeSubscription = subscription;
                        _activeSubscription.getChangedSignal().add(_subscriptionChangedHandler);
                    }

                    break;
                }
            }

            if (!isSubscribed && _activeSubscription != null) {
                didChange = true;
                // The handler is left on the old subscription here; later endDate changes on it
                // only trigger a recompute that finds no change.
                _activeSubscription = null;
            }
        }

        // Dispatched outside the block, but callers such as addSubscriptions may still hold the
        // model lock. Only a change of the status is dispatched; a switch between two active
        // subscriptions is none.
        if (didChange) {
            // create the change
            List<PropertyChange<LibraryModel>> changes = PropertyChange.createList(this, "isCurrentlySubscribed", !isSubscribed, isSubscribed);

            // dispatch the change
            _changedSignal.dispatch(changes);
        }
    }

    /**
     * Stores the LibraryModel into the database.
     */
    public void persist() {
        try {
            // Subscriptions are written before folios; an SQL error stops the loop, so later items
            // in the same pass are left unwritten. The maps are loaded first, as the load takes its
            // flag lock before the model lock, and then walked under the model lock, which their
            // changes take too.
            SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
            SignalingHashMap<String, Folio> folios = _getFolios();
            synchronized (LibraryModel.this) {
                for (Subscription subscription : subscriptions.values()) {
                    subscription.persist();
                }

                for (Folio folio : folios.values()) {
                    folio.persist();
                }
            }

        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Error when trying to persist LibraryModel state to database");
        }
    }

    private final Signal.Handler<Operation<Void>> _chainedSignOutHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> dispatcher) {
            // Runs when the cancelled update has been removed. _signOut checks again and returns
            // null if another operation got in first.
            LibraryModel.this._signOut();
        }
    };

    /**
     * Listens to change in the subscriptions to change the state of {@link #_activeSubscription} when
     * the end date is changed.
     * <p>See:
     * <ul>
     * <li>{@link #refreshIsCurrentlySubscribed()}</li>
     * <li>{@link #isCurrentlySubscribed()}</li>
     * </ul>
     */
    private final Signal.Handler<List<PropertyChange<Subscription>>> _subscriptionChangedHandler = new Signal.Handler<List<PropertyChange<Subscription>>>() {
        @Override
        public void onDispatch(List<PropertyChange<Subscription>> changes) {
            for (PropertyChange<Subscription> change : changes) {
                // Only endDate can change whether a subscription is active; the loop rechecks once
                // for each such change in the batch.
                if (change.getPropertyName().equals("endDate")) {
                    refreshIsCurrentlySubscribed();
                }
            }
        }
    };

    /**
     * Listens for changes on the Authentication object.
     */
    private final Signal.Handler<Boolean> _authenticationChangedHandler = new Signal.Handler<Boolean>() {
        @Override
        public void onDispatch(Boolean isSignedIn) {
            // The old value is taken as the negation of the new value, not read from stored state;
            // a null Boolean would throw here when unboxed.
            LibraryModel.this._changedSignal.dispatch(PropertyChange.createList(LibraryModel.this, "isSignedIn", !isSignedIn, isSignedIn));
        }
    };

}
