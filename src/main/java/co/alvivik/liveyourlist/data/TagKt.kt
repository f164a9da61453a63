/*
 * JvmName exposes these JSON key and type-name constants to Java as static members of TagKt.
 */
@file:JvmName("TagKt")

package co.alvivik.liveyourlist.data

//TAGS
const val KEY_UNLOCK_CODE = "unlock_code"
const val KEY_TAG_BUDLE = "tags"
const val TYPE_BUNDLE = "TagBundle"
const val TYPE_CONTENT = "Content"
const val TYPE_EVENT = "VirtualEvent"
const val TYPE_SUMMIT = "Summit"
