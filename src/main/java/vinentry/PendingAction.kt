package vinentry

/**
 * A manual the app was asked to add before the add-a-manual screen could take it: the screen
 * fills the VIN field with it and starts the lookup, then clears it so it is used once.
 */
class PendingAction private constructor() {
    private var vin: String? = null

    fun hasPending(): Boolean = vin != null

    fun isPending(): Boolean = hasPending()

    fun getPendingVehicleIdentificationNumber(): String? = vin

    fun vin(): String? = vin

    fun clear() {
        vin = null
    }

    companion object {
        private val instance = PendingAction()

        fun getInstance(): PendingAction = instance

        fun get(): PendingAction = instance
    }
}
