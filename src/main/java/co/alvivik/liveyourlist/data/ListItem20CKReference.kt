/*
 * Singleton property reference to the Boolean listItem20CK of a CustomlistRecord, whose descriptor
 * getListItem20CK()Z names a boolean getter. A receiver or value of the wrong type throws
 * ClassCastException.
 */
package co.alvivik.liveyourlist.data

import kotlin.jvm.internal.MutablePropertyReference1Impl

object ListItem20CKReference : MutablePropertyReference1Impl(
    CustomlistRecord::class.java, "listItem20CK", "getListItem20CK()Z", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as CustomlistRecord).listItem20CK
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CustomlistRecord).listItem20CK = value as Boolean
    }

}
