/*
 * Wraps the login reply: a String success flag and message, a multiple_account boolean, and lists
 * that Gson builds from the user, company and plan_details arrays. Gson uses the no-arg
 * constructor, while the two-argument one builds a response locally from a user list and a user
 * type. A list whose key the reply omits stays null.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoginResponse {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("message")
    private String message;

    /**
     * These lists are public and also have getters and setters, so code may read or replace them
     * either way.
     */
    @SerializedName("user")
    public ArrayList<UserDetails> userDetailsArrayList;
    @SerializedName("company")
    public ArrayList<CompanyDetails> companyDetailsArrayList;
    @SerializedName("plan_details")
    public ArrayList<CompanyPlasItems> companyPlasItems;

    /**
     * This field has no annotation, so Gson binds it under the name userType when no custom naming
     * policy is set.
     */
    private String userType;

    /**
     * A missing key leaves this false, because the no-arg constructor keeps the Java default.
     */
    @SerializedName("multiple_account")
    private boolean multiple_account;

    public boolean isMultiple_account() {
        return multiple_account;
    }

    public void setMultiple_account(boolean multiple_account) {
        this.multiple_account = multiple_account;
    }

    public ArrayList<CompanyDetails> getCompanyDetailsArrayList() {
        return companyDetailsArrayList;
    }

    public void setCompanyDetailsArrayList(ArrayList<CompanyDetails> companyDetailsArrayList) {
        this.companyDetailsArrayList = companyDetailsArrayList;
    }

    public ArrayList<CompanyPlasItems> getCompanyPlasItems() {
        return companyPlasItems;
    }

    public void setCompanyPlasItems(ArrayList<CompanyPlasItems> companyPlasItems) {
        this.companyPlasItems = companyPlasItems;
    }

    public LoginResponse() {
    }

    public LoginResponse(ArrayList<UserDetails> userDetailsArrayList, String userType) {
        this.userDetailsArrayList = userDetailsArrayList;
        this.userType = userType;

    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<UserDetails> getUserDetailsArrayList() {
        return userDetailsArrayList;
    }

    public void setUserDetailsArrayList(ArrayList<UserDetails> userDetailsArrayList) {
        this.userDetailsArrayList = userDetailsArrayList;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
