package com.telsator.iba.revistas.library.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import com.telsator.iba.revistas.ApplicationModule;
import com.telsator.iba.revistas.LibraryActivity;
import com.telsator.iba.revistas.MainApplication;
import com.telsator.iba.revistas.ViewerException;
import com.telsator.iba.revistas.library.operation.Operation;
import com.telsator.iba.revistas.library.operation.OperationState;
import com.telsator.iba.revistas.model.Folio;
import com.telsator.iba.revistas.model.FolioFactory;
import com.telsator.iba.revistas.model.PropertyChange;
import com.telsator.iba.revistas.purchasing.PurchasingService;
import com.telsator.iba.revistas.purchasing.PurchasingServiceFactory;
import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.utils.ModificationKey;
import com.telsator.iba.revistas.utils.concurrent.BackgroundExecutor;

import dagger.ObjectGraph;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import store.StandInStore;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest {
    @Rule
    public TemporaryFolder _dataDir = new TemporaryFolder();

    private StandInServer _server;
    private ObjectGraph _graph;
    private LibraryModel _model;
    private final List<Object> _events = new CopyOnWriteArrayList<>();
    /**
     * Starts a minute in the past, rounded down to a whole second, and only ever moves in whole
     * seconds. For example, `1700000123456` becomes `1700000063000`.
     */
    private long _fileTime = System.currentTimeMillis() / 1000 * 1000 - 60000;

    @Before
    public void startServer() throws Exception {
        _graph = MainApplication.getApplication().getApplicationGraph();
        _model = _graph.get(LibraryModel.class);
        _server = new StandInServer(StandInServer.DEFAULT_PORT, _dataDir.getRoot());
        _server.start();
    }

    @After
    public void stopServer() {
        _server.stop();
    }

    @Test
    public void updateFollowsTheServersList() throws Exception {
        serve("{'id':'a','title':'A'},{'id':'b','title':'B'}", 10);
        record(_model.getFolios().getAddSignal(), "added");
        record(_model.getFolios().getRemoveSignal(), "removed");

        // Setting up the library screen is expected to start the first update.
        Robolectric.buildActivity(LibraryActivity.class).setup();
        waitForOperation();

        assertEquals("B", _model.getFolios().get("b").getTitle());
        // A single add dispatch carries both folios, so `_events` holds just the name and one
        // two-element list.
        assertEquals("added", _events.get(0));
        assertEquals(2, ((List<?>) _events.get(1)).size());
        assertEquals(2, _events.size());

        Folio a = _model.getFolios().get("a");
        Folio b = _model.getFolios().get("b");
        record(a.getChangedSignal(), "changed");
        _events.clear();
        // Only `a` is served, now retitled. The existing object should be updated in place, then
        // `b` removed.
        serve("{'id':'a','title':'A2'}", 10);
        assertEquals(OperationState.COMPLETED, update().getState());
        assertSame(a, _model.getFolios().get("a"));
        assertEquals("A2", a.getTitle());
        // `_events.get(1)` is the change list itself, so that element always matches. Its content
        // is checked on the next line.
        assertEquals(List.of("changed", _events.get(1), "removed", List.of(b)), _events);
        assertEquals("title", ((List<PropertyChange<?>>) _events.get(1)).get(0).getPropertyName());

        // the same file time: not modified, so the new content is not read
        _events.clear();
        // Zero seconds later keeps the old file time. The update still completes but reads
        // nothing, so `z` never appears.
        serve("{'id':'z','title':'Z'}", 0);
        assertEquals(OperationState.COMPLETED, update().getState());
        assertEquals(0, _events.size());
        assertEquals(Collections.singleton("a"), _model.getFolios().keySet());

        // With the server down, the update fails with an error flagged as temporary.
        _server.stop();
        Operation<?> down = update();
        assertEquals(OperationState.FAILED, down.getState());
        assertTrue(((ViewerException) down.getThrowable()).temporary);
    }

    @Test
    public void aNewRunFindsTheLibraryInTheDatabase() throws Exception {
        // `c` has no title. After the second list, only `a` survives a reload, and the folio table
        // holds a single row.
        serve("{'id':'a','title':'A'},{'id':'b','title':'B'},{'id':'c'}", 10);
        update();
        serve("{'id':'a','title':'A2'},{'id':'c'}", 10);
        update();

        // A new object graph builds a separate `LibraryModel`, which can only get its folios from
        // the database.
        LibraryModel nextRun = ObjectGraph.create(new ApplicationModule(MainApplication.getApplication())).get(LibraryModel.class);
        assertEquals(Collections.singleton("a"), nextRun.getFolios().keySet());
        assertEquals("A2", nextRun.getFolios().get("a").getTitle());
        assertEquals(1, Folio.getDao().countOf());
    }

    @Test
    public void persistKeepsOutChangesFromOtherThreadsUntilItIsDone() throws Exception {
        serve("{'id':'a','title':'A'},{'id':'b','title':'B'}", 10);
        update();
        Thread[] adding = new Thread[1];
        ConnectionSource source = Folio.getDao().getConnectionSource();
        // Replaces the cached Folio DAO with one that, on the first write, starts a thread that
        // adds `c` under its own operation. The write waits up to 500 ms for that thread before
        // going on, so the addition is attempted while `persist` is running.
        DaoManager.registerDao(source, new BaseDaoImpl<Folio, String>(source, Folio.class) {
            @Override
            public CreateOrUpdateStatus createOrUpdate(Folio folio) throws SQLException {
                if (adding[0] == null) {
                    // while the first folio is written, another thread adds one
                    adding[0] = new Thread(() -> {
                        Held held = new Held(_model, null);
                        _model.registerOperation(held);
                        _model.addFolios(held.key(), List.of(_graph.get(FolioFactory.class).createFolio("c")));
                        _model.operationComplete(held);
                    });
                    adding[0].start();
                    try {
                        adding[0].join(500);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.createOrUpdate(folio);
            }
        });

        _model.persist();
        // `c` should land once `persist` is done. `clearCache` drops the wrapping DAO
        // registration.
        adding[0].join();
        DaoManager.clearCache();

        assertEquals(Set.of("a", "b", "c"), _model.getFolios().keySet());
    }

    @Test
    public void operationsHoldTheKeyWhileTheyRun() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // Blocks inside `doWork` until `release` is counted down, so it holds the model for the
        // checks below.
        Held held = new Held(_model, release);
        BackgroundExecutor executor = _graph.get(BackgroundExecutor.class);
        held.start(executor);

        assertSame(held, _model.getCurrentStateChangingOperation());
        // Another state-changing operation cannot start while one holds the model, so `update`
        // returns null.
        assertNull(_model.update());
        // The running operation's key is accepted, while a new `ModificationKey` is rejected by
        // both the model and a folio.
        _model.setServerLastModifiedDate(held.key(), "date");
        try {
            _model.setServerLastModifiedDate(new ModificationKey(), "other");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            _graph.get(FolioFactory.class).createFolio("x").setTitle(new ModificationKey(), "X");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            held.start(executor);
            fail();
        } catch (Operation.DoubleStartException expected) {
        }

        release.countDown();
        waitForOperation();
        assertEquals(OperationState.COMPLETED, held.getState());
        assertEquals("date", _model.getServerLastModifiedDate());
        try {
            // Once the operation has completed, its key is no longer accepted.
            _model.addFolios(held.key(), Collections.<Folio>emptyList());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void subscribeNeedsAPaidPurchase() throws Exception {
        StandInStore store = (StandInStore) _graph.get(PurchasingServiceFactory.class).getPurchasingService();
        // Records only the first property name of each change batch.
        _model.getChangedSignal().add(changes -> _events.add(changes.get(0).getPropertyName()));

        // The store is not paying yet, so this purchase leaves the subscribe operation failed and
        // the model unsubscribed.
        Operation<?> unpaid = _model.subscribe("sub", store.purchase("sub"));
        waitForOperation();
        assertEquals(OperationState.FAILED, unpaid.getState());
        assertTrue(_model.getSubscriptions().isEmpty());
        assertFalse(_model.isCurrentlySubscribed());
        assertFalse(_events.contains("isCurrentlySubscribed"));

        store.setPaying(true);
        PurchasingService.PurchaseResponse paid = store.purchase("sub");
        // A paid purchase of `sub` does not subscribe to another product id.
        assertEquals(OperationState.FAILED, runSubscribe("other", paid).getState());
        assertEquals(OperationState.COMPLETED, runSubscribe("sub", paid).getState());
        assertTrue(_model.isCurrentlySubscribed());
        assertTrue(_events.contains("isCurrentlySubscribed"));

        // A model built from a fresh graph still sees the subscription.
        LibraryModel nextRun = ObjectGraph.create(new ApplicationModule(MainApplication.getApplication())).get(LibraryModel.class);
        assertTrue(nextRun.isCurrentlySubscribed());
    }

    private Operation<?> runSubscribe(String productId, PurchasingService.PurchaseResponse response) throws Exception {
        Operation<?> subscribe = _model.subscribe(productId, response);
        waitForOperation();
        return subscribe;
    }

    private Operation<?> update() throws Exception {
        Operation<?> update = _model.update();
        waitForOperation();
        return update;
    }

    private void waitForOperation() throws InterruptedException {
        // At most 1000 polls of 10 ms each, about 10 seconds. The final idle delivers signals
        // posted to the main looper.
        for (int i = 0; i < 1000 && _model.getCurrentStateChangingOperation() != null; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void serve(String folios, int laterSeconds) throws Exception {
        File file = new File(_dataDir.getRoot(), "folios.json");
        // Wraps the entries in an array and turns single quotes into double quotes. For example,
        // `{'id':'a'}` becomes `[{"id":"a"}]`.
        Files.writeString(file.toPath(), ("[" + folios + "]").replace('\'', '"'));
        // Zero seconds keeps the previous time, which the server treats as unmodified.
        _fileTime += laterSeconds * 1000L;
        file.setLastModified(_fileTime);
    }

    private <T> void record(Signal<T> signal, String name) {
        // Each dispatch adds two entries: the name, then the message.
        signal.add(message -> {
            _events.add(name);
            _events.add(message);
        });
    }

    /**
     * A state-changing operation that runs until it is released.
     */
    private static class Held extends Operation<Void> {
        /**
         * Null where this operation is never started.
         */
        private final CountDownLatch _release;

        Held(LibraryModel owner, CountDownLatch release) {
            super(owner, true);
            _release = release;
        }

        ModificationKey key() {
            return getKey();
        }

        @Override
        protected void doWork() throws Exception {
            _release.await();
        }
    }
}
