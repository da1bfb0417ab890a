// Stand-in written for this project for Stripe's Android SDK (com.stripe:stripe-android): card
// tokenization is a payment service, so the app's calls are answered here on the device.
package com.stripe.android.model;

/**
 * A card token: its id and the card it was made from.
 */
public class Token {
    private final String id;
    private final Card card;

    public Token(String id, Card card) {
        this.id = id;
        this.card = card;
    }

    public String getId() {
        return id;
    }

    public Card getCard() {
        return card;
    }
}
