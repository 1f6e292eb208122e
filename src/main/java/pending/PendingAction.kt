package pending

import android.content.Intent
import app.brand.IntentExtensions

/**
 * A VIN the app was asked to open (a VIN extra or an "open" link) that waits for the next screen
 * able to handle it: home opens its manual when it is stored, else the add-manual flow takes it.
 */
class PendingAction private constructor() {
    private var vin: String? = null

    fun isPending(): Boolean = vin != null

    fun vin(): String? = vin

    /** The names the add-manual screen (VinManualViewModel) uses for isPending and vin. */
    fun hasPending(): Boolean = isPending()

    fun getPendingVehicleIdentificationNumber(): String? = vin

    /** Keeps the VIN of an intent that carries one (see IntentExtensions.hasVin). */
    fun takeFrom(intent: Intent) {
        if (IntentExtensions.hasVin(intent)) {
            vin = IntentExtensions.getVin(intent)
        }
    }

    fun clear() {
        vin = null
    }

    companion object {
        private val instance = PendingAction()

        @JvmStatic
        fun getInstance(): PendingAction = instance
    }
}
