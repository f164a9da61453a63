package co.alvivik.liveyourlist.data

/**
 * Holds one journal entry: a name, date, description and image URL, plus five questions paired by
 * number with five answers. Every field starts as an empty string.
 */
class ActionlistJournalRecord {
    var name: String = ""
    var date: String = ""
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
}
