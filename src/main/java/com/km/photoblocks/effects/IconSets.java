/*
 * Holds three fixed arrays with ten drawable resource ids each, one array per icon set.
 */
package com.km.photoblocks.effects;

/** Drawable resource ids for the icon sets. */
public class IconSets {

    /**
     * The ids are literal numbers, so they match drawables only while the generated resource table
     * assigns the same values.
     */
    public final static int[] ICON_SET_A = {2130837551, 2130837553, 2130837555, 2130837557, 2130837559, 2130837561,
            2130837563, 2130837565, 2130837567, 2130837550};

    public final static int[] ICON_SET_B = {2130837531, 2130837533, 2130837535, 2130837537, 2130837539, 2130837541,
            2130837543, 2130837545, 2130837547, 2130837530};

    public final static int[] ICON_SET_C = {2130837511, 2130837513, 2130837515, 2130837517, 2130837519, 2130837521,
            2130837523, 2130837525, 2130837527, 2130837510};
}
