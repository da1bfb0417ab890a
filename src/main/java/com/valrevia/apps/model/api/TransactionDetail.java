package com.valrevia.apps.model.api;

import java.util.List;

/**
 * A transaction and its purchased items, as the detail screen shows them.
 */
public class TransactionDetail {
    private TransactionModel transaction;
    private List<PurchasedItem> purchasedItems;

    public TransactionModel getTransaction() {
        return transaction;
    }

    public List<PurchasedItem> getPurchasedItems() {
        return purchasedItems;
    }
}
