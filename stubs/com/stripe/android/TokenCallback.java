// Stand-in written for this project for Stripe's Android SDK (com.stripe:stripe-android): card
// tokenization is a payment service, so the app's calls are answered here on the device.
package com.stripe.android;

import com.stripe.android.model.Token;

/**
 * Receives the outcome of {@link Stripe#createToken}.
 */
public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}
