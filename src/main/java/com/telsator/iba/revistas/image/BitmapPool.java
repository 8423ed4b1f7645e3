/*
 * Declares an empty public class with no members or behaviour.
 */
package com.telsator.iba.revistas.image;

public class BitmapPool {
}
