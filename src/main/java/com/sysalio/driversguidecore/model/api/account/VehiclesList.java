package com.sysalio.driversguidecore.model.api.account;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The vehicles of a customer. The row only ties the customer to its list; the vehicles are stored
 * in their own table (CustomerRepository).
 */
@DatabaseTable
public final class VehiclesList {
    @SerializedName("vehicles")
    private List<Vehicle> vehicles;
    @DatabaseField(generatedId = true)
    private transient Integer id;

    VehiclesList() {
    }

    public VehiclesList(Collection<Vehicle> vehicles, Integer id) {
        this.vehicles = vehicles != null ? new ArrayList<>(vehicles) : null;
        this.id = id;
    }

    public final List<Vehicle> getVehicles() {
        return vehicles;
    }

    public final void setVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }
}
