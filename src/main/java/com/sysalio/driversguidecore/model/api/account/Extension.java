package com.sysalio.driversguidecore.model.api.account;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Free key/value data of a vehicle (e.g. "vehicleDescription"). Stored with the vehicle; its
 * parameters are rows that point back at it.
 */
@DatabaseTable
public final class Extension {
    @SerializedName("parameters")
    @ForeignCollectionField(eager = true)
    private Collection<Parameter> parameters;
    @DatabaseField(generatedId = true)
    private transient Integer id;

    Extension() {
    }

    public Extension(List<Parameter> parameters, Integer id) {
        this.parameters = parameters != null ? new ArrayList<>(parameters) : null;
        this.id = id;
    }

    // Default-argument form: a set mask bit leaves that argument at its default, null.
    public Extension(List<Parameter> parameters, Integer id, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : parameters, (mask & 2) != 0 ? null : id);
    }

    public final Collection<Parameter> getParameters() {
        return parameters;
    }

    public final Integer getId() {
        return id;
    }
}
