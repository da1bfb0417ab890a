/*
 * The confirmation text sits in data.message; the top-level message has no getter here, and data
 * is null when absent.
 */
package com.valrevia.apps.model.api;

/**
 * Answer of saving a transaction comment.
 */
public class UpdateCommentResponse {
    private String message;
    private Data data;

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
