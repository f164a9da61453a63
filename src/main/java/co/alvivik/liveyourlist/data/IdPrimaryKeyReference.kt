/*
 * Singleton property reference to the String ID of a CustomlistRecord. get and set cast the
 * receiver and the value, and fail with ClassCastException on any other types.
 */
package co.alvivik.liveyourlist.data

import kotlin.jvm.internal.MutablePropertyReference1Impl

object IdPrimaryKeyReference : MutablePropertyReference1Impl(
    CustomlistRecord::class.java, "ID", "getID()Ljava/lang/String;", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as CustomlistRecord).ID
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CustomlistRecord).ID = value as String
    }

}
