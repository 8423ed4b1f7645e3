/*
 * Extends HashMap so that put, putAll, remove and removeAll change the map under its own monitor
 * and collect the values of keys that appeared or vanished. Only after releasing the monitor do
 * they dispatch those values as one list on the add or remove signal, so handlers run without the
 * lock held.
 */
package com.telsator.iba.revistas.signal.collection;

import com.telsator.iba.revistas.signal.Signal;
import com.telsator.iba.revistas.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A HashMap whose put, putAll, remove and removeAll dispatch, in one message each, the values they added (for keys
 * that were new) or removed. Nothing is dispatched when nothing changed.
 */
public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {
    private final SignalFactory.SignalImpl<List<V>> _addSignal = new SignalFactory.SignalImpl<>();
    private final SignalFactory.SignalImpl<List<V>> _removeSignal = new SignalFactory.SignalImpl<>();

    @Override
    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public Signal<List<V>> getRemoveSignal() {
        return _removeSignal;
    }

    /**
     * Replacing the value of an existing key dispatches nothing: put("a", 1) sends [1], while a
     * later put("a", 2) sends no message and returns 1.
     */
    @Override
    public V put(K key, V value) {
        boolean isNew;
        V old;
        synchronized (this) {
            isNew = !containsKey(key);
            old = super.put(key, value);
        }
        if (isNew) {
            _addSignal.dispatch(Collections.singletonList(value));
        }
        return old;
    }

    /**
     * For {a=1, b=2} with a already present, both entries are stored and a single message [2] is
     * sent.
     */
    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        List<V> added = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
                if (!containsKey(entry.getKey())) {
                    added.add(entry.getValue());
                }
                super.put(entry.getKey(), entry.getValue());
            }
        }
        if (!added.isEmpty()) {
            _addSignal.dispatch(added);
        }
    }

    /**
     * containsKey decides, not the return value: a key mapped to null still dispatches [null],
     * while an absent key dispatches nothing.
     */
    @Override
    public V remove(Object key) {
        boolean existed;
        V removed;
        synchronized (this) {
            existed = containsKey(key);
            removed = super.remove(key);
        }
        if (existed) {
            _removeSignal.dispatch(Collections.singletonList(removed));
        }
        return removed;
    }

    /**
     * Absent keys are skipped. A key listed twice is removed and reported once, because the second
     * check finds it already gone.
     */
    public void removeAll(Collection<K> keys) {
        List<V> removed = new ArrayList<>();
        synchronized (this) {
            for (K key : keys) {
                if (containsKey(key)) {
                    removed.add(super.remove(key));
                }
            }
        }
        if (!removed.isEmpty()) {
            _removeSignal.dispatch(removed);
        }
    }

    /**
     * Synchronized so the copy is never taken partway through a synchronized mutator; the copy
     * carries no signals.
     */
    @Override
    public synchronized Map<K, V> clone() {
        return new HashMap<>(this);
    }
}
