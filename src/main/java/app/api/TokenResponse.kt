package app.api

import com.google.gson.annotations.SerializedName

/**
 * The tokens the sign-in service hands out for a sign-in code; expiresIn is in seconds.
 */
class TokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("id_token") val idToken: String?
)
