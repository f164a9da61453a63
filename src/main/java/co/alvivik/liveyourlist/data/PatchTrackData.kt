/*
 * Holds the fields of one track record. Every field is nullable, so an instance can leave any of
 * them unset.
 */
package co.alvivik.liveyourlist.data

/**
 * Only member_email is a val. The other sixteen fields are vars and can be reassigned after
 * construction.
 */
data class PatchTrackData(
    var id: String?,
    var item_number: Int?,
    var item_type: String?,
    var item_id: String?,
    val member_email: String?,
    var receive_messages: Boolean?,
    var started: Boolean?,
    var name: String?,
    var location: String?,
    var message: String?,
    var date_added: String?,
    var image_url: String?,
    var video_url: String?,
    var message_prompt: String?,
    var download_url: String?,
    var action_bar_text: String?,
    var action_bar_url: String?
)
