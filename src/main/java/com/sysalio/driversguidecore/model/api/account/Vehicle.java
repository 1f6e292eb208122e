/*
 * Holds one vehicle of the customer's account, read from JSON by Gson through the serialized names
 * and stored as a row by OrmLite. The id is generated by the database and, being transient, is
 * skipped by Gson in both directions. The extension is a foreign row that is created together with
 * the vehicle and loaded back with it.
 */
package com.sysalio.driversguidecore.model.api.account;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A vehicle of the customer's account. Stored rows keep the extension (and so its parameters)
 * with the vehicle.
 */
@DatabaseTable
public final class Vehicle {
    /**
     * Assigned by OrmLite when the row is inserted; null until then.
     */
    @DatabaseField(generatedId = true)
    private transient Integer id;
    @SerializedName("model")
    @DatabaseField
    private String model;
    @SerializedName("vin")
    @DatabaseField
    private String vin;
    @SerializedName("brand")
    @DatabaseField
    private String brand;
    /**
     * Saving a vehicle whose extension has no id yet inserts the extension first; reading a
     * vehicle fills in the whole extension, not just its id.
     */
    @SerializedName("extension")
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Extension extension;
    @SerializedName("added")
    @DatabaseField
    private Boolean added;
    @SerializedName("licensePlate")
    @DatabaseField
    private String licensePlate;
    @SerializedName("nickname")
    @DatabaseField
    private String nickname;

    Vehicle() {
    }

    public Vehicle(Integer id, String model, String vin, String brand, Extension extension, Boolean added,
                   String licensePlate, String nickname) {
        this.id = id;
        this.model = model;
        this.vin = vin;
        this.brand = brand;
        this.extension = extension;
        this.added = added;
        this.licensePlate = licensePlate;
        this.nickname = nickname;
    }

    // Default-argument form: a set mask bit leaves that argument at its default, null.
    public Vehicle(Integer id, String model, String vin, String brand, Extension extension, Boolean added,
                   String licensePlate, String nickname, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 (2|4) passes model and vin as null and keeps the other six
        // arguments.
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : model, (mask & 4) != 0 ? null : vin,
                (mask & 8) != 0 ? null : brand, (mask & 16) != 0 ? null : extension, (mask & 32) != 0 ? null : added,
                (mask & 64) != 0 ? null : licensePlate, (mask & 128) != 0 ? null : nickname);
    }

    public final String getVin() {
        return vin;
    }

    public final String getBrand() {
        return brand;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final Extension getExtension() {
        return extension;
    }

    /**
     * Takes a primitive, so this setter never stores null; a null flag comes only from
     * construction or deserialization.
     */
    public final void setAdded(boolean added) {
        this.added = added;
    }

    public final Boolean getAdded() {
        return added;
    }

    public final String getNickname() {
        return nickname;
    }

    @Override
    public String toString() {
        return "Vehicle(vin=" + vin + ", model=" + model + ", brand=" + brand + ")";
    }
}
