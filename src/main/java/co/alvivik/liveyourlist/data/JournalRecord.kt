/*
 * Holds one journal entry as a Realm object: title, description, image link, five question and
 * answer pairs, and an action bar label with its link.
 */
package co.alvivik.liveyourlist.data

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class JournalRecord : RealmObject {
    /**
     * Realm keys records by id, so each stored record needs a distinct id.
     */
    @PrimaryKey
    var id: String = ""
    var title: String = ""
    var descr: String = ""
    var imageUrl: String = ""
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
    var actionBarText: String = ""
    var actionBarUrl: String = ""

    /**
     * Both format getters return the stored URL unchanged.
     */
    val formatImageUrl: String get() = imageUrl

    val formatActionBarUrl: String get() = actionBarUrl

}
