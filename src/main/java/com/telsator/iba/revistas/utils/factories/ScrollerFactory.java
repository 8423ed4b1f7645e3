/*
 * An empty public class with no fields or methods, only the implicit default constructor.
 */
package com.telsator.iba.revistas.utils.factories;

public class ScrollerFactory {
}
