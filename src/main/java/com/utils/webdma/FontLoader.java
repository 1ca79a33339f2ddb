/*
 * Creates typefaces by family name from those built into the platform; the context is not kept,
 * and each getter calls Typeface.create again.
 */
package com.utils.webdma;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Hands out the app's fonts, taken from the system typefaces.
 */
public class FontLoader {

    public FontLoader(Context context) {
    }

    public Typeface getLight() {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public Typeface getExtraBold() {
        return Typeface.create("sans-serif-black", Typeface.BOLD);
    }
}
