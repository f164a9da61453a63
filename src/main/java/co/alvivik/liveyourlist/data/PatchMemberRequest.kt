/*
 * Puts the member change payload under the JSON key data.
 */
package co.alvivik.liveyourlist.data

class PatchMemberRequest (
    val data: PatchMemberData?
)
