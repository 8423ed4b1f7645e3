package com.telsator.iba.revistas.signal;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates signals that their owner can dispatch.
 */
@Singleton
public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    /**
     * Each call returns a new, separate signal. Nothing is shared between the signals, even though
     * the factory is a singleton.
     */
    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<>();
    }

    /**
     * A signal that can be dispatched from any thread. A handler may remove itself or another one while a dispatch
     * runs: a removed handler that has not run yet is skipped.
     */
    public static class SignalImpl<T> implements Signal<T> {
        /**
         * Copy-on-write, so an add or remove from inside a handler or from another thread never
         * disturbs a dispatch that is already iterating. That dispatch walks the snapshot it
         * started with, so a handler added during it first runs on the next dispatch.
         */
        private final CopyOnWriteArrayList<Entry<T>> _entries = new CopyOnWriteArrayList<>();

        @Override
        public void add(Handler<T> handler) {
            _entries.add(new Entry<>(handler, false));
        }

        @Override
        public void addOnce(Handler<T> handler) {
            _entries.add(new Entry<>(handler, true));
        }

        @Override
        public void remove(Handler<T> handler) {
            // Compares by identity and removes every entry of this handler, once-only or not. A
            // handler added twice runs twice per dispatch and goes entirely here.
            for (Entry<T> entry : _entries) {
                if (entry.handler == handler) {
                    // Marked before removal so that a dispatch still walking an older snapshot
                    // skips the entry.
                    entry.removed = true;
                    _entries.remove(entry);
                }
            }
        }

        /**
         * Handlers run on the calling thread, in the order they were added. An exception from one
         * handler stops the rest of the dispatch.
         */
        public void dispatch(T message) {
            for (Entry<T> entry : _entries) {
                if (entry.removed) {
                    continue;
                }
                // A once-only entry is taken out before its handler runs, so a dispatch started
                // from inside that handler does not run it again.
                if (entry.once) {
                    entry.removed = true;
                    _entries.remove(entry);
                }
                entry.handler.onDispatch(message);
            }
        }

        private static class Entry<T> {
            final Handler<T> handler;
            final boolean once;
            /**
             * Volatile so that a removal made on one thread is seen by a dispatch running on
             * another.
             */
            volatile boolean removed = false;

            Entry(Handler<T> handler, boolean once) {
                this.handler = handler;
                this.once = once;
            }
        }
    }
}
