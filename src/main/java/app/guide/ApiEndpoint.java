/*
 * Immutable pair of a base URL and an API key describing one backend endpoint, plus a singleton
 * subclass for a fixed VIN endpoint. Both values are checked for null at construction, so the
 * getters never return null.
 */
package app.guide;

import kotlin.jvm.internal.Intrinsics;


public class ApiEndpoint {
    private final String baseUrl;
    private final String apiKey;

    public static final class VinProdEndpoint extends ApiEndpoint {
        public static final VinProdEndpoint INSTANCE = new VinProdEndpoint();

        private VinProdEndpoint() {
            super("https://vehicle-utilities.example", "<VIN_API_KEY>");
        }

        @Override
        public boolean equals(Object other) {
            // Equality is by type only, and the private constructor leaves INSTANCE as the only
            // object of this class.
            return this == other || (other instanceof VinProdEndpoint);
        }

        @Override
        public int hashCode() {
            return 1947026412;
        }

        @Override
        public String toString() {
            return "VinProd";
        }
    }

    /**
     * The base class does not override equals, so two endpoints built from the same strings stay
     * unequal.
     */
    public ApiEndpoint(String baseUrl, String apiKey) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
    }

    public final String getApiKey() {
        return this.apiKey;
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }
}
