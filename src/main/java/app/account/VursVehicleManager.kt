/*
 * Loads the signed-in customer's vehicles from a GraphQL vehicle service and keeps the last list
 * in the VehicleStore. loadVehicles runs on the IO dispatcher because fetchVehicles makes a
 * blocking OkHttp call. It stores each successful fetch and returns the kept list when a fetch
 * fails.
 */
package app.account

import app.guide.EndpointResolver
import app.guide.VehicleCatalog
import app.session.SessionStore
import app.vehicle.VehicleStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.io.IOException

/**
 * The vehicles of the signed-in customer from the vehicle service (VURS, GraphQL). The last list
 * fetched is kept in the VehicleStore: a load returns it unless asked to fetch anew or nothing is
 * kept, and a failed fetch falls back to it.
 */
class VursVehicleManager(
    private val vehicleStore: VehicleStore,
    private val sessionStore: SessionStore?,
    private val client: OkHttpClient
) {

    fun getVehicles(): List<VehicleCatalog.Entry> = vehicleStore.getVehicles()

    fun clear() {
        vehicleStore.clear()
    }

    suspend fun loadVehicles(gcid: String, clearCache: Boolean): List<VehicleCatalog.Entry> = withContext(Dispatchers.IO) {
        val kept = vehicleStore.getVehicles()
        // The kept list answers the call unless clearCache is set or the list is empty, so a
        // stored empty list sends a fresh request on every load.
        if (!clearCache && kept.isNotEmpty()) {
            return@withContext kept
        }
        try {
            val vehicles = fetchVehicles(gcid)
            vehicleStore.setVehicles(vehicles)
            vehicles
        } catch (e: IOException) {
            Timber.e(e, "Vehicle list not loaded")
            // A failed fetch leaves the store unchanged and returns what was kept, which may be
            // empty.
            kept
        } catch (e: RuntimeException) {
            // Parse failures land here: a null body, or a missing data or vehicles member, ends in
            // a runtime exception rather than an IOException.
            Timber.e(e, "Vehicle list not readable")
            kept
        }
    }

    private fun fetchVehicles(gcid: String): List<VehicleCatalog.Entry> {
        val resolver = EndpointResolver.INSTANCE
        val variables = JsonObject().apply { addProperty("gcid", gcid) }
        val query = JsonObject().apply {
            addProperty("query", QUERY)
            add("variables", variables)
        }
        val request = Request.Builder()
            .url(resolver.getGraphqlUrl(sessionStore))
            .header("x-api-key", resolver.getPersonalizationEndpoint(sessionStore).apiKey)
            .post(query.toString().toRequestBody(JSON))
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Vehicle service answered ${response.code}")
            }
            val data = JsonParser.parseString(response.body!!.string()).asJsonObject.getAsJsonObject("data")
            return data.getAsJsonArray("vehicles").map {
                val vehicle = it.asJsonObject
                // A vehicle without a brand member gets a null brand.
                VehicleCatalog.Entry(vehicle.get("vin").asString, vehicle.get("brand")?.asString)
            }
        }
    }

    private companion object {
        /**
         * The backslashes keep Kotlin from reading $gcid as a string template, so the query names
         * the GraphQL variable literally.
         */
        const val QUERY = "query Vehicles(\$gcid: String!) { vehicles(gcid: \$gcid) { vin brand } }"
        val JSON = "application/json".toMediaType()
    }
}
