/*
 * Holds a user's profile fields. Getters exist only for fullname, email and mobileNo, while every
 * field has a setter, so id, gender and the three timestamps can be written onto an instance but
 * not read back through this class.
 */
package com.valrevia.apps.model.api;

/**
 * A plain user account (no credit or cards). The profile screen copies customer answers onto it.
 */
public class UserModel {
    private int id;
    private String fullname;
    private String email;
    private String gender;
    private String mobileNo;
    private String createdAt;
    private String updatedAt;
    private String deletedAt;

    public String getFullname() {
        return fullname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }
}
