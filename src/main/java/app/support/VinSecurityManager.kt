package app.support

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps, per VIN, when the VIN's manual was last opened on this device (in the VIN storage): home
 * records it each time a manual becomes the one shown.
 */
class VinSecurityManager(private val vinStorage: VinStorage) {

    fun checkVin(vin: String, scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            vinStorage.save(System.currentTimeMillis().toString(), vin)
        }
    }
}
