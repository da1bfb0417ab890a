package com.valrevia.apps.model.api;

import java.io.Serializable;
import java.util.List;

/**
 * A fridge or a shelf ("Fridge" or "Shelf" in type). Serializable so it can travel as the
 * "model" intent extra. Only shelves carry products.
 */
public class FridgeModel implements Serializable {
    private int id;
    private String name;
    private String type;
    private String address;
    private double latitude;
    private double longitude;
    private List<ProductModel> products;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<ProductModel> getProducts() {
        return products;
    }
}
