/*
 * Puts an UpdateConfigs payload under the JSON key data.
 */
package co.alvivik.liveyourlist.data

class PatchEnterpriseMobileConfigs (
    val data: UpdateConfigs?
)
