/*
 * Defines the Realm-stored record for one custom list: its name, dates, description, repeat
 * frequency with per-weekday flags, two journal questions and answers, twenty fixed item slots and
 * a list of archive entries. Item N's text pairs with its checked flag listItemNCK by number, not
 * by any shared collection.
 */
package co.alvivik.liveyourlist.data

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID

/**
 * Realm builds stored objects through this empty constructor, so every field needs a default.
 */
open class CustomlistRecord() : RealmObject {
    /**
     * Each new record gets a fresh random UUID string as its key, unless a caller assigns one.
     */
    @PrimaryKey
    var ID: String = UUID.randomUUID().toString()

    /**
     * Dates are plain strings, and nothing here checks their format.
     */
    var create_date: String = ""

    var name: String = ""
    var date: String = ""
    var descr: String = ""
    var frequency: String = ""
    /**
     * Nothing here keeps these flags in step with frequency.
     */
    var freqMon: Boolean = false
    var freqTue: Boolean = false
    var freqWed: Boolean = false
    var freqThu: Boolean = false
    var freqFri: Boolean = false
    var freqSat: Boolean= false
    var freqSun: Boolean = false
    var hasJournal: Boolean = false
    var question1: String = ""
    var question2: String = ""
    var answer1: String = ""
    var answer2: String = ""
    var listItem1: String = ""
    var listItem2: String = ""
    var listItem3: String = ""
    var listItem4: String = ""
    var listItem5: String = ""
    var listItem6: String = ""
    var listItem7: String = ""
    var listItem8: String = ""
    var listItem9: String = ""
    var listItem10: String = ""
    var listItem11: String = ""
    var listItem12: String = ""
    var listItem13: String = ""
    var listItem14: String = ""
    var listItem15: String = ""
    var listItem16: String = ""
    var listItem17: String = ""
    var listItem18: String = ""
    var listItem19: String = ""
    var listItem20: String = ""

    /**
     * Every slot has a flag, even when its text is empty.
     */
    var listItem1CK : Boolean = false
    var listItem2CK: Boolean = false
    var listItem3CK: Boolean = false
    var listItem4CK: Boolean = false
    var listItem5CK: Boolean = false
    var listItem6CK: Boolean = false
    var listItem7CK: Boolean = false
    var listItem8CK: Boolean = false
    var listItem9CK: Boolean = false
    var listItem10CK: Boolean = false
    var listItem11CK: Boolean = false
    var listItem12CK: Boolean = false
    var listItem13CK: Boolean = false
    var listItem14CK: Boolean = false
    var listItem15CK: Boolean = false
    var listItem16CK: Boolean = false
    var listItem17CK: Boolean = false
    var listItem18CK: Boolean = false
    var listItem19CK: Boolean = false
    var listItem20CK: Boolean = false

    /**
     * The archive starts empty and holds links to CustomlistArchive objects.
     */
    var archive = realmListOf<CustomlistArchive>()
}
