package app.policy

import app.privacy.Consent
import com.google.gson.annotations.SerializedName

/**
 * The stored form of the consent list.
 */
class ConsentRecord(@SerializedName("consents") val consents: List<Consent>?)
