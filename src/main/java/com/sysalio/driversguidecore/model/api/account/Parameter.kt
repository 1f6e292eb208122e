/*
 * Stores a key/value pair, saved as an ORMLite row and read from JSON by Gson, optionally linked
 * to an Extension row. Equality and hashing use only the database id.
 */
package com.sysalio.driversguidecore.model.api.account

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class Parameter(

    @SerializedName("key") @DatabaseField val key: String? = null,
    @SerializedName("value") @DatabaseField val value: String? = null,
    extension: Extension? = null,
    id: Int? = null
) {
    //region Internal model
    @Transient
    @DatabaseField(foreign = true)
    private var extension: Extension? = extension
    /**
     * Null until ORMLite inserts the row and assigns the generated id.
     */
    @DatabaseField(generatedId = true)
    @Keep
    private val id: Int? = id
    //endregion

    //region Methods
    fun setExtension(extension: Extension?) {
        // ORMLite stores only the linked Extension's id for this foreign field, and Gson skips it
        // because it is transient.
        this.extension = extension
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // Only the id is compared, so key, value and extension are ignored; the !! cannot fail,
        // because the javaClass check already rejected null.
        val parameter = other as Parameter?
        return id == parameter!!.id
    }

    /**
     * A null id hashes to 0, matching equals.
     */
    override fun hashCode(): Int = id?.hashCode() ?: 0

    /**
     * Example: id null, key "a", value null, no extension gives "ID:[no id], Key:a, Value:[no
     * value], ExtensionID:[no extension id]".
     */
    override fun toString() = StringBuilder()
        .append("ID:")
        .append(id?.toString() ?: "[no id]")
        .append(", Key:")
        .append(key ?: "[no key]")
        .append(", Value:")
        .append(value ?: "[no value]")
        .append(", ExtensionID:")
        .append(extension?.id?.toString() ?: "[no extension id]")
        .toString()
    //endregion
}
