/*
 * Holds one product's full details for the detail view. Merchant and category are nested objects
 * with one field each, so callers reach them through getMerchant().getCompanyName() and
 * getCategory().getTitle(), guarding each level against null.
 */
package com.valrevia.apps.model.api;

import java.util.List;

/**
 * A product with its merchant, category and nutrition facts.
 */
public class ProductDetailModel {
    private int id;
    private String name;
    private String description;
    /**
     * basePrice is a double with no currency attached; formatting and rounding are left to the
     * caller.
     */
    private double basePrice;
    private String imageUrl;
    private Merchant merchant;
    private Category category;
    /**
     * Name and value pairs in the order received; null when the answer has none.
     */
    private List<NutritionModel> nutrition;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public Category getCategory() {
        return category;
    }

    public List<NutritionModel> getNutrition() {
        return nutrition;
    }

    public static class Merchant {
        private String companyName;

        public String getCompanyName() {
            return companyName;
        }
    }

    public static class Category {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
