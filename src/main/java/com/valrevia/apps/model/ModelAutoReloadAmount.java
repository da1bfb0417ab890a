package com.valrevia.apps.model;

/**
 * One row of the auto-reload amount list: the amount and its bonus as text, and whether it is
 * the checked row.
 */
public class ModelAutoReloadAmount {
    private String amount;
    private String extra;
    private boolean checked;

    public ModelAutoReloadAmount(String amount, String extra, boolean checked) {
        this.amount = amount;
        this.extra = extra;
        this.checked = checked;
    }

    public String getAmount() {
        return amount;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
