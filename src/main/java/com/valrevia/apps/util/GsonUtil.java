package com.valrevia.apps.util;

import com.google.gson.Gson;

/**
 * The one Gson instance, used for the API and for stored data.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
