package com.telsator.iba.revistas.utils;

/**
 * The key that allows changes to the model. Keys are compared by identity only.
 */
public final class ModificationKey {
}
