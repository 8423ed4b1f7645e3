package com.telsator.iba.revistas.library.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telsator.iba.revistas.MainApplication;
import com.telsator.iba.revistas.library.operation.LibraryUpdate;
import com.telsator.iba.revistas.library.operation.OperationFactory;
import com.telsator.iba.revistas.library.operation.OperationState;
import com.telsator.iba.revistas.model.PropertyChange;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.utils.concurrent.BackgroundExecutor;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelSignOutTest {
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    private StandInServer _server;
    private LibraryModel _model;

    @Before
    public void setUp() throws Exception {
        Files.writeString(_folder.newFile("users.properties").toPath(), "reader=secret\n");
        // This fixed port is assumed to be the one the model's server URL points to.
        _server = new StandInServer(8765, _folder.getRoot());
        _server.start();
        _model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
    }

    @After
    public void tearDown() {
        _server.stop();
    }

    @Test
    public void signOutSignsOutAndWaitsForARunningUpdate() throws Exception {
        final List<Object> signedIn = new CopyOnWriteArrayList<>();
        // Collects only the new values of `isSignedIn` changes, so the list shows each transition
        // in order.
        _model.getChangedSignal().add(new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
            @Override
            public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
                for (PropertyChange<LibraryModel> change : changes) {
                    if (change.getPropertyName().equals("isSignedIn")) {
                        signedIn.add(change.getNewValue());
                    }
                }
            }
        });
        _model.signIn("reader", "secret");
        waitForOperation();
        assertTrue(_model.isSignedIn());
        _model.signOut();
        waitForOperation();
        assertFalse(_model.isSignedIn());
        assertEquals(List.of(true, false), signedIn);

        _model.signIn("reader", "secret");
        waitForOperation();
        // An update whose work waits until the test runs it.
        final Runnable[] work = new Runnable[1];
        // The executor keeps the submitted work instead of running it. The update therefore stays
        // registered as the running operation until the test runs `work[0]`.
        LibraryUpdate update = MainApplication.getApplication().getApplicationGraph().get(OperationFactory.class)
                .createUpdate(_model);
        update.start(new BackgroundExecutor(null) {
            @Override
            public Future<?> submit(Runnable runnable) {
                work[0] = runnable;
                return null;
            }
        });
        // A null result means no sign-out operation was started, because the update holds the
        // model.
        assertNull(_model.signOut());
        assertTrue(_model.isSignedIn());

        // Runs the update's work on the test thread. The update is expected to end cancelled,
        // after which the sign-out takes effect.
        work[0].run();
        waitForOperation();
        assertEquals(OperationState.CANCELLED, update.getState());
        assertFalse(_model.isSignedIn());
    }

    /**
     * Polls for up to 10 seconds and does not fail on timeout. The assertions that follow catch a
     * stuck operation.
     */
    private void waitForOperation() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (_model.getCurrentStateChangingOperation() != null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }
}
