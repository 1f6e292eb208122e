package com.sysalio.driversguidecore.model.api.account;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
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

    // Default-argument form: a set mask bit leaves that argument at its default, null.
    public VehiclesList(Collection<Vehicle> vehicles, Integer id, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : vehicles, (mask & 2) != 0 ? null : id);
    }

    public final List<Vehicle> getVehicles() {
        return vehicles;
    }

    public final void setVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }
}
