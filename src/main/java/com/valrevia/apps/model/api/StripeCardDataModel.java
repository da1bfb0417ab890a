package com.valrevia.apps.model.api;

/**
 * One registered card. recurringDetail is set only for cards stored through the payment
 * gateway's recurring contract, and is null otherwise.
 */
public class StripeCardDataModel {
    private String id;
    private String brand;
    private String last4;
    private RecurringDetail recurringDetail;

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getLast4() {
        return last4;
    }

    public RecurringDetail getRecurringDetail() {
        return recurringDetail;
    }

    public static class RecurringDetail {
        private String variant;
        private Card card;

        public String getVariant() {
            return variant;
        }

        public Card getCard() {
            return card;
        }

        public static class Card {
            private String number;

            public String getNumber() {
                return number;
            }
        }
    }
}
