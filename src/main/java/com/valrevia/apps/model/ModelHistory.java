package com.valrevia.apps.model;

import com.valrevia.apps.model.api.TransactionItemModel;

/**
 * One row of the history list: a HEADER holds the transaction date (a String), a CONTENT holds a
 * TransactionItemModel.
 */
public class ModelHistory {
    private Type type;
    private Object object;

    public ModelHistory(Type type, Object object) {
        this.type = type;
        this.object = object;
    }

    public Type getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Only for CONTENT rows; a HEADER row throws ClassCastException.
     */
    public TransactionItemModel getTransactionItemModel() {
        return (TransactionItemModel) object;
    }

    public enum Type { HEADER, CONTENT }
}
