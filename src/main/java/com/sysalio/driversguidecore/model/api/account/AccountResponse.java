/*
 * Maps the account JSON's gcid and active fields for Gson and stores them as one ORMLite row keyed
 * by a generated id.
 */
package com.sysalio.driversguidecore.model.api.account;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The user's account as the customer account service returns it, kept as one table row.
 */
@DatabaseTable
public final class AccountResponse {
    /**
     * transient keeps the database id out of Gson serialization; ORMLite still fills it.
     */
    @DatabaseField(generatedId = true)
    private transient Integer id;
    @SerializedName("gcid")
    @DatabaseField
    private String gcid;
    @SerializedName("active")
    @DatabaseField
    private boolean active;

    /**
     * The no-argument constructor lets ORMLite build objects when it reads rows.
     */
    AccountResponse() {
    }

    public AccountResponse(String gcid, boolean active) {
        this.gcid = gcid;
        this.active = active;
    }

    public final String getGcid() {
        return gcid;
    }

    public final boolean isActive() {
        return active;
    }
}
