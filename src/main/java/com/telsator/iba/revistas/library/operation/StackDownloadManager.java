package com.telsator.iba.revistas.library.operation;

import com.telsator.iba.revistas.MainApplication;

/**
 * The download manager of the app, which serves the latest request first.
 */
public class StackDownloadManager implements DownloadManager {
    private final MainApplication _application;

    public StackDownloadManager(MainApplication application) {
        _application = application;
    }
}
