package co.alvivik.liveyourlist.data

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

/**
 * Every property has a default, giving the no-argument constructor Realm needs to create
 * instances.
 */
public open class CustomlistRecord : RealmObject {
    var name: String = ""

    var listItem18: String = ""

    var listItem19CK: Boolean = false

    var listItem19: String = ""

    var listItem20CK: Boolean = false

    var listItem20: String = ""

    var archive: RealmList<CustomlistArchive> = realmListOf()
}
