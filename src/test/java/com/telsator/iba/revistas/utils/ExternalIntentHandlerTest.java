package com.telsator.iba.revistas.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.telsator.iba.revistas.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExternalIntentHandlerTest {

    @Test
    public void canHandleUriOnlyWhenAnActivityViewsIt() throws Exception {
        MainApplication app = MainApplication.getApplication();
        ExternalIntentHandler handler = app.getApplicationGraph().get(ExternalIntentHandler.class);
        Uri uri = Uri.parse("https://example.com/page");
        assertFalse(handler.canHandleUri(uri));

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

        assertTrue(handler.canHandleUri(uri));
        assertFalse(handler.canHandleUri(Uri.parse("unknown:thing")));
    }
}
