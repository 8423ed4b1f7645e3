/*
 * Tests the shared building blocks: signal dispatch order and removal during dispatch, a map that
 * signals its additions and removals, numeric version ordering, and settings lookups that fall
 * back to null.
 */
package com.telsator.iba.revistas.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telsator.iba.revistas.MainApplication;
import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.signal.collection.SignalingHashMap;
import com.telsator.iba.revistas.utils.Version;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the foundations that no job's test reaches on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationsTest {

    @Test
    public void handlersRunInOrderOnceHandlersRunOnceAndAHandlerMayRemoveAnother() {
        final SignalFactory.SignalImpl<String> signal = new SignalFactory().createSignal();
        final List<String> calls = new ArrayList<>();
        final Signal.Handler<String> third = message -> calls.add("third " + message);
        signal.add(message -> {
            calls.add("first " + message);
            signal.remove(third);
        });
        // A handler added with addOnce should run on the first dispatch only and be dropped after
        // it.
        signal.addOnce(message -> calls.add("once " + message));
        signal.add(third);

        // On "a" the first handler removes third before third's turn comes, so third must not run
        // even in this same dispatch. The once handler runs for "a" only, which leaves "first b"
        // as the one call on "b".
        signal.dispatch("a");
        signal.dispatch("b");

        assertEquals(Arrays.asList("first a", "once a", "first b"), calls);
    }

    @Test
    public void signalingMapSignalsOnlyWhatChanged() {
        SignalingHashMap<String, String> map = new SignalingHashMap<>();
        final List<List<String>> added = new ArrayList<>();
        final List<List<String>> removed = new ArrayList<>();
        map.getAddSignal().add(added::add);
        map.getRemoveSignal().add(removed::add);

        // Replacing the value of a key already present, as with A2 here and A3 in putAll, should
        // raise neither signal. So added gets only [A] and [B], and removed gets [B] from
        // removeAll and [A3] from the last remove. Keys that are absent raise nothing.
        map.put("a", "A");
        map.put("a", "A2");
        Map<String, String> more = new HashMap<>();
        more.put("a", "A3");
        more.put("b", "B");
        map.putAll(more);
        map.removeAll(Arrays.asList("b", "missing"));
        map.remove("missing");
        // The clone taken here must keep "a" after the original drops it.
        Map<String, String> copy = map.clone();
        map.remove("a");

        assertEquals(Arrays.asList(Arrays.asList("A"), Arrays.asList("B")), added);
        assertEquals(Arrays.asList(Arrays.asList("B"), Arrays.asList("A3")), removed);
        assertEquals("A3", copy.get("a"));
    }

    @Test
    public void versionsCompareAsNumbersAndSettingsAnswerNullWhenAbsent() {
        // Parts compare as numbers: 10 > 9, while a text comparison would put "1.10" first.
        assertTrue(Version.fromString("1.10").compareTo(Version.fromString("1.9")) > 0);
        assertTrue(Version.fromString("1.0").compareTo(new Version(1, 0)) == 0);
        // With equal leading parts, the version that has an extra part is the greater one.
        assertTrue(Version.fromString("1.2.3").compareTo(new Version(1, 2)) > 0);
        assertEquals("1.2.3", Version.fromString("1.2.3").toString());

        SettingsService settings = new SettingsService(MainApplication.getApplication());
        assertEquals("http://localhost:8765/forgot-password", settings.getString("SignInUi/ForgotPasswordUrl"));
        assertNull(settings.getString("SignInUi/Missing"));
        // The absent key in either settings section should give null rather than an error.
        assertNull(settings.getString("ContentViewer/Missing"));
        assertEquals(false, settings.isAdobeContentViewer());
    }
}
