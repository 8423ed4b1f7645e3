/*
 * Declares an empty public class with no members or behaviour.
 */
package com.telsator.iba.revistas.folioview.model;

public class ContentViewModel {
}
