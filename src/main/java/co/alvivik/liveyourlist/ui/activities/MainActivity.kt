package co.alvivik.liveyourlist.ui.activities

/**
 * REQUEST_CODE is public, while TAG and TAB_NUMBER stay private to this file.
 */
const val REQUEST_CODE = "REQUEST_CODE"
private const val TAG = "MainActivity"
private const val TAB_NUMBER = 5
