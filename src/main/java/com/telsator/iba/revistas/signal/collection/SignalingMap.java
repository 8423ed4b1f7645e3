package com.telsator.iba.revistas.signal.collection;

import com.telsator.iba.revistas.signal.Signal;

import java.util.List;
import java.util.Map;

/**
 * A map that signals the values added to it and removed from it.
 */
public interface SignalingMap<K, V> extends Map<K, V> {

    /**
     * One dispatch per changing call, and its list is never empty.
     */
    Signal<List<V>> getAddSignal();

    Signal<List<V>> getRemoveSignal();

    /**
     * @return a plain copy of the map, safe to read while the map changes.
     */
    Map<K, V> clone();
}
