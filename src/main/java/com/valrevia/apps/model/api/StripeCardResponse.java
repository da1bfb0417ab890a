/*
 * StripePresenter.getCreditCard hands this to onGetCard; the cards are at data.stripeCardData, and
 * either level is null when the answer omits it.
 */
package com.valrevia.apps.model.api;

import java.util.List;

/**
 * The cards registered for the customer.
 */
public class StripeCardResponse {
    private String message;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<StripeCardDataModel> stripeCardData;

        public List<StripeCardDataModel> getStripeCardData() {
            return stripeCardData;
        }
    }
}
