package co.alvivik.liveyourlist.data

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

/**
 * One past day of a CustomlistRecord: its date, the texts of the items checked that day and the two
 * journal answers.
 */
open class CustomlistArchive : RealmObject {
    var date: String = ""
    var items: RealmList<String> = realmListOf()
    var answer1: String = ""
    var answer2: String = ""
}
