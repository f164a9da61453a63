/*
 * Mutable data holder for the values of a token response.
 */
package co.alvivik.liveyourlist.data

/**
 * Each field defaults to an empty string or zero, so a missing value is never null.
 */
data class TokenResponse(
    var access_token : String = "",
    var token_type : String = "",
    var expires_in: Int = 0,
    var refresh_token : String = "",
    var scope : String = "",
    var created_at : Int = 0,
    var id_token : String = ""
)
