/*
 * Carries a single nullable code string, and instances compare by value.
 */
package co.alvivik.liveyourlist.data

data class ItemNumberData(val code: String?)
