/*
 * Wraps the customer in data.customer; data stays null when the answer lacks it, so
 * getData().getCustomer() then throws NullPointerException.
 */
package com.valrevia.apps.model.api;

/**
 * Answer carrying the updated customer.
 */
public class CustomerResponse {
    private String message;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private CustomerModel customer;

        public CustomerModel getCustomer() {
            return customer;
        }
    }
}
