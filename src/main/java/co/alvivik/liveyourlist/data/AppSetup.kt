/*
 * Top-level setup model filled by Gson, where three nullable sections take their JSON names from
 * constants in AppSetupKt and the unannotated fields keep their own names.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class AppSetup(var id: String = "",
                    var setup: Setup? = null,
					@SerializedName(KEY_APP_SETUP_ABOUT)
					var aboutApp: About? = null,
                    @SerializedName(KEY_APP_SETUP_MEMBER_SCREENS)
                    var memberScreen: MemberScreen? = null,
                    @SerializedName(KEY_APP_GLOBAL_FIELDS)
                    var globalFields: GlobalFields? = null,
                    var creator: Creator? = null)
