package co.alvivik.liveyourlist.data

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

/**
 * One past day of an ActionlistRecord: its date, questions and answers, and the texts of the items
 * checked that day.
 */
open class ActionlistArchive : RealmObject {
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
    var items: RealmList<String> = realmListOf()
}
