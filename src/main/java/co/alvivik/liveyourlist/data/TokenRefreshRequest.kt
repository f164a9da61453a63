/*
 * OAuth refresh-token grant body, exchanging refresh_token under the given scope.
 */
package co.alvivik.liveyourlist.data

data class TokenRefreshRequest (
    var client_id:String = "",
    var grant_type:String = "refresh_token",
    var refresh_token:String = "",
    var scope:String = "openid profile"
)
