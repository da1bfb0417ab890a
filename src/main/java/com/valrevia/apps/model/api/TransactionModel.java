package com.valrevia.apps.model.api;

import java.util.List;

/**
 * One transaction with its items. Sorts newest first: transactionDate is an ISO UTC string
 * ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), so comparing the strings compares the dates.
 */
public class TransactionModel implements Comparable<TransactionModel> {
    private int id;
    private String transactionDate;
    private String locality;
    private String comment;
    private double amount;
    private double tax;
    private List<TransactionItemModel> transactionItems;

    public int getId() {
        return id;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getLocality() {
        return locality;
    }

    public String getComment() {
        return comment;
    }

    public double getAmount() {
        return amount;
    }

    public double getTax() {
        return tax;
    }

    public List<TransactionItemModel> getTransactionItems() {
        return transactionItems;
    }

    @Override
    public int compareTo(TransactionModel other) {
        // A missing date sorts last.
        if (transactionDate == null) return other.transactionDate == null ? 0 : 1;
        if (other.transactionDate == null) return -1;
        return other.transactionDate.compareTo(transactionDate);
    }
}
