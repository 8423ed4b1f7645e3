/*
 * Pairs one cover grid with the preview provider it draws from, holding both in final fields and
 * handing them out through getters; it keeps no other state.
 */
package com.telsator.iba.revistas.library;

import com.telsator.iba.revistas.library.preview.FolioPreviewProvider;

/**
 * Decides which folio previews to keep for one cover grid.
 */
public class PreviewCachingStrategy {
    private final CoverGridView _view;
    private final FolioPreviewProvider _folioPreviewProvider;

    public PreviewCachingStrategy(CoverGridView view, FolioPreviewProvider folioPreviewProvider) {
        _view = view;
        _folioPreviewProvider = folioPreviewProvider;
    }

    public CoverGridView getView() {
        return _view;
    }

    public FolioPreviewProvider getFolioPreviewProvider() {
        return _folioPreviewProvider;
    }
}
