package com.telsator.iba.revistas.signal;

/**
 * Something that can be listened to: handlers run in the order they were added, each time the signal is dispatched.
 *
 * @param <T> the type of the message dispatched
 */
public interface Signal<T> {

    interface Handler<T> {
        void onDispatch(T message);
    }

    void add(Handler<T> handler);

    /**
     * Adds a handler that runs on the next dispatch only and is then removed.
     */
    void addOnce(Handler<T> handler);

    void remove(Handler<T> handler);
}
