/*
 * Drives LibraryActivity's sign-in dialog under Robolectric against a StandInServer on port 8765
 * that knows a single user. Tests open the dialog, type into its fields and click, then check the
 * error text, which fragments are present and whether the LibraryModel is signed in. Each sign-in
 * runs as the model's state-changing operation, so after a click the tests poll until that
 * operation is cleared and then drain the main looper.
 */
package com.telsator.iba.revistas.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telsator.iba.revistas.LibraryActivity;
import com.telsator.iba.revistas.MainApplication;
import com.telsator.iba.revistas.R;
import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.entitlement.EntitlementService;
import com.telsator.iba.revistas.library.model.LibraryModel;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import analytics.AnalyticsTracker;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationFragmentTest {
    /**
     * Gives each test a fresh folder, deleted afterwards, to hold the server's users file.
     */
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    private StandInServer _server;
    private LibraryModel _model;
    private ActivityController<LibraryActivity> _controller;
    private LibraryActivity _activity;
    private AuthenticationFragment _fragment;

    @Before
    public void setUp() throws Exception {
        // Sets up the server's one account. Tests sign in with this name and password, and with a
        // wrong password to be refused.
        Files.writeString(_folder.newFile("users.properties").toPath(), "reader=secret\n");
        _server = new StandInServer(8765, _folder.getRoot());
        _server.start();
        _model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        _controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        _activity = _controller.get();
        // The library update started with the activity must end before a sign-in can start.
        waitForOperation();
    }

    @After
    public void tearDown() {
        // The server may already have been stopped and nulled by the test of the unreachable case.
        if (_server != null) {
            _server.stop();
        }
    }

    @Test
    public void emptyFieldsAndOfflineShowTheirErrors() {
        // Empty fields are reported username first; typing into a field clears the error shown.
        open();
        click(R.id.signInButton);
        assertEquals(_activity.getString(R.string.sign_in_ui_empty_username_message), error());
        field(R.id.sign_in_username_field).setText("reader");
        idle();
        assertEquals("", error());

        click(R.id.signInButton);
        assertEquals(_activity.getString(R.string.sign_in_ui_empty_password_message), error());

        ConnectivityManager manager = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app offline, so the filled-in form fails the network
        // check and no operation starts.
        shadowOf(manager).setActiveNetworkInfo(null);
        field(R.id.sign_in_password_field).setText("secret");
        click(R.id.signInButton);
        assertEquals(_activity.getString(R.string.sign_in_ui_network_validation_failed_message), error());
        assertNull(_model.getCurrentStateChangingOperation());
    }

    @Test
    public void pageSignInWithTheRightPasswordSignsInAndCloses() throws Exception {
        // Sends the message the library page would send through its bridge, asking the
        // authentication service to display sign-in, instead of calling showAuthentication.
        _activity.getLibraryView().getMediator().out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{"
                + "\"destination\":\"authenticationService\",\"action\":\"call\",\"data\":{\"method\":\"displaySignIn\"}}]}}");
        idle();
        _fragment = (AuthenticationFragment) _activity.getFragmentManager().findFragmentByTag("AuthenticationFragment");
        signIn("reader", "secret");
        // The progress dialog is up right after the click because signIn ran the pending
        // transactions but not the looper.
        assertNotNull(_activity.getFragmentManager().findFragmentByTag("AuthProgressDialog"));

        // Once the operation ends and the looper runs, both dialogs are gone and the user name is
        // stored.
        waitForOperation();
        assertNull(_activity.getFragmentManager().findFragmentByTag("AuthProgressDialog"));
        assertNull(_activity.getFragmentManager().findFragmentByTag("AuthenticationFragment"));
        assertTrue(_model.isSignedIn());
        assertEquals("reader", MainApplication.getApplication().getApplicationGraph()
                .get(EntitlementService.class).getUserName());
    }

    @Test
    public void dialogRestoredAfterARotationSignsIn() throws Exception {
        open();
        // Recreating the activity stands for a rotation. The FragmentManager restores the dialog
        // fragment, so it must be looked up again on the new activity.
        _activity = _controller.recreate().get();
        // The recreated activity starts its own library update.
        waitForOperation();
        _fragment = (AuthenticationFragment) _activity.getFragmentManager().findFragmentByTag("AuthenticationFragment");
        assertTrue(_fragment.getDialog().isShowing());
        signIn("reader", "secret");
        waitForOperation();
        assertNull(_activity.getFragmentManager().findFragmentByTag("AuthenticationFragment"));
        assertTrue(_model.isSignedIn());
    }

    @Test
    public void refusedAndUnreachableSignInsShowTheirErrors() throws Exception {
        open();
        // The server refuses the wrong password, which gives the plain sign-in error.
        signIn("reader", "wrong");
        waitForOperation();
        assertEquals(_activity.getString(R.string.sign_in_ui_unable_to_sign_in_error), error());

        // Stopping the server makes the next sign-in fail to connect, which gives the retry error
        // while the dialog stays open.
        _server.stop();
        _server = null;
        signIn("reader", "secret");
        waitForOperation();
        assertEquals(_activity.getString(R.string.sign_in_ui_unable_to_sign_in_retry_error), error());
        assertTrue(_fragment.getDialog().isShowing());
        assertFalse(_model.isSignedIn());
    }

    @Test
    public void forgotPasswordLinkOpensItsAddressAndIsHiddenWithoutOne() throws Exception {
        open();
        click(R.id.forgot_password_link);
        // The link's intent is recorded on the application's shadow, showing it was started from
        // the application context with the new-task flag.
        Intent intent = shadowOf(MainApplication.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost:8765/forgot-password", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The last analytics event carries the opened address as its url variable.
        List<AnalyticsTracker.Event> events = AnalyticsTracker.sharedInstance().getEvents();
        assertEquals(intent.getDataString(), events.get(events.size() - 1).variables.get("url"));
        _fragment.dismiss();

        // The settings come from the shipped settings file; take the address out of the loaded settings.
        Field settings = SettingsService.class.getDeclaredField("_settings");
        // Reflection edits the loaded settings JSON in place, so the next open finds no
        // forgot-password address.
        settings.setAccessible(true);
        SettingsService settingsService = MainApplication.getApplication().getApplicationGraph().get(SettingsService.class);
        ((JSONObject) settings.get(settingsService)).getJSONObject("SignInUi").remove("ForgotPasswordUrl");
        open();
        assertEquals(View.GONE, _fragment.getDialog().findViewById(R.id.forgot_password_link).getVisibility());
        // Only the forgot-password link is hidden; the create-account link still shows.
        assertEquals(View.VISIBLE, _fragment.getDialog().findViewById(R.id.create_account_link).getVisibility());
    }

    /**
     * Idling lets the fragment transaction commit, so the tag lookup finds the new dialog.
     */
    private void open() {
        _activity.showAuthentication();
        idle();
        _fragment = (AuthenticationFragment) _activity.getFragmentManager().findFragmentByTag("AuthenticationFragment");
    }

    private void signIn(String userName, String password) {
        field(R.id.sign_in_username_field).setText(userName);
        field(R.id.sign_in_password_field).setText(password);
        // Only the dialogs' transactions run here; the sign-in's answer waits in the main looper.
        _fragment.getDialog().findViewById(R.id.signInButton).performClick();
        _activity.getFragmentManager().executePendingTransactions();
    }

    private EditText field(int id) {
        return (EditText) _fragment.getDialog().findViewById(id);
    }

    /**
     * Idles after the click so work that the click queued on the main looper has run before the
     * caller checks.
     */
    private void click(int id) {
        _fragment.getDialog().findViewById(id).performClick();
        idle();
    }

    private String error() {
        return ((TextView) _fragment.getDialog().findViewById(R.id.sign_in_error_message)).getText().toString();
    }

    /**
     * Polls every 10 ms for at most 10 s. On timeout it returns quietly and the following
     * assertions fail instead. The final idle delivers results queued on the main looper.
     */
    private void waitForOperation() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (_model.getCurrentStateChangingOperation() != null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        idle();
    }

    /**
     * Runs the tasks queued so far on the main looper through its shadow.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
