/*
 * Shows an admin list of launched apps, each with its own push switch, and a top switch that opens
 * the system notification settings for this app. onCreateView inflates and caches the views.
 * onViewCreated applies the theme and observes two view model streams. The list stream reconciles
 * the launched apps stored in UserPreferences with the fetched list and binds a sorted adapter. A
 * row switch calls togglePush, which records that row's position in updatePostion so the update
 * stream can flip that switch back if the request fails. onResume keeps the top switch in step
 * with whether notifications are enabled.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.LaunchedApp
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.thumbMediumTintList
import co.alvivik.liveyourlist.utilities.trackMediumTintList
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.LaunchedAppListViewModel

import com.google.android.material.switchmaterial.SwitchMaterial

import retrofit2.HttpException

import unnamed.UtilMethods

class EnterpriseLaunchedListPushAdminFragment : Fragment() {

    private lateinit var pushSwitch: SwitchMaterial
    private lateinit var recyclerView: RecyclerView
    private val launchedAppsViewModel by lazy { ViewModelProvider(this).get(LaunchedAppListViewModel::class.java) }
    private lateinit var emptyTextView: TextView
    /**
     * Holds a copy of the last non-empty fetched list. The adapter is given a sorted copy of it,
     * so adapter positions follow the sorted order, not this list.
     */
    private var apps: ArrayList<LaunchedApp> = ArrayList()

    interface Callbacks {
        fun onItemSelected(launchedApp: LaunchedApp)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_enterprise_launched_push_list, container, false)

        pushSwitch = view.findViewById(R.id.push_switch)

        recyclerView = view.findViewById(R.id.recycler_view)
        // Without a layout manager the RecyclerView lays out no rows.
        recyclerView.layoutManager = LinearLayoutManager(context)

        emptyTextView = view.findViewById(R.id.empty)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handle Light and Dark Themes
        // ============================
        if (UserPreferences.getBooleanPreference("switch_app")) {
            // When the "switch_app" preference is true, both containers get the light background
            // and the top switch is tinted gray and white. Otherwise the layout's own styling
            // stays.
            setLightBackgroundColor(requireView().findViewById(R.id.view_LL))
            setLightBackgroundColor(requireView().findViewById(R.id.list_LL))
            pushSwitch.trackMediumTintList(ContextCompat.getColor(requireContext(), R.color.gray))
            pushSwitch.thumbMediumTintList(ContextCompat.getColor(requireContext(), R.color.white))
        }

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_enterprise_launched_push_admin_text))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_enterprise_launched_push_admin_text)

        // Get Launched Apps
        // =================
        UtilMethods.showLoading(requireContext())
        // The loading indicator shown just above is hidden only on ERROR or SUCCESS, and LOADING
        // only logs. Observing with viewLifecycleOwner stops updates once the view is destroyed,
        // so old views are never touched.
        launchedAppsViewModel.launchedAppListLiveData.observe(viewLifecycleOwner) { dataState ->
            if (dataState.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (dataState.status == ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()
                if (dataState.exception is HttpException) {
                    dataState.exception.printStackTrace()
                    // HTTP failures log the status code and message. Any other exception only
                    // prints its stack trace.
                    val errorCode: Int = dataState.exception.code()
                    val responseBody: String = dataState.exception.message() ?: ""
                    UtilMethods.printLogInfo(
                        "EnterpriseLaunchedListPushAdminFragment",
                        "Fetched Failed: " + errorCode + "  " + responseBody + " "
                    )
                } else {
                    dataState.exception!!.printStackTrace()
                }
            } else if (dataState.status == ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()

                // SUCCESS is assumed to carry non-null data.
                val isNotEmpty = dataState.data!!.isNotEmpty()
                if (isNotEmpty) {
                    // Copying into a new ArrayList keeps the field from sharing the payload's list
                    // instance.
                    apps = ArrayList(dataState.data)

                    // Sync Launched Apps
                    // ==================
                    for (app in apps) {
                        // Two passes make the stored set match the fetched ids. For example,
                        // fetched {a, b} and stored {b, c} gives: the first pass adds a, the
                        // second removes c, and b is kept.
                        if (!UserPreferences.isLaunchedApp(app.app.id)) {
                            UserPreferences.addLaunchedApp(app.app.name, app.app.id)
                        }
                    }
                    // A stored app is removed when no fetched app has the same app.id.
                    for (userPrefsApp in UserPreferences.getLaunchedApps()) {
                        var isAppMatch = false
                        if (apps.isNotEmpty()) {
                            for (app in apps) {
                                if (app.app.id == userPrefsApp.app.id) {
                                    isAppMatch = true
                                }
                            }
                        }
                        if (!isAppMatch) {
                            UserPreferences.removeLaunchedApp(userPrefsApp.app.id)
                        }
                    }

                    recyclerView.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE

                    // sorted() relies on LaunchedApp being Comparable and returns a new list.
                    recyclerView.adapter = AppAdapter(apps.sorted())
                } else {
                    // Handle Removed Apps
                    // ===================
                    for (userPrefsApp in UserPreferences.getLaunchedApps()) {
                        // An empty result clears every stored launched app before the empty
                        // message is shown.
                        UserPreferences.removeLaunchedApp(userPrefsApp.app.id)
                    }

                    recyclerView.visibility = View.GONE
                    emptyTextView.visibility = View.VISIBLE
                    emptyTextView.text =
                        getString(R.string.enterprise_launched_list_no_apps_text)
                }
            }
        }

        // Updating Push
        // =============
        launchedAppsViewModel.updateAppPushLiveData.observe(viewLifecycleOwner) { dataState ->
            if (dataState.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (dataState.status == ApiPayload.Status.ERROR) {
                if (dataState.exception is HttpException) {
                    dataState.exception.printStackTrace()
                    val errorCode: Int = dataState.exception.code()
                    val responseBody: String = dataState.exception.message() ?: ""
                    UtilMethods.printLogInfo(
                        "EnterpriseLaunchedListPushAdminFragment",
                        "Updating PN Authorization Error: " + errorCode + "  " + responseBody + " "
                    )
                } else {
                    dataState.exception!!.printStackTrace()
                }

                // Reset PUSH switch if failed
                if (recyclerView.adapter != null) {
                    try {
                        // findViewHolderForAdapterPosition returns null when the row is not laid
                        // out or the position is -1. Casting that null to AppHolder throws, and
                        // the catch below logs it, so no switch is reset.
                        val holder: AppHolder = recyclerView.findViewHolderForAdapterPosition(updatePostion) as AppHolder
                        holder.resetPushSwitch()
                    } catch (e: Exception) {
                        UtilMethods.printStackTrace(e)
                    }
                }
                // Clears the pending position so a later error cannot flip this row again.
                updatePostion = -1

                UtilMethods.hideLoading()
                UtilMethods.showToast(
                    requireContext(),
                    getString(R.string.enterprise_launched_list_push_admin_push_error)
                )
            } else if (dataState.status == ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The top switch changes nothing itself. Its click leaves the app for the settings screen,
        // and onResume re-syncs it on return.
        pushSwitch.setOnClickListener {
            showNotificationSettings()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads the app-wide notification permission, not any per-list push flag.
        val isPNAppOn = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        UtilMethods.printLogInfo("EnterpriseLaunchedListPushAdminFragment", "***FCM is ON: $isPNAppOn")
        pushSwitch.isChecked = isPNAppOn
    }

    private fun showNotificationSettings() {
        try {
            val intent = Intent()
            // Same values as Settings.ACTION_APP_NOTIFICATION_SETTINGS and
            // Settings.EXTRA_APP_PACKAGE. If no activity can handle the intent, the exception is
            // logged and the switch is set back to the real notification state.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", requireContext().packageName)
            startActivity(intent)
        } catch (e: Exception) {
            UtilMethods.printStackTrace(e)
            pushSwitch.isChecked = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()

        }
    }

    /**
     * Position of the row whose update is in flight, or -1 when none is pending. It is a single
     * slot that each togglePush call overwrites.
     */
    private var updatePostion: Int = -1
    /**
     * Sends the switch's new state as strings. For example, switching on the row whose id is "42"
     * sends {"id": "42", "active": "true"}. The caller shows the loading indicator before this
     * call.
     */
    private fun togglePush(isPushOn: Boolean, list_id: String, position: Int) {
        updatePostion = position

        var appsMap = mutableMapOf<String, String>()
        appsMap["id"] = list_id
        appsMap["active"] = isPushOn.toString()
        launchedAppsViewModel.updateAppPush(appsMap)
    }

    companion object {
        fun newInstance(): EnterpriseLaunchedListPushAdminFragment {
            return EnterpriseLaunchedListPushAdminFragment()
        }
    }

    /**
     * Inner class, so it can reach the fragment's requireContext and togglePush.
     */
    private inner class AppHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var titleTextView: TextView = itemView.findViewById(R.id.app_name)
        private var pushSwitch: SwitchMaterial = itemView.findViewById(R.id.push_switch)
        private var app: LaunchedApp? = null
        /**
         * Adapter position captured at bind time. It is passed to togglePush so a failed update
         * can locate this holder.
         */
        private var position: Int = 0

        fun bind(newApp: LaunchedApp, position: Int) {
            app = newApp
            this.position = position

            // Handle Light and Dark Themes
            // ============================
            if (UserPreferences.getBooleanPreference("switch_app")) {
                // With the "switch_app" preference on, the title gets the dark text color and the
                // switch the gray/white tints. The check below uses the same preference to choose
                // between setGradientBackground and the drawable background.
                titleTextView.setDarkTextColor()
                pushSwitch.trackMediumTintList(
                    ContextCompat.getColor(
                        this@EnterpriseLaunchedListPushAdminFragment.requireContext(),
                        R.color.gray
                    )
                )
                pushSwitch.thumbMediumTintList(
                    ContextCompat.getColor(
                        this@EnterpriseLaunchedListPushAdminFragment.requireContext(),
                        R.color.white
                    )
                )
            }

            // Handle Dark Theme
            // =================
            if (UserPreferences.getBooleanPreference("switch_app")) {
                itemView.setGradientBackground()
            } else {
                itemView.setBackgroundResource(R.drawable.background_gradient)
            }

            titleTextView.text = app!!.app.name
            // Initial switch state comes from the app's active flag.
            pushSwitch.isChecked = newApp.active

            // Each bind replaces the previous listener, so a recycled holder only acts for its
            // current app. isChecked is read after the click has toggled it, so the new state is
            // sent.
            pushSwitch.setOnClickListener {
                UtilMethods.showLoading(this@EnterpriseLaunchedListPushAdminFragment.requireContext())
                // Uses the LaunchedApp's own id, not app.app.id, which is what the preference sync
                // uses.
                togglePush(pushSwitch.isChecked, newApp.id, this.position)
            }
        }

        fun resetPushSwitch() {
            // Inverts the current state instead of reading a stored value, undoing the flip made
            // by the failed click.
            pushSwitch.isChecked = !pushSwitch.isChecked
        }
    }

    /**
     * The list is fixed once the adapter is built, and a new fetch installs a new adapter.
     */
    private inner class AppAdapter(var apps: List<LaunchedApp>) :
        RecyclerView.Adapter<AppHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder {
            // Uses the fragment's layoutInflater, and attachToRoot is false because RecyclerView
            // attaches the row itself.
            val view = layoutInflater.inflate(
                R.layout.list_item_enterprise_launched_push_admin, parent, false)
            return AppHolder(view)
        }

        override fun getItemCount() = apps.size

        override fun onBindViewHolder(holder: AppHolder, position: Int) {
            val app = apps[position]
            holder.bind(app, position)
        }
    }

}
