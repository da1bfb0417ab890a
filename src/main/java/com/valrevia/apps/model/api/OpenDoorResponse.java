package com.valrevia.apps.model.api;

/**
 * Answer of opening a door: a message and, when known, the fridge that was opened.
 */
public class OpenDoorResponse {
    private String message;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String message;
        private FridgeModel smartFridge;

        public String getMessage() {
            return message;
        }

        /**
         * May be null.
         */
        public FridgeModel getSmartFridge() {
            return smartFridge;
        }
    }
}
