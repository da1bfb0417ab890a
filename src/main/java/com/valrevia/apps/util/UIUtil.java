package com.valrevia.apps.util;

import android.view.View;

/**
 * Small view and text helpers.
 */
public class UIUtil {
    private static final long CLICK_BLOCK_MILLIS = 1000;

    /**
     * "salads" becomes "Salads". Null and empty text come back unchanged.
     */
    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Disables the view for one second, so a double tap acts once.
     */
    public static void avoidMultipleClicks(View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), CLICK_BLOCK_MILLIS);
    }
}
