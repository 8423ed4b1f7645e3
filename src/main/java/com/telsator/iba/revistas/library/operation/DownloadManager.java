package com.telsator.iba.revistas.library.operation;

/**
 * Queues the app's downloads.
 */
public interface DownloadManager {
}
