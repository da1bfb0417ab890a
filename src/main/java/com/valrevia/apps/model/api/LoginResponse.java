package com.valrevia.apps.model.api;

/**
 * Answer of sign-in and sign-up: the access token and either a customer or a plain user.
 */
public class LoginResponse {
    private String message;
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String message;
        private TokenModel token;
        private CustomerModel customer;
        private UserModel user;

        public String getMessage() {
            return message;
        }

        public TokenModel getToken() {
            return token;
        }

        /**
         * Null when the account is a plain user.
         */
        public CustomerModel getCustomer() {
            return customer;
        }

        /**
         * Null when the account is a customer.
         */
        public UserModel getUser() {
            return user;
        }
    }
}
