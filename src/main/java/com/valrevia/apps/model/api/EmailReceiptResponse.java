/*
 * The server's text sits in data.message, apart from the top-level message, which has no getter
 * here; data is null when absent.
 */
package com.valrevia.apps.model.api;

/**
 * Answer of emailing receipts.
 */
public class EmailReceiptResponse {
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
