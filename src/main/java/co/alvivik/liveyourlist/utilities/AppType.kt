/*
 * Holds app-wide flags and mutable runtime settings: server choice, enterprise mode, and the
 * labels and URLs of the left and right home buttons.
 */
package co.alvivik.liveyourlist.utilities

import co.alvivik.liveyourlist.api.ApiRoutes

object AppType {

  const val ISDEMO: Boolean = false
  const val ISUPGRADE: Boolean = true
  var APPSERVER = ApiRoutes.Server.PROD

  var isEnterprise: Boolean = true

  // Home Button vars
  var LT_HOME_BTN: String = Constants.HOMEBTNS[1]
  var LT_HOME_BTN_URL_NAME: String = ""
  var LT_HOME_BTN_URL: String = ""
  var RT_HOME_BTN: String = Constants.HOMEBTNS[2]
  var RT_HOME_BTN_URL_NAME: String = ""
  var RT_HOME_BTN_URL: String = ""

  // App version
  const val ACTIONERA_APP_VERSION = "9.6.1"

  /**
   * These values live only in memory and go back to their defaults when the process restarts.
   */
  var isDemoLaunched = false
  var isEnterpriseSwitch = false
}
