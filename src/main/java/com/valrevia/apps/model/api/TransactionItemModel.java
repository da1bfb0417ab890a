/*
 * Holds one line of a transaction, tied to it by transactionId, with a quantity and a double price
 * and no line total. Only getters are shown, so an instance does not change after it is built.
 */
package com.valrevia.apps.model.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a transaction. Sorts by id, ascending. Parcelable for the "model" extra of the
 * transaction detail screen.
 */
public class TransactionItemModel implements Comparable<TransactionItemModel>, Parcelable {
    private int id;
    private int transactionId;
    private String name;
    private int qty;
    private double price;

    /**
     * Reads in the order writeToParcel writes: id, transactionId, name, qty, price. Both sides
     * must change together or every later field reads the wrong bytes.
     */
    protected TransactionItemModel(Parcel in) {
        id = in.readInt();
        transactionId = in.readInt();
        name = in.readString();
        qty = in.readInt();
        price = in.readDouble();
    }

    public static final Creator<TransactionItemModel> CREATOR = new Creator<TransactionItemModel>() {
        @Override
        public TransactionItemModel createFromParcel(Parcel in) {
            return new TransactionItemModel(in);
        }

        @Override
        public TransactionItemModel[] newArray(int size) {
            return new TransactionItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(transactionId);
        dest.writeString(name);
        dest.writeInt(qty);
        dest.writeDouble(price);
    }

    public int getId() {
        return id;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public String getName() {
        return name;
    }

    public int getQty() {
        return qty;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int compareTo(TransactionItemModel other) {
        // Integer.compare avoids the overflow of id - other.id, which would misorder, for example,
        // Integer.MIN_VALUE against 1. Equal ids compare as 0, so a sorted set keeps only one of
        // them.
        return Integer.compare(id, other.id);
    }
}
