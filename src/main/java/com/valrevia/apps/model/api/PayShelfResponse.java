package com.valrevia.apps.model.api;

/**
 * Answer of paying for shelf products: the id of the transaction made.
 */
public class PayShelfResponse {
    private String message;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String transactionId;

        public String getTransactionId() {
            return transactionId;
        }
    }
}
