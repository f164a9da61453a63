package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.ActionlistRecord
import io.realm.kotlin.MutableRealm

internal class ActionlistDetailDeleteLambda(
    private val fragment: ActionlistDetailFragment
) : Function1<MutableRealm, Unit> {
    /**
     * Receives the MutableRealm of an open write transaction and deletes every record whose ID
     * matches this actionlist.
     */
    final override fun invoke(realm: MutableRealm) {

        realm.delete(
            realm.query(ActionlistRecord::class, "ID == $0", fragment.actionlist!!.id).find()
        )
    }
}
