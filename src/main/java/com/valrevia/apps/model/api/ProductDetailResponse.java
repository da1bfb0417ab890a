/*
 * ProductDetailPresenter hands this to its view; the product sits at data.product, and data is
 * null when the answer omits it.
 */
package com.valrevia.apps.model.api;

/**
 * One product's details.
 */
public class ProductDetailResponse {
    private String message;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ProductDetailModel product;

        public ProductDetailModel getProduct() {
            return product;
        }
    }
}
