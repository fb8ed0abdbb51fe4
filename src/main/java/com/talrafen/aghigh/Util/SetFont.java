package com.talrafen.aghigh.Util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's fonts, loaded once from the assets.
 */
public class SetFont {

    /**
     * Kept for the whole process: the first context given loads each font, and later calls reuse
     * it.
     */
    private static Typeface standard;
    private static Typeface bold;

    public static Typeface setFontStandard(Context context) {
        if (standard == null)
            standard = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans_3.ttf");
        return standard;
    }

    public static Typeface setFontBold(Context context) {
        if (bold == null)
            bold = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans_Bold_3.ttf");
        return bold;
    }

    /** There is no light cut among the assets: the standard font stands for it. */
    public static Typeface setFontLight(Context context) {
        return setFontStandard(context);
    }
}
