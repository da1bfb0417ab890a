/*
 * FridgePresenter delivers this for both its nearby and all requests; the list is data.fridge, and
 * either level is null when absent.
 */
package com.valrevia.apps.model.api;

import java.util.List;

/**
 * A list of fridges and shelves.
 */
public class FridgeResponse {
    private String message;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<FridgeModel> fridge;

        public List<FridgeModel> getFridge() {
            return fridge;
        }
    }
}
