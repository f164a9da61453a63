/*
 * Holds a nullable active flag. Track keeps it but excludes it from Firestore writes.
 */
package co.alvivik.liveyourlist.data

data class UpdateConfigs(val active: Boolean?)
