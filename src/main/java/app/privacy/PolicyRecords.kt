package app.privacy

import com.google.gson.annotations.SerializedName
import model.PolicyData

/**
 * A privacy policy as the privacy service serves it: its id, version and revision, whether
 * accepting it is required, its text, and the header that lists what the user consents to.
 */
class PolicyRecord(
    @SerializedName("policyId") val policyId: String,
    @SerializedName("version") val version: Int,
    @SerializedName("revision") val revision: Int,
    @SerializedName("required") val isRequired: Boolean,
    @SerializedName("text") private val text: String?,
    @SerializedName("header") val header: PolicyHeader?
) : PolicyData {
    override fun getTitle(): String? = header?.title

    override fun getText(): String? = text
}

class PolicyHeader(
    @SerializedName("policyId") val policyId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("groups") val groups: List<PolicyGroup>?
)

/**
 * The entries of a group are consented to for each of its purposes and locales.
 */
class PolicyGroup(
    @SerializedName("entries") val entries: List<PolicyEntry>?,
    @SerializedName("purposes") val purposes: List<PolicyPurpose>,
    @SerializedName("locales") val locales: List<PolicyLocale>
)

class PolicyEntry(@SerializedName("id") val id: String)

class PolicyPurpose(@SerializedName("purpose") val purpose: PolicyCode)

class PolicyLocale(@SerializedName("language") val language: PolicyCode)

class PolicyCode(@SerializedName("code") val code: String)

/**
 * One consent the user gave: an entry of a policy, for one purpose and locale, at a time.
 */
class Consent(
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("policyEntryId") val policyEntryId: String,
    @SerializedName("purpose") val purpose: String,
    @SerializedName("status") val status: String,
    @SerializedName("policyId") val policyId: String,
    @SerializedName("revision") val revision: Int,
    @SerializedName("headerPolicyId") val headerPolicyId: String?,
    @SerializedName("language") val language: String,
    @SerializedName("version") val version: Int,
    @SerializedName("clientName") val clientName: String,
    @SerializedName("country") val country: String,
    @SerializedName("id") val id: String?
)
