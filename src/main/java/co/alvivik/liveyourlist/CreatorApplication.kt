/*
 * Sets up shared state when the Android process starts. It keeps a static reference to the
 * application so other code can get a Context, registers a process-wide lifecycle observer,
 * initializes user preferences, and opens the Realm database into the top-level realm variable.
 * Code that reads realm must run after onCreate, because only onCreate assigns it.
 */
package co.alvivik.liveyourlist

import android.app.Application
import android.content.Context

import androidx.lifecycle.ProcessLifecycleOwner

import co.alvivik.liveyourlist.data.ActionlistArchive
import co.alvivik.liveyourlist.data.ActionlistRecord
import co.alvivik.liveyourlist.data.CustomlistArchive
import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.data.JournalRecord
import co.alvivik.liveyourlist.utilities.ForegroundBackgroundListener
import co.alvivik.liveyourlist.utilities.UserPreferences

import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration

const val REALM_SCHEMA_VERSION = 2L

/**
 * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
 */
lateinit var realm : Realm

class CreatorApplication : Application() {

    init {
        instance = this
    }

    companion object {
        private var instance: CreatorApplication? = null

        fun applicationContext() : Context {
            // The !! throws NullPointerException if this is called before the application object
            // is constructed.
            return instance!!.applicationContext
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Observes the whole process's lifecycle rather than a single activity's lifecycle.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundBackgroundListener())

        /** init UserPreferences with the application context
         * */
        UserPreferences.init(this)

        /** Realm Config
         * */
        val config = RealmConfiguration.Builder(
            schema = setOf(
                JournalRecord::class,
                ActionlistRecord::class,
                ActionlistArchive::class,
                CustomlistRecord::class,
                CustomlistArchive::class
            )
        )
        // when changing database schema (e.g. changing data type or deleting field)
        // the Schema version has to be increased
        .schemaVersion(REALM_SCHEMA_VERSION)
        .build()


        // open the database
        realm = Realm.open(config)
    }
}
