// Stand-in for outside code: the analytics library the app reports its events to, which can't be had here. It keeps
// the events it receives, in order, so that a run can read them.
package analytics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The analytics library's one tracker: {@link #trackEvent} records an event with its variables.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker SHARED_INSTANCE = new AnalyticsTracker();

    private final List<Event> _events = new CopyOnWriteArrayList<>();

    public static AnalyticsTracker sharedInstance() {
        return SHARED_INSTANCE;
    }

    public void trackEvent(String name, Map<String, String> variables) {
        _events.add(new Event(name, variables));
    }

    /**
     * @return the events received so far, oldest first
     */
    public List<Event> getEvents() {
        return Collections.unmodifiableList(_events);
    }

    /**
     * One event received: its name and a copy of its variables.
     */
    public static class Event {
        public final String name;
        public final Map<String, String> variables;

        Event(String name, Map<String, String> variables) {
            this.name = name;
            this.variables = Collections.unmodifiableMap(new LinkedHashMap<>(variables));
        }
    }
}
