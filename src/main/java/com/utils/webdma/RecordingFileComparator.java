/*
 * Compares files by lastModified, ascending; equal times compare as equal, and Arrays.sort keeps
 * such files in their listed order.
 */
package com.utils.webdma;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the save folder's files oldest first, so the newest recording is indexed last.
 */
class RecordingFileComparator implements Comparator<File> {

    final RecordingSyncTask owner;

    RecordingFileComparator(RecordingSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(File file1, File file2) {
        return Long.compare(file1.lastModified(), file2.lastModified());
    }
}
