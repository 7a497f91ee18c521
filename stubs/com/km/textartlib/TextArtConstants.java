// A plain stand-in for the outside text-art library: the names of the extras its activity takes.
package com.km.textartlib;

public class TextArtConstants {

	public static final String ENABLE_GALLERY = "enable_gallery";
	public static final String BACK_ICON = "back_icon";
	public static final String DONE_ICON = "done_icon";
	public static final String TAB_SELECTED_BG = "tab_selected_bg";
	public static final String BUTTON_BG = "button_bg";
	public static final String ENABLE_SHARE = "enable_share";
	public static final String ENABLE_STICKERS = "enable_stickers";
}
