/*
 * Immutable record of a nullable email, with data-class equality and copy.
 */
package co.alvivik.liveyourlist.data

data class Attributes(val email: String?)
