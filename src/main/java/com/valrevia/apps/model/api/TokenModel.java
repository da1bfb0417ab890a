package com.valrevia.apps.model.api;

/**
 * The access token sent as the "accessToken" header.
 */
public class TokenModel {
    private String token;

    public String getToken() {
        return token;
    }
}
