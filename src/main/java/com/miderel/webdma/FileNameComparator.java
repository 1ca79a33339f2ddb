package com.miderel.webdma;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the picker's files: folders above files, each by name.
 */
class FileNameComparator implements Comparator<File> {

	final FilePickerActivity activity;

	FileNameComparator(FilePickerActivity activity) {
		this.activity = activity;
	}

	public int compareFiles(File file1, File file2) {
		// Names that differ only in case compare as equal.
		if (file1 == file2) {
			return 0;
		}
		if (file1.isDirectory() && file2.isFile()) {
			// Show directories above files
			return -1;
		}
		if (file1.isFile() && file2.isDirectory()) {
			// Show files below directories
			return 1;
		}
		// Sort by name, ignoring case
		return file1.getName().compareToIgnoreCase(file2.getName());
	}

	public int compare(File file1, File file2) {
		return compareFiles(file1, file2);
	}
}
