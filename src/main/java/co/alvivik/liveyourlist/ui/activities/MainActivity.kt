/*
 * Runs the five-tab home screen and the app's push setup. On creation it asks for the notification
 * permission and starts two asynchronous requests, one for the messaging token and one for the
 * installation ID, and stores their results through UserPreferences. It then wires a ViewPager2,
 * whose pages come from TabsPagerAdapter, to the tab layout. Every resume forwards to InAppUpdate,
 * refreshes the drawer and asks pushNotificationRedirect whether the launch extras call for
 * another screen. inAppUpdate is set in onCreate and must exist before onResume, onDestroy or the
 * update result callback use it.
 */
package co.alvivik.liveyourlist.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.ContentFragment
import co.alvivik.liveyourlist.ui.fragments.HomeFragment
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.InAppUpdate
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.formatUrl
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import unnamed.UtilMethods

/**
 * Public key name; the update result callback reads the same literal from the result extras.
 */
const val REQUEST_CODE = "REQUEST_CODE"
private const val TAG = "MainActivity"
private const val TAB_NUMBER = 5

class MainActivity : BaseActivity() {

    /**
     * Assigned in onCreate; the update launcher callback, onResume and onDestroy all dereference
     * it, so none of them may run before onCreate.
     */
    lateinit private var inAppUpdate: InAppUpdate
    var firstLoad = true

    /**
     * Registered in a field initializer, that is during construction, which meets the rule that
     * result launchers be registered before the activity starts. The request code comes from the
     * result data's extras and falls back to 0 when there is no data or no such extra.
     */
    val updateFlowResultLauncher: ActivityResultLauncher<IntentSenderRequest> =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
                val requestCode = result.data?.extras?.getInt("REQUEST_CODE") ?: 0
                inAppUpdate.onActivityResult(requestCode, result.resultCode)
            }

    /**
     * Handles the answer to the POST_NOTIFICATIONS request. The answer is saved as push_on_key,
     * then the token read back from UserPreferences, not a freshly fetched one, is sent to the
     * server together with the new push state.
     */
    private val requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->

        if (isGranted) {
            // FCM SDK (and your app) can post notifications.
            UtilMethods.printLogInfo("MainActivity", "***FCM Notifications Permission Granted")
            Toast.makeText(this, "FCM Notifications permission granted", Toast.LENGTH_SHORT).show()
        } else {
            UtilMethods.printLogInfo("MainActivity", "***FCM Notifications Permission NOT Granted")
            Toast.makeText(this, "FCM can't post notifications without POST_NOTIFICATIONS permission", Toast.LENGTH_LONG).show()
        }

        UserPreferences.setPreference("push_on_key", isGranted)

        //Get FCM registration token
        val myFCMToken = UserPreferences.getFCMToken()
        val tokenString: String = myFCMToken.first

        UtilMethods.sendFCMRegistrationTokenToServer(tokenString, isGranted, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //FCM Permission
        askNotificationPermission()

        //FCM get Registration Token
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                // A failed fetch is only logged; nothing is written to UserPreferences and nothing
                // is sent until onCreate runs again.
                UtilMethods.printStackTrace(task.exception)
                return@OnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result.toString()

            UtilMethods.printLogInfo("MainActivity", "***FCM Registration Token***: $token")

            //Check 1. if fcm token is existed then check expiration date 30days
            val today = LocalDate.now()

            //Get FCM registration token
            val myFCMToken = UserPreferences.getFCMToken()
            // UserPreferences.getFCMToken returns a triple: first the stored token, second the
            // date string written by setFCMToken, third a domain whose emptiness picks the branch
            // below.
            val tokenString: String = myFCMToken.first
            val tokenDate: String = myFCMToken.second
            // The pattern must match the one used when saving below, because LocalDate.parse
            // throws DateTimeParseException on any other layout and the listener would stop there.
            val formatter = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US) //MM/dd/yyyy

            // An empty stored date parses a fixed early fallback instead, which makes daysDiff far
            // above 30, so the refresh branch runs whenever a domain is already set.
            val previousDate = if(tokenDate.isNotEmpty()) {
                LocalDate.parse(tokenDate, formatter)
            } else {
                val dummyDate = "01/01/1900"
                LocalDate.parse(dummyDate, formatter)
            }

            // Counts whole days from the stored date to today. For example, a token saved 31 days
            // ago gives 31, which passes the > 30 test, while 30 does not.
            val daysDiff = ChronoUnit.DAYS.between(previousDate, today)

            val domain: String = myFCMToken.third

            // There are three outcomes. If a domain is set and the token is older than 30 days or
            // differs from the fetched one, the token is re-saved with today's date and the same
            // domain and sent with false. If the domain is empty, the token and date are saved
            // without a domain and sent with true. Otherwise, with a fresh unchanged token and a
            // domain, nothing is saved or sent.
            if((domain.isNotEmpty() && (daysDiff > 30 || (tokenString != token)))) { //App is already launched. Update FCM Token
                // Get new Instance ID token
                val token = task.result

                val myFormat = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US) //MM/dd/yyyy
                // Today's date in the same MM/dd/yyyy layout the parse above expects, so a later
                // launch can compute daysDiff from it.
                val curdate = myFormat.format(today)

                //Save FCM registration token
                UserPreferences.setFCMToken(token, curdate, domain)

                //send FCM registration to the server
                UtilMethods.sendFCMRegistrationTokenToServer(task.result.toString(), UserPreferences.isPushOn(), false, domain)
            } else if(domain.isEmpty()) { //App hasn't been launched.
                // Get new Instance ID token
                val token = task.result

                // SimpleDateFormat with the same pattern produces the same string layout as the
                // DateTimeFormatter path, which keeps the stored date parseable.
                @SuppressLint("SimpleDateFormat")
                val f = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                val d = Date()
                val cDate = f.format(d)

                //Save FCM registration token
                UserPreferences.setFCMToken(token, cDate)

                //send FCM registration token to the server
                UtilMethods.sendFCMRegistrationTokenToServer(task.result.toString(), UserPreferences.isPushOn(), true)
            }
        })

        //FCM get Installation ID and save it
        FirebaseInstallations.getInstance().getId()
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful()) {
                        // On failure nothing is written to UserPreferences.
                        UtilMethods.printLogInfo("***FCM Installation ID***", "Unable to get FCM Installation ID")
                        UtilMethods.printStackTrace(task.exception)
                        return@OnCompleteListener
                    }

                    // Get Installation ID
                    val id = task.result
                    UtilMethods.printLogInfo("***FCM Installation ID***", "FCM Installation ID: $id")

                    //Save FCM Installation ID
                    @SuppressLint("SimpleDateFormat")
                    val f = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                    val d = Date()
                    val cDate = f.format(d)
                    // The installation ID is saved with today's date in the same MM/dd/yyyy layout
                    // as the token date.
                    UserPreferences.setFCMInstallID(id, cDate)
                })

        // Created after both asynchronous requests have started. Neither listener touches it, but
        // it must be set before onResume and onDestroy call into it.
        inAppUpdate = InAppUpdate(this)

        // Made visible here; MODE_FIXED spreads the five tabs across the full width instead of
        // letting them scroll.
        binding.tabLayout.visibility = View.VISIBLE
        binding.tabLayout.tabMode = TabLayout.MODE_FIXED

        val fm = supportFragmentManager
        // The adapter passes this fragment manager and the activity lifecycle to
        // FragmentStateAdapter, so the tab pages are owned by the activity.
        val adapter = TabsPagerAdapter(fm)
        binding.tabsViewpager.adapter = adapter

        // enable swipe between tabs
        binding.tabsViewpager.isUserInputEnabled = true

        // Keeps the analytics screen name and the action bar title in step with the selected page
        // on each page change.
        binding.tabsViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            @SuppressLint("NewApi")
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                //Set analytics screen event
                UtilMethods.printLogInfo("MainActivity", "Selected_Page ", position.toString())

                // Position 0 takes the launched app's name when UserPreferences reports an app
                // switch. Every other case indexes actionbar_main_tab_text, which therefore needs
                // at least five entries or the lookup throws ArrayIndexOutOfBoundsException. For
                // example, position 3 without a switch uses the array's fourth string.
                var content_name: String = if (UserPreferences.isAppSwitched() && position == 0) {
                    val launchedApp = UserPreferences.getLaunchedApp()
                    launchedApp.app.name
                }else resources.getStringArray(R.array.actionbar_main_tab_text)[position]
                setCurrentScreenEventForAnalytics(content_name)

                //set title dynamically according to tab id
                supportActionBar!!.title = if (UserPreferences.isAppSwitched() && position == 0) {
                    val launchedApp = UserPreferences.getLaunchedApp()
                    launchedApp.app.name
                }else resources.getStringArray(R.array.actionbar_main_tab_text)[position]
            }
        })

        //Tab icons
        TabLayoutMediator(binding.tabLayout, binding.tabsViewpager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            when (position) {
                // Icon order must match the page order in TabsPagerAdapter: home first, then the
                // videos, articles, journals and questions endpoints.
                0 -> tab.setIcon(R.drawable.ic_tab_home)
                1 -> tab.setIcon(R.drawable.ic_tab_video)
                2 -> tab.setIcon(R.drawable.ic_tab_article)
                3 -> tab.setIcon(R.drawable.ic_tab_journal)
                4 -> tab.setIcon(R.drawable.ic_tab_question)
            }
        }).attach()
    }

    companion object {
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            return intent
        }
    }

    /**
     * Only the toolbar's home button is handled, and it opens the navigation drawer from the start
     * edge; other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        return when (item.itemId) {
            android.R.id.home -> {
                binding.drawerLayout.openDrawer(GravityCompat.START)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs on every return to this screen. pushNotificationRedirect strips the extras it acts on,
     * so the same notification does not reopen its target on the next resume.
     */
    override fun onResume() {
        super.onResume()
        inAppUpdate.onResume()

        // The !! assumes the drawer exists by the first resume.
        drawer!!.updateDrawer()

        val intentRedirect = pushNotificationRedirect()
        if(intentRedirect != null)
            startActivity(intentRedirect)
    }

    override fun onDestroy() {
        super.onDestroy()
        inAppUpdate.onDestroy()
    }

    /**
     * Selecting the first tab moves the pager to page 0 through the mediator, which in turn fires
     * the title update. The !! relies on onCreate having attached the tabs.
     */
    fun setHomeTab() {
        val selectedTab = binding.tabLayout.getTabAt(0)
        selectedTab!!.select()
    }

    /**
     * Asks only on API 33 or higher, only while the permission is missing, and only when no
     * rationale is due. When a rationale would be shown, nothing is asked and push_on_key keeps
     * its stored value. Below API 33 nothing runs.
     */
    private fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        UtilMethods.printLogInfo("MainActivity", "askNotificationPermission")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // Directly ask for the permission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    /**
     * Supplies the five tab pages. Each content tab gets an intent_options bundle with featured
     * set to "true" and an intent_endpoint. The home tab instead gets the
     * intent_enterprise_push_prompt flag copied from the activity's launch intent, or an empty
     * bundle when there are no extras.
     */
    private inner class TabsPagerAdapter(fm: FragmentManager) : FragmentStateAdapter(fm, lifecycle) {
        override fun getItemCount(): Int {
            // Must agree with the icon positions and with the number of entries in
            // actionbar_main_tab_text.
            return 5
        }

        override fun createFragment(position: Int): Fragment {
            var fragment: Fragment
            var fragmentArgument: Bundle
            // Built on each call, so pages never share one options bundle.
            var intentOptions = Bundle()
            intentOptions.putString("featured", "true")

            fragment = when (position) {
                0 -> {
                    fragment = HomeFragment()
                    fragmentArgument = Bundle()
                    // Read from the activity's intent when the page is created, so a page created
                    // after pushNotificationRedirect has cleared the extras gets no prompt flag.
                    val extras = intent.extras
                    if (extras != null) {
                        val prompt = extras.getBoolean("intent_enterprise_push_prompt", false)
                        fragmentArgument.putBoolean("intent_enterprise_push_prompt", prompt)
                    }

                    fragment
                }
                1 -> {
                    fragment = ContentFragment()
                    fragmentArgument = Bundle()
                    fragmentArgument.putBundle("intent_options", intentOptions)
                    fragmentArgument.putString("intent_endpoint", "videos")

                    fragment
                }
                2 -> {
                    fragment = ContentFragment()
                    fragmentArgument = Bundle()
                    fragmentArgument.putBundle("intent_options", intentOptions)
                    fragmentArgument.putString("intent_endpoint", "articles")

                    fragment
                }
                3 -> {
                    fragment = ContentFragment()
                    fragmentArgument = Bundle()
                    fragmentArgument.putBundle("intent_options", intentOptions)
                    fragmentArgument.putString("intent_endpoint", "journals")

                    fragment
                }
                4 -> {
                    fragment = ContentFragment()
                    fragmentArgument = Bundle()
                    fragmentArgument.putBundle("intent_options", intentOptions)
                    fragmentArgument.putString("intent_endpoint", "questions")

                    fragment
                }
                else -> {
                    fragmentArgument = Bundle()
                    Fragment()
                }
            }

            // Arguments are set before the fragment is returned to the adapter, that is before it
            // is added, as Fragment.setArguments requires.
            fragment.arguments = fragmentArgument

            return fragment
        }
    }

    /**
     * Turns launch extras into at most one follow-up Intent, or returns null to stay here. Three
     * sources are checked in order: the intent_enterprise_push_inbox flag, a TYPE/VALUE pair from
     * a notification, and the AppType.isEnterpriseSwitch flag. Each path clears what it used, so a
     * repeat call on the next resume does not fire that same redirect again.
     */
    private fun pushNotificationRedirect() : Intent? {
        val notificationIntent: Intent?
        val intent_type: String

        if (intent.extras != null && intent.extras!!.getBoolean("intent_enterprise_push_inbox", false)) {
            // Removed before the extras are copied, so the inbox screen gets every other extra
            // without the flag and the next resume does not reopen it.
            intent.removeExtra("intent_enterprise_push_inbox")
            notificationIntent = EnterpriseMessageInboxActivity.newIntent(this).putExtras(intent.extras ?: Bundle())
        }else {
            // TYPE picks the target screen; VALUE carries an item id or, for app_section and
            // launchUrl, a section name or a URL.
            intent_type = intent.extras?.getString("TYPE", "") ?: ""
            if (intent_type.isNotEmpty()) {
                val bundle = Bundle()
                val id = intent.extras?.getString("VALUE", "")
                // VALUE is read into id before this line wipes all extras, so the notification is
                // handled only once.
                intent.replaceExtras(Bundle())
                bundle.putString("intent_id", id)

                // Item types send intent_options holding intent_id plus intent_content_type 2. For
                // example, TYPE article with VALUE 42 yields ArticleActivity with intent_options
                // {intent_id=42} and type 2. The lesson, message, product and question screens
                // shown here add a ContentFragment rather than the list whenever
                // intent_content_type is present.
                when (intent_type) {
                    "lesson" -> {
                        notificationIntent = LessonActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2).putExtra("intent_list", true)

                        return notificationIntent
                    }
                    "course" -> {
                        // Courses also carry intent_courses_type 1, whereas the app_section
                        // courses entry uses 0.
                        notificationIntent = CourseActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_courses_type", 1)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "directorytopic" -> {
                        // Directory topics use the key directory_id instead of intent_id, so the
                        // bundle is cleared before the id is put back under the new key.
                        intent.replaceExtras(Bundle())
                        bundle.clear()
                        bundle.putString("directory_id", id)

                        notificationIntent = DirectoryTopicActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "message" -> {
                        notificationIntent = MessageActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2).putExtra("intent_list", true)

                        return notificationIntent
                    }
                    "actionlist" -> {
                        notificationIntent = ActionlistListActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "article" -> {
                        notificationIntent = ArticleActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "video" -> {
                        notificationIntent = VideoActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "journal" -> {
                        notificationIntent = JournalActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "topic" -> {
                        notificationIntent = TopicActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "question" -> {
                        notificationIntent = QuestionActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "resource" -> {
                        notificationIntent = ResourceActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "podcast" -> {
                        notificationIntent = PodcastActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "summit" -> {
                        notificationIntent = SummitActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "gallery" -> {
                        notificationIntent = GalleryActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "tip" -> {
                        notificationIntent = TipActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "audio" -> {
                        notificationIntent = AudioActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "event" -> {
                        notificationIntent = EventActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "virtualevent" -> {
                        notificationIntent = VirtualEventActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "product" -> {
                        notificationIntent = ProductActivity.newIntent(this).putExtra("intent_options", bundle)
                                .putExtra("intent_content_type", 2)

                        return notificationIntent
                    }
                    "app_section" -> {
                        // Here VALUE names a section rather than an item, so the id is not passed
                        // on, and section lists carry intent_content_type 3 or no type at all.
                        intent.replaceExtras(Bundle())
                        bundle.clear()

                        when (id) {
                            "profile" -> {
                                // ProfileActivity chooses ProfileFragment whenever intent_options
                                // is present, so this bundle opens ProfileFragment rather than
                                // ProfileListFragment.
                                bundle.putString("app_profile", "true")
                                notificationIntent = ProfileActivity.newIntent(this).putExtra("intent_options", bundle)
                                return notificationIntent
                            }
                            "messages" -> {
                                // Sections that need an account return null when the user is
                                // logged out, leaving them on the home tabs; registration works
                                // the other way round and opens only while logged out.
                                if (UserPreferences.loginStatus()) {
                                    val intent_title = getString(R.string.actionbar_message_list_text)
                                    // No intent_content_type is sent, so MessageActivity adds its
                                    // ContentListFragment.
                                    notificationIntent = MessageActivity.newIntent(this).putExtra("intent_title", intent_title)
                                    return notificationIntent
                                }
                                return null
                            }
                            "directories" -> {
                                bundle.putString("enterprise", "false")
                                notificationIntent = DirectoryActivity.newIntent(this).putExtra("intent_content_type", 3).putExtra("intent_options", bundle)
                                return notificationIntent
                            }
                            "track" -> {
                                notificationIntent = TrackNowActivity.newIntent(this)
                                return notificationIntent
                            }
                            "topics" -> {
                                bundle.putString("listing", "false")
                                bundle.putString("enterprise", "false")
                                notificationIntent = TopicActivity.newIntent(this).putExtra("intent_options", bundle).putExtra("intent_content_type", 3)
                                return notificationIntent
                            }
                            "register" -> {
                                return if (!UserPreferences.loginStatus()) RegisterActivity.newIntent(this) else null
                            }
                            "summits" -> {
                                notificationIntent = SummitActivity.newIntent(this).putExtra("intent_content_type", 3)
                                return notificationIntent
                            }
                            "home" -> {
                                // Home is this screen, so nothing is started.
                                return null
                            }
                            "virtualevents" -> {
                                notificationIntent = VirtualEventActivity.newIntent(this).putExtra("intent_content_type", 3)
                                return notificationIntent
                            }
                            "courses" -> {
                                notificationIntent = CourseActivity.newIntent(this).putExtra("intent_courses_type", 0)
                                return notificationIntent
                            }
                            "podcasts" -> {
                                val intent_title = getString(R.string.actionbar_featured_podcast_list_text)
                                notificationIntent = PodcastActivity.newIntent(this).putExtra("intent_title", intent_title)
                                return notificationIntent
                            }
                            "onlineevent" -> {
                                val intent_title = getString(R.string.actionbar_featured_event_list_text)
                                // onlineevent and personevent both open EventTabActivity and
                                // differ only in intent_tab, 0 or 1.
                                notificationIntent = EventTabActivity.newIntent(this).putExtra("intent_tab", 0)
                                        .putExtra("intent_title", intent_title)
                                return notificationIntent
                            }
                            "personevent" -> {
                                val intent_title = getString(R.string.actionbar_featured_event_list_text)
                                notificationIntent = EventTabActivity.newIntent(this).putExtra("intent_tab", 1)
                                        .putExtra("intent_title", intent_title)
                                return notificationIntent
                            }
                            "actionlists" -> {
                                notificationIntent = ActionlistTabActivity.newIntent(this).putExtra("intent_featured", true)
                                return notificationIntent
                            }
                            "tips" -> {
                                val intent_title = getString(R.string.actionbar_featured_tip_list_text)
                                notificationIntent = TipActivity.newIntent(this).putExtra("intent_title", intent_title)
                                return notificationIntent
                            }
                            "galleries" -> {
                                val intent_title = getString(R.string.actionbar_featured_gallery_list_text)
                                notificationIntent = GalleryActivity.newIntent(this).putExtra("intent_title", intent_title)
                                return notificationIntent
                            }
                            "member_actionlists" -> {
                                return if (UserPreferences.loginStatus()) {
                                    bundle.putString("member_content", "true")
                                    val intent_title = getString(R.string.actionbar_mem_actionlists_text)
                                    notificationIntent = ActionlistListActivity.newIntent(this).putExtra("intent_options", bundle).putExtra("intent_title", intent_title)
                                    notificationIntent
                                } else {
                                    null
                                }
                            }
                            "actionclips" -> {
                                bundle.putString("actionclip", "true")
                                notificationIntent = VideoClipActivity.newIntent(this).putExtra("intent_options", bundle)
                                        .putExtra("intent_content_type", 3)
                                return notificationIntent
                            }
                            "membercontent" -> {
                                return if (UserPreferences.loginStatus()) {
                                    notificationIntent = MemberContentActivity.newIntent(this)
                                    notificationIntent
                                } else {
                                    null
                                }
                            }
                            else -> {
                                UtilMethods.printLogInfo("MainActivity", "Incorrect Notification Value for this type: $id")
                                return null
                            }
                        }
                    }
                    "launchUrl" -> {
                        intent.replaceExtras(Bundle())
                        // A missing VALUE becomes an empty string before formatUrl, so Uri.parse
                        // always gets a non-null string.
                        val url = (id ?: "").formatUrl()
                        return BrowserActivity.newIntent(this, Uri.parse(url))
                    }
                    else -> {
                        // Unknown types are logged and ignored; the extras were already wiped
                        // above, so the notification is not retried.
                        UtilMethods.printLogInfo("MainActivity", "Incorrect Notification Type: $intent_type")
                        return null
                    }
                }
            } else {
                // With no inbox flag and no TYPE, the only possible redirect is a pending
                // enterprise switch, and resetting the flag before building the intent makes it
                // fire once.
                notificationIntent = when {
                    AppType.isEnterpriseSwitch -> {
                        AppType.isEnterpriseSwitch = false
                        EnterpriseLaunchedActivity.newIntent(this)
                    }
                    else -> null
                }
            }
        }

        // Reached by the inbox and enterprise-switch paths, since the TYPE path returns from
        // inside its when.
        return notificationIntent
    }

}
