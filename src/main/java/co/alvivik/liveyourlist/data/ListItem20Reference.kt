/*
 * Singleton property reference to the String listItem20 of a CustomlistRecord, whose descriptor
 * names a String getter. A receiver or value of the wrong type throws ClassCastException.
 */
package co.alvivik.liveyourlist.data

import kotlin.jvm.internal.MutablePropertyReference1Impl

object ListItem20Reference : MutablePropertyReference1Impl(
    CustomlistRecord::class.java, "listItem20", "getListItem20()Ljava/lang/String;", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as CustomlistRecord).listItem20
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CustomlistRecord).listItem20 = value as String
    }
}
