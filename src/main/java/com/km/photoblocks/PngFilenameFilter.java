/*
 * Accepts only files whose name ends in .png, in any letter case, when the creations folder is
 * listed.
 */
package com.km.photoblocks;

import java.io.File;
import java.io.FilenameFilter;

class PngFilenameFilter implements FilenameFilter {
	
	final ViewCreationScreen screen;
	PngFilenameFilter(ViewCreationScreen screen){
		this.screen = screen;
	}       
	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(".png");
	}
}
