package com.telsator.iba.revistas.library.preview;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides the preview images of folios.
 */
@Singleton
public class FolioPreviewProvider {

    @Inject
    public FolioPreviewProvider() {
    }
}
