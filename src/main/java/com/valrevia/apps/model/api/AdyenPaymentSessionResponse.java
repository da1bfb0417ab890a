package com.valrevia.apps.model.api;

/**
 * Payment session answer. Only the type is used (a StripePresenter.View callback); no call
 * returns it.
 */
public class AdyenPaymentSessionResponse {
}
