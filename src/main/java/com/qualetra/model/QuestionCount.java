/*
 * Holds a reply about question allowances: a success flag, a message, the total question count,
 * bought and allowed figures, an expiry date and the questions left. Every value is a String taken
 * directly from the JSON key in its annotation, so callers must parse the numbers and handle null
 * when a key is absent. No constructor is declared, so Gson uses the implicit one.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class QuestionCount {
    @SerializedName("isSuccess")
    private String isSuccess;
    @SerializedName("message")
    private String message;
    @SerializedName("question_count")
    private String question_count;
    @SerializedName("bought")
    private String bought;
    @SerializedName("allowed")
    private String allowed;
    /**
     * The expiry date is stored as unparsed text in whatever format the server sends.
     */
    @SerializedName("expiry_date")
    private String expiry_date;
    @SerializedName("left_question")
    private String left_question;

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

    public String getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(String question_count) {
        this.question_count = question_count;
    }

    public String getBought() {
        return bought;
    }

    public void setBought(String bought) {
        this.bought = bought;
    }

    public String getAllowed() {
        return allowed;
    }

    public void setAllowed(String allowed) {
        this.allowed = allowed;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getLeft_question() {
        return left_question;
    }

    public void setLeft_question(String left_question) {
        this.left_question = left_question;
    }
}
