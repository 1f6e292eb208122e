/*
 * Stores one string per VIN; save takes the value before the VIN.
 */
package app.support;

public interface VinStorage {
    String load(String vin);

    void save(String value, String vin);
}
