package com.telsator.iba.revistas.library.operation;

import com.telsator.iba.revistas.debug.log.DpsLog;
import com.telsator.iba.revistas.debug.log.DpsLogCategory;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;
import com.telsator.iba.revistas.utils.ModificationKey;
import com.telsator.iba.revistas.utils.concurrent.BackgroundExecutor;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A piece of work that runs once on the background executor. Starting it registers it with its owner, which hands a
 * state-changing operation the key to modify the model. When the work ends the operation is COMPLETED, FAILED with
 * its throwable, or CANCELLED after {@link #cancel()}; then the work-done signal is dispatched, the owner is told,
 * and the removed signal is dispatched.
 *
 * @param <T> the type of the operation's result
 */
public abstract class Operation<T> {
    /**
     * One counter for all subclasses keeps ids unique within the process, e.g. "LibraryUpdate-1",
     * then "SignIn-2".
     */
    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final String _id = getClass().getSimpleName() + "-" + NEXT_ID.incrementAndGet();
    private final OperationOwner _owner;
    private final boolean _stateChanging;
    /**
     * compareAndSet lets only one of two concurrent start calls through.
     */
    private final AtomicBoolean _started = new AtomicBoolean(false);
    private final SignalFactory.SignalImpl<Operation<T>> _workDoneSignal = new SignalFactory.SignalImpl<>();
    private final SignalFactory.SignalImpl<Operation<T>> _removedSignal = new SignalFactory.SignalImpl<>();
    /**
     * These are volatile because the executor thread writes them while other threads read them.
     */
    private volatile OperationState _state = OperationState.CREATED;
    private volatile boolean _cancelled = false;
    private volatile Throwable _throwable = null;
    /**
     * Null until the owner provides it. A state-changing operation needs it before doWork changes
     * the model.
     */
    private volatile ModificationKey _key = null;

    protected Operation(OperationOwner owner, boolean stateChanging) {
        _owner = owner;
        _stateChanging = stateChanging;
    }

    public String getId() {
        return _id;
    }

    public OperationState getState() {
        return _state;
    }

    public Throwable getThrowable() {
        return _throwable;
    }

    public boolean isStateChanging() {
        return _stateChanging;
    }

    public void provideKey(ModificationKey key) {
        _key = key;
    }

    protected ModificationKey getKey() {
        return _key;
    }

    public Signal<Operation<T>> getWorkDoneSignal() {
        return _workDoneSignal;
    }

    public Signal<Operation<T>> getRemovedSignal() {
        return _removedSignal;
    }

    /**
     * This only sets a flag. The work stops only where doWork checks isCancelled. A cancel that
     * arrives while doWork runs reports CANCELLED even if the work finished.
     */
    public void cancel() {
        _cancelled = true;
    }

    protected boolean isCancelled() {
        return _cancelled;
    }

    /**
     * Registers the operation with its owner and runs its work on the executor.
     *
     * @throws DoubleStartException when the operation was started before
     */
    public void start(BackgroundExecutor executor) throws DoubleStartException {
        if (!_started.compareAndSet(false, true)) {
            throw new DoubleStartException();
        }
        // Registration comes before RUNNING and before submit, so the owner knows the operation,
        // and can provide its key, before doWork runs.
        _owner.registerOperation(this);
        _state = OperationState.RUNNING;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Operation.this.run();
            }
        });
    }

    /**
     * The operation's work, run on the background executor. It should return early once {@link #isCancelled()}.
     */
    protected abstract void doWork() throws Exception;

    /**
     * Only Exception is caught. An Error from doWork leaves the state RUNNING and dispatches no
     * signal.
     */
    private void run() {
        try {
            doWork();
            // A cancel outranks both outcomes: a cancelled operation that threw is CANCELLED, not
            // FAILED, yet its throwable is still kept.
            _state = _cancelled ? OperationState.CANCELLED : OperationState.COMPLETED;
        } catch (Exception e) {
            _throwable = e;
            _state = _cancelled ? OperationState.CANCELLED : OperationState.FAILED;
            DpsLog.w(DpsLogCategory.MODEL, e, "Operation %s ended %s", _id, _state);
        }
        // Order on the executor thread: work-done listeners first, then the owner, then removed
        // listeners.
        _workDoneSignal.dispatch(this);
        _owner.operationComplete(this);
        _removedSignal.dispatch(this);
    }

    /**
     * Thrown when an operation is started a second time.
     */
    public static class DoubleStartException extends Exception {
        public DoubleStartException() {
            super("The operation was already started");
        }
    }
}
