/*
 * Declares an empty public class with no members or behaviour.
 */
package com.telsator.iba.revistas.folioview.view;

public class ScrollView2D {
}
