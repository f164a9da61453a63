package co.alvivik.liveyourlist.data

import kotlin.reflect.KMutableProperty1

// Property reference to JournalRecord.id used as the Realm primary key
internal val ioRealmKotlinPrimaryKeyId: KMutableProperty1<JournalRecord, String> = JournalRecord::id
