/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.telsator.iba.revistas;

public class HtmlLibraryFragment {
}
