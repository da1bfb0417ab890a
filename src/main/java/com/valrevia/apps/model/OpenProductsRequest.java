package com.valrevia.apps.model;

import java.util.ArrayList;

/**
 * JSON body of a shelf payment: {"token": "..", "products": [{"id": 11, "qty": 2}]}.
 */
public class OpenProductsRequest {
    private String token;
    private ArrayList<OpenProduct> products;

    public OpenProductsRequest(String token, ArrayList<OpenProduct> products) {
        this.token = token;
        this.products = products;
    }
}
