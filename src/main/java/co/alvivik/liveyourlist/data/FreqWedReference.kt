/*
 * Singleton property reference to CustomlistRecord.freqWed. get and set cast the receiver and the
 * value, and throw ClassCastException on any other types.
 */
package co.alvivik.liveyourlist.data

import kotlin.jvm.internal.MutablePropertyReference1Impl

object FreqWedReference : MutablePropertyReference1Impl(
    CustomlistRecord::class.java, "freqWed", "getFreqWed()Z", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as CustomlistRecord).freqWed
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CustomlistRecord).freqWed = value as Boolean
    }

}
