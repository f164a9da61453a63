/*
 * Singleton property reference to CustomlistRecord.freqTue. get and set cast the receiver and the
 * value, and throw ClassCastException on any other types.
 */
package co.alvivik.liveyourlist.data

import kotlin.jvm.internal.MutablePropertyReference1Impl

object FreqTueReference : MutablePropertyReference1Impl(
    CustomlistRecord::class.java, "freqTue", "getFreqTue()Z", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as CustomlistRecord).freqTue
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CustomlistRecord).freqTue = value as Boolean
    }

}
