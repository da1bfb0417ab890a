/*
 * Holds the transactions at data.transaction in the order received; callers apply
 * TransactionModel's ordering themselves and must guard both levels against null.
 */
package com.valrevia.apps.model.api;

import java.util.List;

/**
 * The customer's transactions.
 */
public class TransactionResponse {
    private String message;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<TransactionModel> transaction;

        public List<TransactionModel> getTransaction() {
            return transaction;
        }
    }
}
