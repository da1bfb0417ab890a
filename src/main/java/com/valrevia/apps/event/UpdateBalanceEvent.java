package com.valrevia.apps.event;

/**
 * EventBus event: the customer's credit balance changed.
 */
public class UpdateBalanceEvent {
    private final double balance;

    public UpdateBalanceEvent(double balance) {
        this.balance = balance;
    }

    public double getBalance() {
        return balance;
    }
}
