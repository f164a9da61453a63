package co.alvivik.liveyourlist.data

import kotlin.reflect.KMutableProperty1

// Property reference to JournalRecord.id for the Realm schema fields
internal val ioRealmKotlinFieldId: KMutableProperty1<JournalRecord, String> = JournalRecord::id
