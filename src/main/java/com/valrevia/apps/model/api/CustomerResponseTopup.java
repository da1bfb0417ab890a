package com.valrevia.apps.model.api;

/**
 * Answer of a top-up, carrying the customer with the new balance.
 */
public class CustomerResponseTopup {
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
