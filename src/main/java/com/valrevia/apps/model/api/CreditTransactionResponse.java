package com.valrevia.apps.model.api;

import java.util.List;

/**
 * The customer's credit movements; data is the list itself.
 */
public class CreditTransactionResponse {
    private String message;
    private List<CreditTransactionModel> data;

    public List<CreditTransactionModel> getData() {
        return data;
    }
}
