// A plain stand-in for the outside gallery library: the names of the extras its gallery takes.
package com.km.gallerywithstickerlibrary.gallery;

public class GalleryConstants {

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MULTI_SELECT = "multi_select";
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_SHOW_CROP = "show_crop";
}
