// Stand-in written for this project for Stripe's Android SDK (com.stripe:stripe-android): card
// tokenization is a payment service, so tokens are made here from the card, after the checks a
// tokenization would make (card number and expiry).
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns cards into tokens. Every token made is kept so that the API stand-in can look it up, as
 * the API server would ask Stripe's servers.
 */
public class Stripe {
    private static final Map<String, Token> TOKENS = new ConcurrentHashMap<>();

    public Stripe(Context context) {
        // No account or network: the context is not needed here.
    }

    /**
     * Checks the card and answers on the caller's thread, before returning: onError for a bad
     * number or expiry, else onSuccess with a new token "tok_...".
     */
    public void createToken(Card card, TokenCallback callback) {
        if (!card.validateNumber()) {
            callback.onError(new Exception("Your card's number is invalid."));
        } else if (!card.validateExpiryDate()) {
            callback.onError(new Exception("Your card's expiration date is invalid."));
        } else {
            String id = "tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            Token token = new Token(id, card);
            TOKENS.put(id, token);
            callback.onSuccess(token);
        }
    }

    /** The token made with this id, or null when none was. */
    public static Token retrieveToken(String id) {
        return id == null ? null : TOKENS.get(id);
    }
}
