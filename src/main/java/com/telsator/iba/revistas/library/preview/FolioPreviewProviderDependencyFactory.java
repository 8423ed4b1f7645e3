/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.telsator.iba.revistas.library.preview;

public class FolioPreviewProviderDependencyFactory {
}
