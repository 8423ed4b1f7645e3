package com.telsator.iba.revistas.library;

import com.telsator.iba.revistas.library.preview.FolioPreviewProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides the right caching strategy for folio request based on the view.
 */
@Singleton
public class PreviewCachingStrategyFactory {

    /**
     * Field injection means this is null until the members injector runs, so create() must not be
     * called on an instance built by hand without injection.
     */
    @Inject
    FolioPreviewProvider _folioPreviewProvider;

    @Inject
    public PreviewCachingStrategyFactory() {
    }

    /**
     * Creates a strategy for the given view.
     *
     * @param view the CoverGridView which is asking for covers.
     * @return the PreviewCachingStrategy for the given grid view.
     */
    public PreviewCachingStrategy create(CoverGridView view) {
        // Each call returns a new strategy bound to this view; the same preview provider instance
        // is shared by all of them.
        return new PreviewCachingStrategy(view, _folioPreviewProvider);
    }
}
