/*
 * Gson model for one support ticket in the ticket list reply. Every field, including the id,
 * ticket number, status, department and priority, is kept as the string sent, with the JSON key
 * ticket_num mapped to ticketNum; only getters are exposed, so the values stay as parsed.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class TicketsItem {
    @SerializedName("id")
    private String id;
    @SerializedName("ticket_num")
    private String ticketNum;
    @SerializedName("status")
    private String status;
    @SerializedName("department")
    private String department;
    @SerializedName("priority")
    private String priority;
    @SerializedName("description")
    private String description;

    public String getId() {
        return id;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public String getStatus() {
        return status;
    }

    public String getDepartment() {
        return department;
    }

    public String getPriority() {
        return priority;
    }

    public String getDescription() {
        return description;
    }
}
