/*
 * Holds a customer's profile, credit balance and auto-reload settings as carried by the sign-in,
 * sign-up, customer update and top-up answers. Every field has a getter and none has a setter, so
 * an instance reflects only what was read in.
 */
package com.valrevia.apps.model.api;

/**
 * A customer account with its credit balance and reload settings.
 */
public class CustomerModel {
    private int id;
    private String fullname;
    private String email;
    private String gender;
    private String mobileNo;
    private String createdAt;
    private String updatedAt;
    private String deletedAt;
    /**
     * creditBalance and reloadAmount are binary doubles, so a sum such as 0.1 + 0.2 gives
     * 0.30000000000000004; round before showing or comparing.
     */
    private double creditBalance;
    private double reloadAmount;
    private boolean enableAutoReloadAmount;
    private String topUpPlanDescription;
    private String creditCardHash;

    public int getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public double getCreditBalance() {
        return creditBalance;
    }

    public double getReloadAmount() {
        return reloadAmount;
    }

    public boolean isEnableAutoReloadAmount() {
        return enableAutoReloadAmount;
    }

    public String getTopUpPlanDescription() {
        return topUpPlanDescription;
    }

    public String getCreditCardHash() {
        return creditCardHash;
    }
}
