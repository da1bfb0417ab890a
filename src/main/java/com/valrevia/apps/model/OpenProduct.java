package com.valrevia.apps.model;

/**
 * A product id and the quantity taken, as sent when paying for shelf products.
 */
public class OpenProduct {
    private int id;
    private int qty;

    public OpenProduct(int id, int qty) {
        this.id = id;
        this.qty = qty;
    }
}
