/*
 * Turns the vehicle list into JSON with Gson and keeps it under one key in a private preferences
 * file. getVehicles parses it back, setVehicles overwrites it and clear removes it.
 */
package app.vehicle;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.guide.VehicleCatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last vehicle list fetched from the account's vehicle service, so the garage can show
 * it before (or without) a new fetch.
 */
public final class VehicleStore {
    private static final String PREFS = "VEHICLE_STORE";
    private static final String KEY_VEHICLES = "vehicles";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public VehicleStore(Context context) {
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public List<VehicleCatalog.Entry> getVehicles() {
        String json = preferences.getString(KEY_VEHICLES, null);
        // When nothing has been saved or the list was cleared, an empty list is returned rather
        // than null.
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type, so Gson builds Entry objects rather than generic
        // maps.
        return gson.fromJson(json, new TypeToken<List<VehicleCatalog.Entry>>() { }.getType());
    }

    public void setVehicles(List<VehicleCatalog.Entry> vehicles) {
        // The whole list replaces the previous one; apply writes it in the background.
        preferences.edit().putString(KEY_VEHICLES, gson.toJson(vehicles)).apply();
    }

    public void clear() {
        preferences.edit().remove(KEY_VEHICLES).apply();
    }
}
