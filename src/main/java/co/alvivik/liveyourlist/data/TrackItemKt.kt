/*
 * Shared strings: the two item type values, and key names that match TrackItem's serialized JSON
 * fields.
 */
package co.alvivik.liveyourlist.data

const val TYPE_CARD = "Card"
const val TYPE_BOOK = "Book"
const val KEY_ITEM_TYPE = "type"
const val KEY_ITEM_STARTNUMBER = "start_number"
const val KEY_ITEM_ENDNUMBER = "end_number"
const val KEY_ITEM_MESSAGE_PROMPT = "message_prompt"
const val KEY_ITEM_TRACKS = "tracks"
