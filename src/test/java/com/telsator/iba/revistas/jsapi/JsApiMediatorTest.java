/*
 * Tests the JavaScript bridge mediators by feeding them bridge messages through `out` and reading
 * back what they send. The web view is a fake that records each URL it is asked to load instead of
 * loading it. `messages` then parses the `javascript:bridge.input(...)` calls from those URLs.
 * `start` performs the two-step handshake that every test needs before a mediator sends updates,
 * and `call` wraps a single service call in a `LibraryAPIActions` event. `modify` changes the
 * application graph's shared `LibraryModel` under a registered operation's key, then idles the
 * main looper so that the resulting signals, and the bridge updates they cause, are delivered
 * before the test asserts.
 */
package com.telsator.iba.revistas.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;

import analytics.AnalyticsTracker;

import com.telsator.iba.revistas.LibraryActivity;
import com.telsator.iba.revistas.MainApplication;
import com.telsator.iba.revistas.folioview.model.FolioViewModel;
import com.telsator.iba.revistas.library.HtmlLibraryView;
import com.telsator.iba.revistas.library.model.LibraryModel;
import com.telsator.iba.revistas.library.operation.Operation;
import com.telsator.iba.revistas.model.Folio;
import com.telsator.iba.revistas.model.FolioFactory;
import com.telsator.iba.revistas.utils.ModificationKey;

import dagger.ObjectGraph;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JsApiMediatorTest {
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    /**
     * Every URL handed to the fake web view, in call order, for all mediators built on `_webView`.
     * Tests clear it to count only later traffic.
     */
    private final List<String> _urls = new ArrayList<>();
    private ObjectGraph _graph;
    private LibraryModel _model;
    private WebView _webView;
    private StandInServer _server;

    @Before
    public void setUp() {
        _graph = MainApplication.getApplication().getApplicationGraph();
        _model = _graph.get(LibraryModel.class);
        // Overriding `loadUrl` records the URL and runs no JavaScript, so the test sees exactly
        // what the mediator tried to send.
        _webView = new WebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void loadUrl(String url) {
                _urls.add(url);
            }
        };
    }

    @After
    public void tearDown() {
        // Only the sign-in test starts a server, so this is null in the other tests.
        if (_server != null) {
            _server.stop();
        }
    }

    @Test
    public void initializeCarriesAllEightServicesAndDeviceFollowsConnectivity() throws Exception {
        // Fixes the build and secure-settings values that `deviceService` reports, so the initial
        // device values can be asserted exactly.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Tab 7");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        // One folio is in the model before the handshake, so `libraryService`'s initial `folioMap`
        // holds exactly that folio.
        modify(key -> _model.addFolios(key, List.of(folio("f1", "First", key))));

        start(new LibraryApiMediator(_webView), "LibraryAPIReady");

        // The initial state arrives as a single `_initialize` call whose array holds one entry per
        // service.
        assertEquals(1, _urls.stream().filter(url -> url.endsWith("'_initialize')")).count());
        Map<String, JSONObject> init = new HashMap<>();
        // Maps each service path to its `update` object. `optJSONObject` yields null where an
        // entry carries no update, which is how the four bare services are told apart below.
        for (JSONObject service : messages("_initialize")) {
            init.put(service.getString("path"), service.optJSONObject("update"));
        }
        assertEquals(8, init.size());
        // These four services are announced by path only, with no initial state.
        for (String onlyPath : new String[] {"transactionService", "dialogService", "settingsService", "analyticsService"}) {
            assertTrue(onlyPath, init.containsKey(onlyPath) && init.get(onlyPath) == null);
        }
        assertEquals("{\"isUserAuthenticated\":false,\"userName\":\"\",\"token\":\"\"}",
                init.get("authenticationService").toString());
        assertEquals("[{\"id\":\"f1\",\"title\":\"First\"}]", init.get("libraryService").getJSONArray("folioMap").toString());
        JSONObject device = init.get("deviceService");
        assertEquals("dev-1", device.getString("deviceId"));
        assertEquals("Acme Tab 7", device.getString("deviceName"));
        assertEquals("Android " + Build.VERSION.RELEASE, device.getString("os"));
        assertTrue(device.getBoolean("isOnline"));
        // No network was set up, so this is the default active network of the test environment.
        assertEquals("MOBILE", device.getString("networkType"));
        assertTrue(device.getBoolean("isPurchasingEnabled"));
        JSONObject configuration = init.get("configurationService");
        assertEquals("com.telsator.iba.revistas", configuration.getString("applicationID"));
        assertEquals("1.0", configuration.getString("applicationVersion"));
        assertEquals(MainApplication.VIEWER_VERSION.toString(), configuration.getString("adobeApplicationVersion"));

        // Makes Wi-Fi the active network and broadcasts the connectivity change. Idling the looper
        // delivers the broadcast, and the mediator should then push the new state.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        List<JSONObject> updates = messages("_update");
        // Only the two connectivity fields are sent, as a partial update under `deviceService`.
        assertEquals("{\"update\":{\"networkType\":\"WIFI\",\"isOnline\":true},\"path\":\"deviceService\"}",
                updates.get(updates.size() - 1).toString());
    }

    @Test
    public void aClosedLibraryScreenGetsNoMoreUpdates() throws Exception {
        // A real library screen with its own view and mediator. After its handshake it would
        // receive updates.
        ActivityController<LibraryActivity> closed = Robolectric.buildActivity(LibraryActivity.class).setup();
        HtmlLibraryView closedView = closed.get().getLibraryView();
        start(closedView.getMediator(), "LibraryAPIReady");
        // Taken before destroying, so any URL loaded into the closed view afterwards would show up
        // as a change.
        String lastUrl = shadowOf(closedView).getLastLoadedUrl();
        closed.destroy();
        // A live mediator on the fake view acts as the control. Its single update proves the
        // broadcast below was sent and handled.
        start(new LibraryApiMediator(_webView), "LibraryAPIReady");

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();

        assertEquals(1, messages("_update").size());
        assertEquals(lastUrl, shadowOf(closedView).getLastLoadedUrl());
    }

    @Test
    public void libraryChangesSendAddRemoveAndFolioUpdates() throws Exception {
        // Already in the library before the handshake, so the later removal refers to a folio the
        // page knows about.
        Folio first = folioInModel("f1", "First");
        start(new LibraryApiMediator(_webView), "LibraryAPIReady");
        // Drops the handshake traffic so the index positions below count only changes.
        _urls.clear();

        Folio[] second = new Folio[1];
        // One change both adds and removes. The add message is expected before the remove message.
        modify(key -> {
            second[0] = folio("f2", "Second", key);
            _model.addFolios(key, List.of(second[0]));
            _model.removeFolios(key, List.of(first));
        });
        // `f1` is no longer in the library, so only `f2`'s new title is sent. That gives three
        // updates in total.
        modify(key -> {
            second[0].setTitle(key, "Second, revised");
            first.setTitle(key, "Gone");
        });

        List<JSONObject> updates = messages("_update");
        assertEquals(3, updates.size());
        assertEquals("{\"add\":[{\"id\":\"f2\",\"title\":\"Second\"}],\"path\":\"libraryService.folioMap\"}",
                updates.get(0).toString());
        assertEquals("{\"remove\":[\"f1\"],\"path\":\"libraryService.folioMap\"}", updates.get(1).toString());
        // A single folio is addressed by id in the path, and the update carries only the changed
        // property.
        assertEquals("{\"update\":{\"title\":\"Second, revised\"},\"path\":\"libraryService.folioMap['f2']\"}",
                updates.get(2).toString());
    }

    @Test
    public void displaySignInOpensTheDialogAndSignInSendsUserAndToken() throws Exception {
        Files.writeString(new File(_folder.getRoot(), "users.properties").toPath(), "reader=secret\n");
        _server = new StandInServer(StandInServer.DEFAULT_PORT, _folder.getRoot());
        _server.start();
        // The dialog needs a screen to show on, so a real activity is created.
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        LibraryApiMediator mediator = new LibraryApiMediator(_webView);
        start(mediator, "LibraryAPIReady");

        // Asking the page's authentication service to show sign-in should add the authentication
        // fragment to the activity.
        call(mediator, "authenticationService", "{\"method\":\"displaySignIn\"}");
        assertNotNull(activity.getFragmentManager().findFragmentByTag("AuthenticationFragment"));

        // One 10-second deadline bounds both waits below.
        long deadline = System.currentTimeMillis() + 10000;
        // Lets any state-changing operation still running, such as one started by the activity,
        // finish before signing in.
        while (_model.getCurrentStateChangingOperation() != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        activity.signIn("reader", "secret");
        JSONObject signedIn = null;
        // Sign-in completes on other threads, so each pass idles the main looper and rescans all
        // updates. It keeps the last one that carries `isUserAuthenticated`.
        while (signedIn == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
            for (JSONObject update : messages("_update")) {
                if (update.optJSONObject("update").has("isUserAuthenticated")) {
                    signedIn = update.getJSONObject("update");
                }
            }
        }
        assertNotNull(signedIn);
        assertTrue(signedIn.getBoolean("isUserAuthenticated"));
        assertEquals("reader", signedIn.getString("userName"));
        assertFalse(signedIn.getString("token").isEmpty());
    }

    @Test
    public void canOpenUrlAnswersOnlyWithUrlAndCallbackAndBadInputIsIgnored() throws Exception {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("magviewer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        LibraryApiMediator mediator = new LibraryApiMediator(_webView);
        start(mediator, "LibraryAPIReady");
        _urls.clear();

        // Five calls: a resolvable URL, an unresolvable one, an empty URL, an empty callback id,
        // and an unknown destination. Only the first two are expected to be answered.
        call(mediator, "configurationService", "{\"method\":\"canOpenURL\",\"url\":\"magviewer://x\",\"callbackId\":\"c1\"}");
        call(mediator, "configurationService", "{\"method\":\"canOpenURL\",\"url\":\"nobody://x\",\"callbackId\":\"c2\"}");
        call(mediator, "configurationService", "{\"method\":\"canOpenURL\",\"url\":\"\",\"callbackId\":\"c3\"}");
        call(mediator, "configurationService", "{\"method\":\"canOpenURL\",\"url\":\"magviewer://x\",\"callbackId\":\"\"}");
        call(mediator, "nosuchService", "{\"method\":\"canOpenURL\",\"url\":\"magviewer://x\",\"callbackId\":\"c4\"}");
        // Malformed JSON must be logged, not thrown. The log entry must be an error under
        // `JS_BRIDGE` and must contain the raw text.
        mediator.out("{\"event\": [");

        List<JSONObject> updates = messages("_update");
        assertEquals(2, updates.size());
        assertEquals("{\"callbackId\":\"c1\",\"urlCanBeOpened\":true}", updates.get(0).getJSONObject("update").toString());
        assertEquals("{\"callbackId\":\"c2\",\"urlCanBeOpened\":false}", updates.get(1).getJSONObject("update").toString());
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("JS_BRIDGE").get(ShadowLog.getLogsForTag("JS_BRIDGE").size() - 1);
        assertEquals(Log.ERROR, last.type);
        assertTrue(last.msg.contains("{\"event\": ["));
    }

    @Test
    public void analyticsCallsReachTheAnalyticsLibraryWithTheirVariables() throws Exception {
        // The tracker is a shared singleton, so only events added after `before` are counted.
        List<AnalyticsTracker.Event> events = AnalyticsTracker.sharedInstance().getEvents();
        int before = events.size();
        // This mediator is never started, yet analytics calls are still expected to be handled.
        LibraryApiMediator mediator = new LibraryApiMediator(_webView);

        String variables = "\"variables\":{\"entitlementCategory\":\"single\",\"productId\":\"p1\",\"folioManifestId\":\"m1\","
                + "\"purchasePrice\":\"2.99\",\"stackId\":\"s1\",\"customVariable10\":\"v10\"}";
        // Four calls are made, but only three events are expected, because `customEvent11`
        // produces none.
        call(mediator, "analyticsService", "{\"method\":\"trackPurchaseStart\",\"event\":{" + variables + "}}");
        call(mediator, "analyticsService", "{\"method\":\"trackPurchaseComplete\",\"event\":{" + variables + "}}");
        call(mediator, "analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent3\","
                + variables + "}}");
        call(mediator, "analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent11\","
                + variables + "}}");

        assertEquals(before + 3, events.size());
        AnalyticsTracker.Event start = events.get(before);
        assertEquals("FOLIO_PURCHASE_START", start.name);
        // The entitlement category `single` is reported as purchase type `SINGLE`.
        assertEquals("SINGLE", start.variables.get("purchaseType"));
        assertEquals("p1", start.variables.get("productId"));
        // The start event carries an empty price, while the complete event below keeps `2.99`.
        assertEquals("", start.variables.get("purchasePrice"));
        assertEquals("v10", start.variables.get("customVariable10"));
        AnalyticsTracker.Event complete = events.get(before + 1);
        assertEquals("FOLIO_PURCHASE_COMPLETE", complete.name);
        assertEquals("2.99", complete.variables.get("purchasePrice"));
        assertEquals("m1", complete.variables.get("folioManifestId"));
        AnalyticsTracker.Event custom = events.get(before + 2);
        // `customEvent3` is reported under the event name `CUSTOM_EVENT3`.
        assertEquals("CUSTOM_EVENT3", custom.name);
        assertEquals("s1", custom.variables.get("stackId"));
        assertEquals("v10", custom.variables.get("customVariable10"));
    }

    @Test
    public void readingServiceReportsTheCurrentFolioAndFollowsIt() throws Exception {
        FolioViewModel viewModel = _graph.get(FolioViewModel.class);
        Folio first = folioInModel("f1", "First");
        Folio second = folioInModel("f2", "Second");
        // Set before the handshake, so the initial `readingService` state names `f1`.
        viewModel.setCurrentFolio(first);

        start(new ReadingApiMediator(_webView), "ReadingAPIReady");
        assertEquals("[{\"path\":\"readingService\",\"update\":{\"currentFolio\":{\"id\":\"f1\",\"title\":\"First\"}}}]",
                new JSONArray(messages("_initialize")).toString());

        // Switching the folio sends the whole new current folio with its title at that moment
        // (`Second`). Then only the current folio's retitle is forwarded, as a partial update on
        // `readingService.currentFolio`; `f1`'s change is not sent.
        viewModel.setCurrentFolio(second);
        modify(key -> {
            first.setTitle(key, "First, revised");
            second.setTitle(key, "Second, revised");
        });
        idle();
        List<JSONObject> updates = messages("_update");
        assertEquals(2, updates.size());
        assertEquals("{\"path\":\"readingService\",\"update\":{\"currentFolio\":{\"id\":\"f2\",\"title\":\"Second\"}}}",
                updates.get(0).toString());
        assertEquals("{\"update\":{\"title\":\"Second, revised\"},\"path\":\"readingService.currentFolio\"}",
                updates.get(1).toString());
    }

    /**
     * The first event names the page's bridge object `bridge`, the name `messages` expects in the
     * URLs. The second is the ready event, sent in array form. Idling delivers whatever the
     * mediator posts in response.
     */
    private void start(JsApiMediator mediator, String readyType) {
        mediator.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}}");
        mediator.out("[{\"event\":{\"type\":\"" + readyType + "\",\"version\":\"1.0\",\"id\":\"page\"}}]");
        idle();
    }

    /**
     * Wraps one call action in a `LibraryAPIActions` event. `destination` is the service path and
     * `data` is the body, for example `{"method":"displaySignIn"}`.
     */
    private void call(JsApiMediator mediator, String destination, String data) {
        mediator.out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"destination\":\"" + destination
                + "\",\"action\":\"call\",\"data\":" + data + "}]}}");
        idle();
    }

    /**
     * @return every message sent to the bridge through the method, in order
     */
    private List<JSONObject> messages(String method) throws Exception {
        // Each matching URL holds one JSON array between the prefix and the suffix, and its items
        // are flattened in order. For example, `javascript:bridge.input([{...},{...}],'_update')`
        // adds two objects.
        List<JSONObject> messages = new ArrayList<>();
        String prefix = "javascript:bridge.input(";
        String suffix = ",'" + method + "')";
        for (String url : _urls) {
            if (url.startsWith(prefix) && url.endsWith(suffix)) {
                JSONArray array = new JSONArray(url.substring(prefix.length(), url.length() - suffix.length()));
                for (int i = 0; i < array.length(); i++) {
                    messages.add(array.getJSONObject(i));
                }
            }
        }
        return messages;
    }

    /**
     * Creates the folio and sets its title under `key`, but does not add it to the library.
     */
    private Folio folio(String id, String title, ModificationKey key) {
        Folio folio = _graph.get(FolioFactory.class).createFolio(id);
        folio.setTitle(key, title);
        return folio;
    }

    private Folio folioInModel(String id, String title) {
        // A one-element array lets the lambda hand back the folio it creates.
        Folio[] folio = new Folio[1];
        modify(key -> {
            folio[0] = folio(id, title, key);
            _model.addFolios(key, List.of(folio[0]));
        });
        return folio[0];
    }

    /**
     * Makes the change holding the model's key, as a state-changing operation does.
     */
    private void modify(Consumer<ModificationKey> change) {
        // Registering the operation makes its key the one the model accepts. `operationComplete`
        // gives the model back, and idling delivers the change signals posted to the main looper.
        KeyOperation operation = new KeyOperation(_model);
        _model.registerOperation(operation);
        change.accept(operation.key());
        _model.operationComplete(operation);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Never started, so `doWork` is empty. It exists only to be registered with the model and to
     * expose its key to `modify`.
     */
    private static class KeyOperation extends Operation<Void> {
        KeyOperation(LibraryModel owner) {
            super(owner, true);
        }

        ModificationKey key() {
            return getKey();
        }

        @Override
        protected void doWork() {
        }
    }
}
