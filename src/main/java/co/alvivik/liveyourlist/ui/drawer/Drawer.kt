/*
 * Wires a BaseActivity's navigation drawer to its toolbar, routes drawer menu taps to other
 * screens and reshapes the menu from stored user settings. Construction finds the DrawerLayout and
 * NavigationView, attaches an ActionBarDrawerToggle to the activity's toolbar, registers this
 * object as the item listener and bolds every item title but the first. onNavigationItemSelected
 * turns a tapped item id into an Intent with its extras, starts it and closes the drawer.
 * updateDrawer reads UserPreferences to show or hide the account header and items and to rename
 * items. showBackButton swaps the hamburger for a back or exit icon and locks the drawer while it
 * is shown.
 */
package co.alvivik.liveyourlist.ui.drawer

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.activities.AboutActivity
import co.alvivik.liveyourlist.ui.activities.AccountActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistTabActivity
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.CourseActivity
import co.alvivik.liveyourlist.ui.activities.DirectoryActivity
import co.alvivik.liveyourlist.ui.activities.EnterpriseLaunchedActivity
import co.alvivik.liveyourlist.ui.activities.EventTabActivity
import co.alvivik.liveyourlist.ui.activities.GalleryActivity
import co.alvivik.liveyourlist.ui.activities.JournalEntriesActivity
import co.alvivik.liveyourlist.ui.activities.MemberContentActivity
import co.alvivik.liveyourlist.ui.activities.MessageActivity
import co.alvivik.liveyourlist.ui.activities.PodcastActivity
import co.alvivik.liveyourlist.ui.activities.ProfileActivity
import co.alvivik.liveyourlist.ui.activities.RegisterActivity
import co.alvivik.liveyourlist.ui.activities.ResourceActivity
import co.alvivik.liveyourlist.ui.activities.SummitActivity
import co.alvivik.liveyourlist.ui.activities.TipActivity
import co.alvivik.liveyourlist.ui.activities.TopicActivity
import co.alvivik.liveyourlist.ui.activities.TrackNowActivity
import co.alvivik.liveyourlist.ui.activities.VideoClipActivity
import co.alvivik.liveyourlist.ui.activities.VirtualEventActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.getScaledBitmap
import com.google.android.material.navigation.NavigationView

/**
 * Construction does all view lookups at once, so the activity's content view must already hold
 * drawer_layout and nav_view, and getToolBar() must return the toolbar to attach to. The menu does
 * not reflect preferences until updateDrawer is called.
 */
class Drawer constructor(private val activity: BaseActivity) :
    NavigationView.OnNavigationItemSelectedListener {
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var toggle: ActionBarDrawerToggle
    /**
     * Set once showBackButton(true) has installed the toolbar navigation click listener, so
     * repeated calls do not install it again; showBackButton(false) clears the listener and resets
     * this flag.
     */
    private var toolBarNavigationListenerIsRegistered = false

    init {
        // Initialize navigation drawer
        drawerLayout = activity.findViewById(R.id.drawer_layout)
        // The toggle drives the drawer from the toolbar's navigation icon; the two string
        // resources are the accessibility descriptions for the open and close actions.
        toggle = ActionBarDrawerToggle(
            activity,
            drawerLayout,
            activity.getToolBar(),
            R.string.open,
            R.string.close
        )
        // Listening to the drawer lets the toggle animate its icon as the drawer slides, and
        // syncState then matches the icon to the drawer's current open or closed state.
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        // Initialize NavigationView  to handle menu item clicks
        val navigationView = activity.findViewById<NavigationView>(R.id.nav_view)
        // Taps on drawer items arrive in onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this)
        // Make each menu item after the first one bold
        val menu = navigationView.menu
        val size = navigationView.menu.size()
        // Starting the range at 1 leaves the item at index 0 with its default style; a menu with
        // one item or none runs no iterations.
        for (i in 1 until size) {
            val menuItem = menu.getItem(i)
            menuItem.title = formatTitle(menuItem.title.toString())
        }
    }

    /**
     * Checks only the drawer at the start edge, which is the left edge in left-to-right layouts
     * and the right edge in right-to-left layouts.
     */
    val isOpen: Boolean
        get() = drawerLayout.isDrawerOpen(GravityCompat.START)

    fun close() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Each matched id builds an Intent for its screen and adds the extras that screen reads, keyed
     * by "intent_title", "intent_options" (a Bundle of string flags) and content-type integers.
     * Returning false tells NavigationView not to mark the tapped item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        var intent: Intent? = null
        when (item.itemId) {
            R.id.nav_register -> intent = RegisterActivity.newIntent(activity)
            R.id.nav_member_content -> intent = MemberContentActivity.newIntent(activity)
            R.id.nav_actionlists ->
                // Use tabbed Action lists
                intent = ActionlistTabActivity.newIntent(activity)
            R.id.nav_track -> intent = TrackNowActivity.newIntent(activity)
            R.id.nav_virtual_events -> intent = VirtualEventActivity.newIntent(activity)
            R.id.nav_summits -> intent = SummitActivity.newIntent(activity)
            // Opens ResourceActivity with content type 5, a "featured" flag in the options bundle
            // and a fixed title from resources.
            R.id.nav_offers -> {
                intent = ResourceActivity.newIntent(activity)
                intent.putExtra("intent_content_type", 5)
                val optionsBundle = Bundle()
                optionsBundle.putString("featured", "true")
                intent.putExtra("intent_options", optionsBundle)
                intent.putExtra(
                    "intent_title",
                    activity.getString(R.string.actionbar_featured_special_offer_text)
                )
            }
            // The topic screen gets both "listing" and "enterprise" set to the string "false", not
            // to booleans.
            R.id.nav_topics -> {
                intent = TopicActivity.newIntent(activity)
                val topicOptionsBundle = Bundle()
                topicOptionsBundle.putString("listing", "false")
                topicOptionsBundle.putString("enterprise", "false")
                intent.putExtra("intent_options", topicOptionsBundle)
            }
            R.id.nav_directories -> {
                intent = DirectoryActivity.newIntent(activity)
                val directoryOptionsBundle = Bundle()
                directoryOptionsBundle.putString("enterprise", "false")
                intent.putExtra("intent_options", directoryOptionsBundle)
            }
            // A custom podcast name from preferences becomes the screen title; an empty name falls
            // back to the default string. updateDrawer reads the same key to rename the menu item,
            // so the item label and the screen title match. Galleries, tips and messages below
            // follow this pattern.
            R.id.nav_podcasts -> {
                intent = PodcastActivity.newIntent(activity)
                var podcastTitle =
                    UserPreferences.getPreference("podcast_name_key")
                if (podcastTitle.isEmpty())
                    podcastTitle = activity.getString(R.string.actionbar_podcasts_list_text)
                intent.putExtra("intent_title", podcastTitle)
            }
            R.id.nav_galleries -> {
                intent = GalleryActivity.newIntent(activity)
                var galleryTitle =
                    UserPreferences.getPreference("gallery_name_key")
                if (galleryTitle.isEmpty())
                    galleryTitle = activity.getString(R.string.actionbar_gallery_list_text)
                intent.putExtra("intent_title", galleryTitle)
            }
            R.id.nav_tips -> {
                intent = TipActivity.newIntent(activity)
                var tipsTitle =
                    UserPreferences.getPreference("tip_name_key")
                if (tipsTitle.isEmpty())
                    tipsTitle = activity.getString(R.string.actionbar_tip_list_text)
                intent.putExtra("intent_title", tipsTitle)
            }
            // Clip screen opens with the "actionclip" option set to "true".
            R.id.nav_clips -> {
                intent = VideoClipActivity.newIntent(activity)
                val clipOptionsBundle = Bundle()
                clipOptionsBundle.putString("actionclip", "true")
                intent.putExtra("intent_options", clipOptionsBundle)
            }
            // Courses screen opens with course type 0.
            R.id.nav_courses -> {
                intent = CourseActivity.newIntent(activity)
                intent.putExtra("intent_courses_type", 0)
            }
            // The bundle is empty, so putExtras adds no extras here.
            R.id.nav_events -> {
                intent = EventTabActivity.newIntent(activity)
                val eventOptionBundle = Bundle()
                intent.putExtras(eventOptionBundle)
            }
            R.id.nav_messages -> {
                intent = MessageActivity.newIntent(activity)
                var messageTitle =
                    UserPreferences.getPreference("messages_name_key")
                if (messageTitle.isEmpty())
                    messageTitle = activity.getString(R.string.actionbar_message_list_text)
                intent.putExtra("intent_title", messageTitle)
            }
            R.id.nav_journal_entries -> intent = JournalEntriesActivity.newIntent(activity)
            // putExtra returns the same Intent, so the chained call keeps intent pointing at the
            // ProfileActivity intent, which then gets the "app_profile" option.
            R.id.nav_about_us -> {
                intent = ProfileActivity.newIntent(activity)
                    .putExtra(
                        "intent_title",
                        activity.getString(R.string.actionbar_about_us_text)
                    )
                val optionsBundle = Bundle()
                optionsBundle.putString("app_profile", "true")
                intent.putExtra("intent_options", optionsBundle)
            }
            R.id.nav_about -> intent = AboutActivity.newIntent(activity)
            R.id.nav_launched_apps -> intent = EnterpriseLaunchedActivity.newIntent(activity)
            // Reuses DirectoryActivity with content type 6 and "enterprise" set to "true", whereas
            // nav_directories passes "enterprise" as "false" and no content type.
            R.id.nav_enterprise -> {
                intent = DirectoryActivity.newIntent(activity)
                intent.putExtra("intent_content_type", 6)
                val enterpriseOptionsBundle = Bundle()
                enterpriseOptionsBundle.putString("enterprise", "true")
                intent.putExtra("intent_options", enterpriseOptionsBundle)
            }
        }

        activity.startActivity(intent)
        // The drawer closes after the new screen is started, so it is already shut when the user
        // comes back to this activity.
        drawerLayout.closeDrawer(GravityCompat.START)
        return false
    }

    /**
     * With show true, the toolbar shows the exit icon when close is true and the back icon
     * otherwise. Disabling the drawer indicator makes the toolbar icon call the navigation click
     * listener instead of opening the drawer. With show false, the hamburger comes back and the
     * drawer unlocks. Example: calling showBackButton(true) twice installs the listener once;
     * showBackButton(false) then showBackButton(true) installs it again.
     */
    fun showBackButton(show: Boolean, close: Boolean = false) {
        if (show) {
            if (close) {
                toggle.setHomeAsUpIndicator(R.drawable.ic_menu_exit)
            } else {
                toggle.setHomeAsUpIndicator(R.drawable.ic_menu_back)
            }
            toggle.isDrawerIndicatorEnabled = false
            // Locking closed keeps edge swipes from opening the drawer while the back icon is
            // shown.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            if (!toolBarNavigationListenerIsRegistered) {
                toggle.setToolbarNavigationClickListener {
                    activity.backPressed()
                }
                toolBarNavigationListenerIsRegistered = true
            }
        } else {
            toggle.isDrawerIndicatorEnabled = true
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            // Removing the listener and resetting the flag lets the next showBackButton(true)
            // install a fresh listener that calls backPressed.
            toggle.setToolbarNavigationClickListener(null)
            toolBarNavigationListenerIsRegistered = false
        }
    }

    /**
     * Reports the header's visibility, which updateDrawer sets to VISIBLE only for a logged-in
     * user. It reflects the login state as of the last updateDrawer call, and before any call it
     * reflects the layout's initial header visibility.
     */
    val isInLoginState: Boolean get() {
        val navigationView = activity.findViewById<View>(R.id.nav_view) as NavigationView
        val headerView = navigationView.getHeaderView(0)
        return headerView.visibility == View.VISIBLE
    }

    /**
     * Must be called again whenever login state or feature settings change. Each feature item gets
     * its visibility from a *_activation_key boolean and is renamed only when its *_name_key is
     * non-empty. An empty name keeps whatever title the item already has, which may be a name set
     * by an earlier call, and every new name goes through formatTitle so it is bold like the
     * titles styled at construction.
     */
    fun updateDrawer() {
        val navigationView = activity.findViewById<View>(R.id.nav_view) as NavigationView
        val menu = navigationView.menu
        val headerView = navigationView.getHeaderView(0)
        // Logged in means the header is shown, the register item is hidden, the member content
        // item is shown, and the name and email come from stored preferences.
        if (UserPreferences.loginStatus()) {
            // Account view
            headerView.visibility = View.VISIBLE
            menu.findItem(R.id.nav_register).isVisible = false
            menu.findItem(R.id.nav_member_content).isVisible = true
            (headerView.findViewById(R.id.profile_name) as TextView).text =
                UserPreferences.getPreference("namefield_key")
            (headerView.findViewById(R.id.profile_email) as TextView).text =
                UserPreferences.getPreference("username_key")
            val profileImageView = headerView.findViewById(R.id.profile_image) as ImageView
            val profileImageUrl =
                UserPreferences.getPreference("profile_image_key")
            // An empty image URL shows the bundled default picture; otherwise getScaledBitmap
            // builds the bitmap from the stored URL string.
            if (profileImageUrl.isEmpty()) {
                profileImageView.setImageResource(R.drawable.default_profile)
            } else {
                profileImageView.setImageBitmap(
                    getScaledBitmap(
                        profileImageUrl,
                        activity
                    )
                )
            }

            // Each call sets the header's click listener again, replacing the one before. The
            // logged-out branch does not remove it, but there the header is GONE, so it cannot be
            // tapped.
            headerView.setOnClickListener {
                val intent = AccountActivity.newIntent(activity)
                activity.startActivity(intent)
                close()
            }
        } else {
            // Non-account view
            menu.findItem(R.id.nav_register).isVisible = true
            menu.findItem(R.id.nav_member_content).isVisible = false
            headerView.visibility = View.GONE
        }
        // The action list, directory, virtual event, summit, course, tip, clip, gallery, offer,
        // event, topic, podcast and message items all use the activation-then-name pattern
        // described on updateDrawer.
        menu.findItem(R.id.nav_actionlists)
            .isVisible =
            UserPreferences.getBooleanPreference("actionlist_activation_key")
        if (UserPreferences.getPreference("actionlist_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_actionlists)
                .title =
                formatTitle(UserPreferences.getPreference("actionlist_name_key"))
        }
        menu.findItem(R.id.nav_directories)
            .isVisible = UserPreferences.getBooleanPreference("directory_activation_key")
        if (UserPreferences.getPreference("directory_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_directories)
                .title =
                formatTitle(UserPreferences.getPreference("directory_name_key"))
        }
        menu.findItem(R.id.nav_virtual_events)
            .isVisible =
            UserPreferences.getBooleanPreference("virtual_event_activation_key")
        if (UserPreferences.getPreference("virtual_event_name_key")
                .isNotEmpty()
        ) {
            menu.findItem(R.id.nav_virtual_events)
                .title =
                formatTitle(UserPreferences.getPreference("virtual_event_name_key"))
        }
        menu.findItem(R.id.nav_summits)
            .isVisible =
            UserPreferences.getBooleanPreference("summit_activation_key")
        if (UserPreferences.getPreference("summit_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_summits)
                .title =
                formatTitle(UserPreferences.getPreference("summit_name_key"))
        }
        menu.findItem(R.id.nav_courses)
            .isVisible =
            UserPreferences.getBooleanPreference("course_activation_key")
        if (UserPreferences.getPreference("course_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_courses)
                .title =
                formatTitle(UserPreferences.getPreference("course_name_key"))
        }
        menu.findItem(R.id.nav_tips)
            .isVisible =
            UserPreferences.getBooleanPreference("tip_activation_key")
        if (UserPreferences.getPreference("tip_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_tips).title =
                formatTitle(UserPreferences.getPreference("tip_name_key"))
        }
        menu.findItem(R.id.nav_clips)
            .isVisible =
            UserPreferences.getBooleanPreference("clip_activation_key")
        if (UserPreferences.getPreference("clip_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_clips)
                .title =
                formatTitle(UserPreferences.getPreference("clip_name_key"))
        }
        menu.findItem(R.id.nav_galleries)
            .isVisible =
            UserPreferences.getBooleanPreference("gallery_activation_key")
        if (UserPreferences.getPreference("gallery_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_galleries)
                .title =
                formatTitle(UserPreferences.getPreference("gallery_name_key"))
        }
        menu.findItem(R.id.nav_offers)
            .isVisible =
            UserPreferences.getBooleanPreference("offer_activation_key")
        if (UserPreferences.getPreference("offer_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_offers)
                .title =
                formatTitle(UserPreferences.getPreference("offer_name_key"))
        }
        menu.findItem(R.id.nav_events)
            .isVisible =
            UserPreferences.getBooleanPreference("event_activation_key")
        if (UserPreferences.getPreference("event_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_events)
                .title =
                formatTitle(UserPreferences.getPreference("event_name_key"))
        }
        menu.findItem(R.id.nav_topics)
            .isVisible =
            UserPreferences.getBooleanPreference("topic_activation_key")
        if (UserPreferences.getPreference("topic_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_topics)
                .title =
                formatTitle(UserPreferences.getPreference("topic_name_key"))
        }
        menu.findItem(R.id.nav_podcasts)
            .isVisible =
            UserPreferences.getBooleanPreference("podcast_activation_key")
        if (UserPreferences.getPreference("podcast_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_podcasts)
                .title =
                formatTitle(UserPreferences.getPreference("podcast_name_key"))
        }
        // The track item has no activation key of its own; it is hidden only while review mode is
        // on.
        menu.findItem(R.id.nav_track)
            .isVisible = !UserPreferences.getBooleanPreference("review_mode_key")
        if (UserPreferences.getPreference("track_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_track)
                .title =
                formatTitle(UserPreferences.getPreference("track_name_key"))
        }
        menu.findItem(R.id.nav_messages)
            .isVisible =
            UserPreferences.getBooleanPreference("messages_activation_key")
        if (UserPreferences.getPreference("messages_name_key").isNotEmpty()
        ) {
            menu.findItem(R.id.nav_messages)
                .title =
                formatTitle(UserPreferences.getPreference("messages_name_key"))
        }
        // The journal entries item is never hidden here; it can only be renamed.
        if (UserPreferences.getPreference("journal_entry_name_key")
                .isNotEmpty()
        ) {
            menu.findItem(R.id.nav_journal_entries)
                .title =
                formatTitle(UserPreferences.getPreference("journal_entry_name_key"))
        }
        // Launched apps are shown only when all three hold: enterprise mode is on, the launched
        // app list is non-empty and review mode is off.
        menu.findItem(R.id.nav_launched_apps)
            .isVisible =
            UserPreferences.isEnterpriseMode() && UserPreferences.getLaunchedApps()
                .isNotEmpty() && !UserPreferences.getBooleanPreference("review_mode_key")
        // The enterprise item is shown in two cases: enterprise mode with no app switch and review
        // mode off, or switched enterprise mode with the app switched. Review mode does not hide
        // the second case. Example: enterprise mode on, app switched, switched mode off gives
        // false in both cases, so the item is hidden.
        menu.findItem(R.id.nav_enterprise)
            .isVisible =
            ((UserPreferences.isEnterpriseMode() && !UserPreferences.isAppSwitched()) && !UserPreferences.getBooleanPreference("review_mode_key")) || (UserPreferences.isEnterpriseSwitchedMode && UserPreferences.isAppSwitched())
        // Unlike the other items, the enterprise title is always reset. It uses the enterprise
        // name in the unswitched enterprise case, the switched name in the switched case, and
        // otherwise the default directory string. A name from an earlier state therefore never
        // stays behind.
        if (UserPreferences.isEnterpriseMode() && !UserPreferences.isAppSwitched() && UserPreferences.getPreference(
                "enterprise_name_key"
            )
                .isNotEmpty()
        ) {
            menu.findItem(R.id.nav_enterprise)
                .title =
                formatTitle(UserPreferences.getPreference("enterprise_name_key"))
        } else if (UserPreferences.isEnterpriseSwitchedMode && UserPreferences.isAppSwitched() && UserPreferences.getPreference(
                "enterprise_switched_name_key"
            ).isNotEmpty()
        ) {
            menu.findItem(R.id.nav_enterprise)
                .title =
                formatTitle(UserPreferences.getPreference("enterprise_switched_name_key"))
        } else {
            menu.findItem(R.id.nav_enterprise)
                .title =
                formatTitle(activity.getString(R.string.navigation_drawer_enterprise_directory))
        }
    }

    // Method to make Navigation drawer menu items bold
    private fun formatTitle(title: String): SpannableString {
        // The span covers indices 0 through the full length, so the whole title is bold; an empty
        // title gets a zero-length span and shows nothing.
        val spannableString = SpannableString(title)
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD), 0, spannableString.length, 0
        )
        return spannableString
    }
}
