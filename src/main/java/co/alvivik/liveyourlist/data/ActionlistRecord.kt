package co.alvivik.liveyourlist.data

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * The member's progress on one subscribed action list, keyed by the list's content id. date is the
 * day of the current progress ("MM/dd/yyyy"); earlier days are kept in archive, newest first.
 */
open class ActionlistRecord : RealmObject {
    @PrimaryKey
    var ID: String = ""
    var title: String = ""
    var descr: String = ""
    var date: String = ""
    var question1: String = ""
    var question2: String = ""
    var question3: String = ""
    var question4: String = ""
    var question5: String = ""
    var answer1: String = ""
    var answer2: String = ""
    var answer3: String = ""
    var answer4: String = ""
    var answer5: String = ""
    /**
     * Ids of the list's checked items.
     */
    var checkedItems: RealmList<String> = realmListOf()
    var archive: RealmList<ActionlistArchive> = realmListOf()
}
