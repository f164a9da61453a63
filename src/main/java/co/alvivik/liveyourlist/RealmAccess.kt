package co.alvivik.liveyourlist

import io.realm.kotlin.Realm

/**
 * The Realm that CreatorApplication opens in onCreate. In its own file, because the JVM getter of
 * the top-level property realm in CreatorApplication.kt has the same signature.
 */
fun getRealm(): Realm = realm
