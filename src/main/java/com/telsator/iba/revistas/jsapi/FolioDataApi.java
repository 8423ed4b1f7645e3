/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.telsator.iba.revistas.jsapi;

public class FolioDataApi {
}
