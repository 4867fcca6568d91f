/*
 * Gson reply for the ticket list: a boolean isSuccess, and the tickets read from the "tickets"
 * key, which stay null if the key is absent.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketsResponse {
    @SerializedName("isSuccess")
    private boolean isSuccess;
    @SerializedName("tickets")
    private List<TicketsItem> tickets;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public List<TicketsItem> getTickets() {
        return tickets;
    }
}
