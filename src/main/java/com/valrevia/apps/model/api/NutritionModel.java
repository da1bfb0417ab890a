package com.valrevia.apps.model.api;

/**
 * One nutrition fact, e.g. ("Calories", "320 kcal").
 */
public class NutritionModel {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
