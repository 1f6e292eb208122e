/*
 * Helpers over account vehicles: distinctVehicles filters and de-duplicates them by VIN, using
 * getVehicleDescription to choose between duplicates, and getVehicleDescription reads the
 * vehicleDescription parameter of a vehicle's extension.
 */
package app.support;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.sysalio.driversguidecore.model.api.account.Extension;
import com.sysalio.driversguidecore.model.api.account.Parameter;
import com.sysalio.driversguidecore.model.api.account.Vehicle;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class VehicleUtilsKt {
    /** Keeps vehicles with a 17-character VIN, one per VIN, preferring one that has a description. */
    public static final List distinctVehicles(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        Collection arrayList = new ArrayList();
        for (Object obj : collection) {
            CharSequence vin = ((Vehicle) obj).getVin();
            // Only VINs of exactly 17 characters pass; null and empty VINs fail both checks.
            if (!(vin == null || vin.length() == 0)) {
                String vinString = ((Vehicle) obj).getVin();
                if ((vinString != null ? vinString.length() : 0) == 17) {
                    arrayList.add(obj);
                }
            }
        }
        List arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Vehicle vehicle = (Vehicle) it.next();
            Iterator it2 = arrayList2.iterator();
            // Linear search for an already kept vehicle with the same VIN; index becomes -1 when
            // none exists.
            int index = 0;
            while (true) {
                if (!it2.hasNext()) {
                    index = -1;
                    break;
                }
                if (Intrinsics.areEqual(((Vehicle) it2.next()).getVin(), vehicle.getVin())) {
                    break;
                }
                index++;
            }
            if (index == -1) {
                arrayList2.add(vehicle);
            } else {
                Vehicle vehicle2 = (Vehicle) arrayList2.get(index);
                // A kept vehicle without a description is replaced by the first later one that has
                // one, and the newcomer goes to the end, so order can change. Example: A without
                // description, B, then A with description give B, A with description. Once the
                // kept one has a description, later duplicates are dropped.
                if (getVehicleDescription(vehicle2) == null && getVehicleDescription(vehicle) != null) {
                    arrayList2.remove(index);
                    arrayList2.add(vehicle);
                }
            }
        }
        return CollectionsKt.toList(arrayList2);
    }

    public static final String getVehicleDescription(Vehicle vehicle) {
        Intrinsics.checkNotNullParameter(vehicle, "<this>");
        Object next;
        Extension extension = vehicle.getExtension();
        if (extension != null) {
            Iterable parameters = extension.getParameters();
            if (parameters != null) {
                Iterator it = parameters.iterator();
                while (true) {
                    // The first parameter keyed vehicleDescription wins; null results from a
                    // missing extension, a missing parameter list, no such key, or a null value in
                    // that parameter.
                    if (!it.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it.next();
                    if (Intrinsics.areEqual(((Parameter) next).getKey(), "vehicleDescription")) {
                        break;
                    }
                }
                Parameter parameter = (Parameter) next;
                if (parameter != null) {
                    return parameter.getValue();
                }
                return null;
            }
            return null;
        }
        return null;
    }
}
