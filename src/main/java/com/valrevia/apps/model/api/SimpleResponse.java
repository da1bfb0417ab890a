package com.valrevia.apps.model.api;

/**
 * Plain answer with a message; also the shape of every error body.
 */
public class SimpleResponse {
    private String message;
    private String errMsg;
    private Data data;

    public String getMessage() {
        return message;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
