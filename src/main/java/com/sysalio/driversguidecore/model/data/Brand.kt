package com.sysalio.driversguidecore.model.data

/**
 * The vehicle brands. [value] is the name the manual backend and the database use (the enum's
 * name), [code] the brand in customer-account variants, [urlValue] the brand part of resource
 * keys, [brandName] the name shown and sent with a vehicle.
 */
enum class Brand(val value: String, val code: String, val urlValue: String, val brandName: String) {
    BMW("BMW", "bmw", "_bmw", "BMW"),
    BMWi("BMWi", "bmw", "_bmwi", "BMW i"),
    BMWM("BMWM", "bmw", "_bmwm", "BMW M"),
    MINI("MINI", "mini", "_mini", "MINI"),
    JCW("JCW", "mini", "_jcw", "John Cooper Works");

    companion object {
        /**
         * The brand with this value or shown name, ignoring case; null for anything else.
         */
        fun fromString(name: String): Brand? =
            entries.firstOrNull { it.value.equals(name, ignoreCase = true) || it.brandName.equals(name, ignoreCase = true) }
    }
}
