/*
 * Filename filter that always passes directories and, for files, accepts a name ending with one of
 * the given extensions, compared without regard to case; a null or empty extension list accepts
 * every file.
 */
package com.miderel.webdma;

import java.io.File;
import java.io.FilenameFilter;

class ExtensionFilenameFilter implements FilenameFilter {

	final FilePickerActivity activity;
	private String[] extensions;

	public ExtensionFilenameFilter(FilePickerActivity activity, String[] extensions) {
		this.activity = activity;
		this.extensions = extensions;
	}

	public boolean accept(File dir, String filename) {
		if (new File(dir, filename).isDirectory()) {
			// Accept all directory names
			return true;
		}
		if (extensions != null && extensions.length > 0) {
			for (int i = 0; i < extensions.length; i++) {
				// Example: "REC.WAV" lowercased ends with "wav", so it is accepted.
				if (filename.toLowerCase().endsWith(extensions[i].toLowerCase())) {
					return true;
				}
			}
			return false;
		}
		return true;
	}
}
