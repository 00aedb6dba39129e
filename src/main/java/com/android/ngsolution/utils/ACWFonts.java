/*
 * A lazily created singleton that loads four weights of the Raleway typeface from font files in
 * the app's assets folder.
 */
package com.android.ngsolution.utils;

import android.content.Context;
import android.graphics.Typeface;

public class ACWFonts {

    private static ACWFonts instance;

    public static ACWFonts getInstance() {
        if (instance == null) {
            instance = new ACWFonts();
        }
        return instance;
    }

    /**
     * Each call builds a new Typeface from the asset file, and nothing is cached between calls. A
     * missing asset makes createFromAsset throw.
     */
    public Typeface getRalewayRegularFont(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "fonts/RALEWAY-REGULAR.TTF");
    }
    public Typeface getRalewayMediumFont(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "fonts/RALEWAY-MEDIUM.TTF");
    }

    public Typeface getRalewaySemiBoldFont(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "fonts/RALEWAY-SEMIBOLD.TTF");
    }

    public Typeface getRalewayBoldFont(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "fonts/RALEWAY-BOLD.TTF");
    }
}
