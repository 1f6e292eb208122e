/*
 * Helpers, reached through the companion, that relate manuals and account vehicles by VIN: finding
 * manuals whose VIN matches no vehicle, listing the VINs of distinct vehicles optionally limited
 * to supported brands, and dropping a demo manual. Each helper builds a new list in input order
 * and does not modify its inputs.
 */
package app.support;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import brands.BrandSupport;

import com.sysalio.driversguidecore.model.api.account.Vehicle;
import com.sysalio.driversguidecore.model.data.Brand;
import com.sysalio.driversguidecore.model.data.Manual;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class ManualUtils {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final List getUnownedManuals(List appManuals, List customerVehicles) {
            Intrinsics.checkNotNullParameter(appManuals, "appManuals");
            Intrinsics.checkNotNullParameter(customerVehicles, "customerVehicles");
            List arrayList = new ArrayList();
            // For each manual a linear scan of the vehicles looks for an equal VIN, so the cost is
            // manuals times vehicles, and areEqual treats two null VINs as equal. Example: manuals
            // with VINs A and B and one vehicle with B give [A].
            for (Object obj : appManuals) {
                Iterator it = customerVehicles.iterator();
                int index = 0;
                while (true) {
                    if (it.hasNext()) {
                        if (!Intrinsics.areEqual(((Vehicle) it.next()).getVin(), ((Manual) obj).getVin())) {
                            index++;
                        } else {
                            break;
                        }
                    } else {
                        index = -1;
                        break;
                    }
                }
                if (index < 0) {
                    arrayList.add(obj);
                }
            }
            return arrayList;
        }

        public final List getVinsOfVehicles(Collection vehicles, boolean filterByBrand) {
            // A vehicle stays only when its brand is non-null, parses to a Brand and BrandSupport
            // reports it supported; a null collection stays null and ends in an empty list.
            if (filterByBrand) {
                ArrayList filtered;
                if (vehicles != null) {
                    filtered = new ArrayList();
                    for (Object obj : vehicles) {
                        String brandName = ((Vehicle) obj).getBrand();
                        boolean supported = false;
                        if (brandName != null) {
                            Brand brand = Brand.Companion.fromString(brandName);
                            if (brand != null) {
                                supported = BrandSupport.INSTANCE.isSupported(brand);
                            }
                        }
                        if (supported) {
                            filtered.add(obj);
                        }
                    }
                } else {
                    filtered = null;
                }
                vehicles = filtered;
            }
            if (vehicles != null) {
                // distinctVehicles keeps only vehicles with 17-character VINs, one per VIN, so the
                // non-null check on each VIN below holds.
                List distinct = VehicleUtilsKt.distinctVehicles(vehicles);
                if (distinct != null) {
                    List vins = new ArrayList(CollectionsKt.collectionSizeOrDefault(distinct, 10));
                    for (Object obj : distinct) {
                        String vin = ((Vehicle) obj).getVin();
                        Intrinsics.checkNotNull(vin);
                        vins.add(vin);
                    }
                    return vins;
                }
            }
            // Also reached when the input collection is null.
            return CollectionsKt.emptyList();
        }

        public final List excludeDemoManuals(Collection manuals, String demoVin) {
            Intrinsics.checkNotNullParameter(manuals, "manuals");
            Intrinsics.checkNotNullParameter(demoVin, "demoVin");
            ArrayList result = new ArrayList();
            for (Object obj : manuals) {
                // Manuals with a null VIN are kept, since null never equals the non-null demoVin.
                if (!Intrinsics.areEqual(((Manual) obj).getVin(), demoVin)) {
                    result.add(obj);
                }
            }
            return result;
        }
    }
}
