/*
 * OAuth password-grant request body; its snake_case property names serve directly as field keys.
 */
package co.alvivik.liveyourlist.data

data class TokenLoginRequest (
    var grant_type:String = "password",
    var client_id:String = "",
    var email:String = "",
    var password:String = "",
    var scope:String = "openid profile"
)
