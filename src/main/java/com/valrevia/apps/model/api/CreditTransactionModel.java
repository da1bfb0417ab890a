/*
 * One credit movement read from the credit transactions answer; it has getters and no setters,
 * createdAt stays unparsed text, and amount is a binary floating-point double.
 */
package com.valrevia.apps.model.api;

/**
 * One credit movement, e.g. a top-up.
 */
public class CreditTransactionModel {
    private int id;
    private String description;
    private String createdAt;
    private double amount;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public double getAmount() {
        return amount;
    }
}
