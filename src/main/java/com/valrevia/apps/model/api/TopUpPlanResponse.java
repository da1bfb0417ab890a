/*
 * ReloadAmountPresenter.topUpConfig hands this to its view; the plans are data.topupPlan, and
 * either level is null when absent.
 */
package com.valrevia.apps.model.api;

import java.util.List;

/**
 * The top-up plans on offer.
 */
public class TopUpPlanResponse {
    private String message;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<TopUpPlanModel> topupPlan;

        public List<TopUpPlanModel> getTopupPlan() {
            return topupPlan;
        }
    }
}
