/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.telsator.iba.revistas.library.model;

public class LibraryViewModel {
}
