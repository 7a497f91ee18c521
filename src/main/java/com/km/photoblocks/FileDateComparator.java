/*
 * Sorts files by modification time, newest first.
 */
package com.km.photoblocks;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first by lastModified.
 */
class FileDateComparator implements Comparator<File> {

	final ViewCreationScreen screen;
	FileDateComparator(ViewCreationScreen screen){
		this.screen = screen;
	}
	@Override
	public int compare(File first, File second) {
		// The arguments are swapped so that a later time sorts earlier.
		return Long.compare(second.lastModified(), first.lastModified());
	}
}
