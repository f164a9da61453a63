package co.alvivik.liveyourlist.data

import io.realm.kotlin.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to CustomlistRecord.archive, typed as a RealmList in the descriptor.
 */
object ArchiveReference : MutablePropertyReference1Impl(
    CustomlistRecord::class.java, "archive", "getArchive()Lio/realm/kotlin/types/RealmList;", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as CustomlistRecord).archive
    /**
     * Only RealmList is checked at runtime; the CustomlistArchive element type is erased.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CustomlistRecord).archive = value as RealmList<CustomlistArchive>
    }
}
