/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.telsator.iba.revistas.folioview.controller;

public class FolioViewUtils {
}
