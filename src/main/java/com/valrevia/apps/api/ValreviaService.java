package com.valrevia.apps.api;

import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.util.GsonUtil;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds the ValreviaApi client. Every request carries the stored access token in the
 * "accessToken" header, when one is stored.
 */
public class ValreviaService {

    private static final String DEFAULT_BASE_URL = "https://api.acmevending.example/api";

    /**
     * The API base URL; the system property "valrevia.api" overrides the default.
     */
    public static String getBaseUrl() {
        return System.getProperty("valrevia.api", DEFAULT_BASE_URL);
    }

    /**
     * A new client on each call, so it follows the current base URL.
     */
    public static ValreviaApi getApi() {
        return new RestAdapter.Builder()
                .setEndpoint(getBaseUrl())
                .setConverter(new GsonConverter(GsonUtil.getGson()))
                .setRequestInterceptor(request -> {
                    TokenModel token = LocalDataManager.getToken();
                    if (token != null && token.getToken() != null) {
                        request.addHeader("accessToken", token.getToken());
                    }
                })
                .build()
                .create(ValreviaApi.class);
    }
}
