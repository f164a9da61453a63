/*
 * Singleton property reference that reads and writes the String frequency of a CustomlistRecord.
 * It casts the receiver and the value and throws ClassCastException on any other types.
 */
package co.alvivik.liveyourlist.data

import kotlin.jvm.internal.MutablePropertyReference1Impl

object FrequencyReference : MutablePropertyReference1Impl(
    CustomlistRecord::class.java, "frequency", "getFrequency()Ljava/lang/String;", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as CustomlistRecord).frequency
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CustomlistRecord).frequency = value as String
    }

}
