package com.valrevia.apps.model.api;

/**
 * A top-up plan: the credit paid for and the bonus credit it adds.
 */
public class TopUpPlanModel {
    private double topupCredit;
    private double extraCredit;

    public double getTopupCredit() {
        return topupCredit;
    }

    public double getExtraCredit() {
        return extraCredit;
    }
}
