package com.valrevia.apps.model.api;

/**
 * One item bought in a transaction, with its image.
 */
public class PurchasedItem {
    private String name;
    private String imageUrl;
    private int qty;
    private double price;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getQty() {
        return qty;
    }

    public double getPrice() {
        return price;
    }
}
