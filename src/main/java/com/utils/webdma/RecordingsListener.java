/*
 * Callback that RecordingSyncTask invokes after a sync that found entries in the save folder.
 */
package com.utils.webdma;

public interface RecordingsListener {
    void onFilesChanged();
}
