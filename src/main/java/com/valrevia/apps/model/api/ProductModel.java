/*
 * Carries one shelf product between screens in both Parcel and Java-serialized form. The Parcel
 * constructor and writeToParcel mirror each other field by field, and the two setters let the cart
 * change qty and quantity before the object is passed on, so those changes travel with it.
 */
package com.valrevia.apps.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A product on a shelf. Parcelable for the checkout and detail extras, Serializable because it
 * sits inside a FridgeModel extra. qty is the cart count; quantity is the count shown by the
 * shelf rows, kept as text.
 */
public class ProductModel implements Parcelable, Serializable {
    private int id;
    private String name;
    private String description;
    private double price;
    private String imageUrlHttp;
    private int qty;
    private String quantity;

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, description, price,
     * imageUrlHttp, qty, quantity. A field added to one side but not the other shifts every later
     * read.
     */
    protected ProductModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        price = in.readDouble();
        imageUrlHttp = in.readString();
        qty = in.readInt();
        quantity = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel, so it must
     * keep that name and modifiers.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeDouble(price);
        dest.writeString(imageUrlHttp);
        dest.writeInt(qty);
        dest.writeString(quantity);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public String getImageUrlHttp() {
        return imageUrlHttp;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
