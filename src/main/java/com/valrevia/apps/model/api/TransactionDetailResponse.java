package com.valrevia.apps.model.api;

/**
 * One transaction with the items bought in it.
 */
public class TransactionDetailResponse {
    private String message;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private TransactionDetail transactionDetail;

        public TransactionDetail getTransactionDetail() {
            return transactionDetail;
        }
    }
}
