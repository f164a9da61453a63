/*
 * Sets the JVM facade class name and defines a private log tag.
 */
@file:JvmName("AccountFragmentKt")

package co.alvivik.liveyourlist.ui.fragments

private const val TAG = "AccountFragment"
