/*
 * Holds the customer record as Gson reads it from JSON and ORMLite stores it in its own table,
 * with the vehicles list in a separate table linked by foreign key. The account response sits
 * beside the stored fields in a transient field with no column, so it is neither serialized nor
 * saved and comes back null from a load until setAccountResponse is called. Setters change the
 * names and the account; copy gives a new object over the same values.
 */
package com.sysalio.driversguidecore.model.api.account;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The customer record of the account: names, the vehicles and the gcid that ties it to the
 * account. The account itself is attached when the customer is cached, not stored with it.
 */
@DatabaseTable
public final class Customer {
    @DatabaseField(generatedId = true)
    private transient Integer id;
    @SerializedName("firstName")
    @DatabaseField
    private String firstName;
    @SerializedName("lastName")
    @DatabaseField
    private String lastName;
    @SerializedName("vehiclesList")
    @DatabaseField(foreign = true, foreignAutoCreate = true)
    private VehiclesList vehiclesList;
    @SerializedName("partnerCategory")
    @DatabaseField
    private String partnerCategory;
    @SerializedName("gcid")
    @DatabaseField
    private String gcid;
    @SerializedName("salutation")
    @DatabaseField
    private String salutation;
    @SerializedName("title")
    @DatabaseField
    private String title;
    private transient AccountResponse accountResponse;

    Customer() {
    }

    public Customer(Integer id, String firstName, String lastName, VehiclesList vehiclesList, String partnerCategory,
                    String gcid, String salutation, String title, AccountResponse accountResponse) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.vehiclesList = vehiclesList;
        this.partnerCategory = partnerCategory;
        this.gcid = gcid;
        this.salutation = salutation;
        this.title = title;
        this.accountResponse = accountResponse;
    }

    // Default-argument form: a set mask bit leaves that argument at its default, null.
    public Customer(Integer id, String firstName, String lastName, VehiclesList vehiclesList, String partnerCategory,
                    String gcid, String salutation, String title, AccountResponse accountResponse, int mask,
                    DefaultConstructorMarker marker) {
        // Each bit stands for one parameter in order, from 1 for id to 256 for accountResponse;
        // mask 3 passes null for id and firstName and keeps the rest.
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : firstName, (mask & 4) != 0 ? null : lastName,
                (mask & 8) != 0 ? null : vehiclesList, (mask & 16) != 0 ? null : partnerCategory,
                (mask & 32) != 0 ? null : gcid, (mask & 64) != 0 ? null : salutation, (mask & 128) != 0 ? null : title,
                (mask & 256) != 0 ? null : accountResponse);
    }

    public final Customer copy() {
        // The copy is shallow: it shares the vehiclesList and accountResponse objects and keeps
        // the same id, so it refers to the same stored row.
        return new Customer(id, firstName, lastName, vehiclesList, partnerCategory, gcid, salutation, title, accountResponse);
    }

    public final String getFirstName() {
        return firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final VehiclesList getVehiclesList() {
        return vehiclesList;
    }

    public final String getGcid() {
        return gcid;
    }

    public final AccountResponse getAccountResponse() {
        return accountResponse;
    }

    public final void setAccountResponse(AccountResponse accountResponse) {
        this.accountResponse = accountResponse;
    }
}
