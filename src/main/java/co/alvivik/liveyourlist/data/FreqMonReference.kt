/*
 * Singleton property reference to CustomlistRecord.freqMon. get and set cast the receiver and the
 * value, and throw ClassCastException on any other types.
 */
package co.alvivik.liveyourlist.data

import kotlin.jvm.internal.MutablePropertyReference1Impl

object FreqMonReference : MutablePropertyReference1Impl(
    CustomlistRecord::class.java, "freqMon", "getFreqMon()Z", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as CustomlistRecord).freqMon
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CustomlistRecord).freqMon = value as Boolean
    }

}
