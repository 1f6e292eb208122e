package app.guide;

import java.util.Objects;

/**
 * The vehicles of the customer's account as the vehicle service (VURS) lists them.
 */
public final class VehicleCatalog {

    private VehicleCatalog() {
    }

    /**
     * One vehicle of the account: its VIN and its brand code ("BM", "MI" ...). Two entries are
     * equal when both values are, so a fetched list can be compared with the one shown.
     */
    public static final class Entry {
        private final String vin;
        private final String code;

        public Entry(String vin, String code) {
            this.vin = vin;
            this.code = code;
        }

        public String getVin() {
            return vin;
        }

        public String getCode() {
            return code;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) other;
            return Objects.equals(vin, entry.vin) && Objects.equals(code, entry.code);
        }

        @Override
        public int hashCode() {
            return Objects.hash(vin, code);
        }

        @Override
        public String toString() {
            return "Entry(vin=" + vin + ", code=" + code + ")";
        }
    }
}
