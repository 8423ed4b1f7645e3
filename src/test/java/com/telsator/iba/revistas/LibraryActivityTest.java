/*
 * Starts LibraryActivity under Robolectric and checks that it becomes the current activity and
 * loads the library URL into its HtmlLibraryView. It also checks that the view's mediator is
 * registered under the bridge name and that a LibraryUpdate starts on the shared LibraryModel.
 */
package com.telsator.iba.revistas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telsator.iba.revistas.library.HtmlLibraryView;
import com.telsator.iba.revistas.library.model.LibraryModel;
import com.telsator.iba.revistas.library.operation.LibraryUpdate;
import com.telsator.iba.revistas.model.PropertyChange;
import com.telsator.iba.revistas.signal.Signal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    @Test
    public void startShowsTheLibraryPageWithTheBridgeAndStartsAnUpdate() {
        LibraryModel model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        // A thread-safe list, since signal handlers run on whichever thread dispatches.
        final List<Object> started = new CopyOnWriteArrayList<>();
        // Registered before the activity is built so it sees changes made during setup. Only
        // non-null new values are kept, so index 0 holds the first non-null value the model
        // reports.
        model.getChangedSignal().add(new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
            @Override
            public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
                for (PropertyChange<LibraryModel> change : changes) {
                    if (change.getNewValue() != null) {
                        started.add(change.getNewValue());
                    }
                }
            }
        });

        // setup() runs the activity through create, start, post-create, resume and visible.
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();

        assertNotNull(MainApplication.getApplication().getApplicationGraph());
        assertSame(activity, MainApplication.getCurrentActivity());

        HtmlLibraryView view = activity.getLibraryView();
        ShadowWebView webView = shadowOf(view);
        assertEquals(HtmlLibraryView.LIBRARY_URL, webView.getLastLoadedUrl());
        assertSame(view.getMediator(), webView.getJavascriptInterface(HtmlLibraryView.BRIDGE_NAME));
        // Fails with an index error if no non-null change was dispatched during setup.
        assertTrue(started.get(0) instanceof LibraryUpdate);
    }
}
