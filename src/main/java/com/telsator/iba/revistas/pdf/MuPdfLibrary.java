/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.telsator.iba.revistas.pdf;

public class MuPdfLibrary {
}
