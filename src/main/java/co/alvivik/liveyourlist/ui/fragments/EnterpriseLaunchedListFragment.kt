/*
 * Lists the apps stored as launched in UserPreferences, with the parent app first, lets the user
 * filter them by name and passes a tapped app to the host through Callbacks. onResume rebuilds
 * apps and filteredApps from preferences each time the fragment resumes. The search listeners
 * refill filteredApps through filterList and then build a new AppAdapter. The directory button
 * opens the enterprise directory list in DirectoryActivity and finishes the current activity. When
 * another app is active, it first switches back to the parent app, logging out a signed-in user,
 * and waits two seconds before navigating. The menu also opens the push admin screen.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.App
import co.alvivik.liveyourlist.data.LaunchedApp
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.DirectoryActivity
import co.alvivik.liveyourlist.ui.activities.EnterpriseLaunchedPushAdminActivity
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setImageBlackBackgroundTintList
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.UserPreferences

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.UtilMethods

private const val TAG = "EnterpriseLaunchedListFragment"

class EnterpriseLaunchedListFragment : Fragment() {

  /**
   * Implemented by the host; a tapped row's LaunchedApp is passed to onItemSelected.
   */
  interface Callbacks {
    fun onItemSelected(app: LaunchedApp)
  }

  private lateinit var searchView: SearchView

  /**
   * apps is rebuilt in onResume and is the source for filterList; filteredApps is cleared and
   * refilled in place and handed to AppAdapter.
   */
  private var apps: ArrayList<LaunchedApp> = arrayListOf()
  private var filteredApps: ArrayList<LaunchedApp> = arrayListOf()
  private var callbacks: Callbacks? = null
  private lateinit var recyclerView: RecyclerView
  private lateinit var directoryBtn: Button
  private lateinit var emptyTextView: TextView

  companion object {
    fun newInstance(): EnterpriseLaunchedListFragment {
      return EnterpriseLaunchedListFragment()
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    setHasOptionsMenu(true)
    // Casting to the nullable type still throws ClassCastException when the context is not a
    // Callbacks.
    callbacks = context as Callbacks?
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.fragment_enterprise_launched_list, parent, false)
    recyclerView = view.findViewById(R.id.recycler_view)
    recyclerView.layoutManager = LinearLayoutManager(context)
    directoryBtn = view.findViewById(R.id.directory_btn)
    emptyTextView = view.findViewById(R.id.empty)
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // When "switch_app" is true, the scroll area and the directory button get the alternate
    // styling.
    if (UserPreferences.getBooleanPreference("switch_app")) {
      val nestedScrollView = requireView().findViewById<View>(R.id.nestedScrollView)
      setLightBackgroundColor(nestedScrollView)
      directoryBtn.setDarkButton()
    }
    (activity as BaseActivity).drawer!!.showBackButton(true)
    (requireActivity() as BaseActivity)
      .setCurrentScreenEventForAnalytics(getString(R.string.actionbar_enterprise_launched_list_text))
    (activity as BaseActivity).supportActionBar?.title =
      getString(R.string.actionbar_enterprise_launched_list_text)
  }

  override fun onStart() {
    super.onStart()
    // Both branches open DirectoryActivity with content type 6 and options holding "enterprise" =
    // "true", then finish the current activity.
    directoryBtn.setOnClickListener {
      if (UserPreferences.isAppSwitched()) {
        UtilMethods.showLoading(requireContext())
        // A signed-in user is logged out, after associateFCM(false), before the switch back to the
        // parent app and the setup fetch.
        if (UserPreferences.loginStatus()) {
          UtilMethods.associateFCM(false)
          UserPreferences.logout()
        }

        UserPreferences.switchToParentApp()
        UtilMethods.fetchAppSetup()

        // The fixed two-second wait runs in a scope not tied to this fragment. The overlay is
        // hidden either way, but navigation is skipped when the fragment is no longer added, so
        // requireActivity is not reached without an activity.
        CoroutineScope(Dispatchers.IO).launch {
          delay(TimeUnit.SECONDS.toMillis(2L))
          withContext(Dispatchers.Main) {
            UtilMethods.hideLoading()
            if (!isAdded) return@withContext
            val options = Bundle()
            options.putString("enterprise", "true")
            val intent = DirectoryActivity
              .newIntent(requireActivity())
              .putExtra("intent_content_type", 6)
              .putExtra("intent_options", options)
            startActivity(intent)
            requireActivity().finish()
          }

        }

      } else {
        val intent: Intent
        val options = Bundle()
        options.putString("enterprise", "true")

        intent = DirectoryActivity
          .newIntent(requireActivity())
          .putExtra("intent_content_type", 6)
          .putExtra("intent_options", options)
        startActivity(intent)
        requireActivity().finish()
      }
    }
  }

  override fun onPause() {
    super.onPause()
    hideKeyboard(requireActivity())
  }

  override fun onResume() {
    super.onResume()

    // The cast requires getLaunchedApps to return an ArrayList at runtime. The list is read again
    // on each resume, so changes stored while away appear on return.
    apps = UserPreferences.getLaunchedApps() as ArrayList<LaunchedApp>
    // The parent app is always listed first
    apps.add(
      0,
      LaunchedApp(
        "",
        false,
        App(
          UserPreferences.parentUUID,
          getString(R.string.app_name)
        )
      )
    )
    // Resets the shown list to all apps, dropping any earlier search result.
    filteredApps.clear()
    filteredApps.addAll(apps)

    if (filteredApps.size == 0) {
      recyclerView.visibility = View.GONE
      emptyTextView.visibility = View.VISIBLE
      emptyTextView.text = getString(R.string.enterprise_launched_list_no_apps_text)
    } else {
      recyclerView.visibility = View.VISIBLE
      emptyTextView.visibility = View.GONE
      recyclerView.adapter = AppAdapter(filteredApps)
    }
  }

  override fun onDetach() {
    super.onDetach()
    callbacks = null
    // Dismisses the soft keyboard as the fragment detaches, as onPause also does.
    hideKeyboard(requireActivity())
  }

  /**
   * searchView is assigned here. Both listeners show filteredApps.sorted(), so search results
   * follow LaunchedApp's natural ordering rather than the parent-first order set in onResume.
   */
  override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater)
    menuInflater.inflate(R.menu.opt_launched_apps, menu)

    val searchItem = menu.findItem(
      R.id.menu_app_search
    )
    searchView = searchItem.actionView as SearchView
    searchView.queryHint = getString(R.string.directorylist_search_hint)
    searchView.setMediumBackgroundColor()
    val listener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {

      override fun onQueryTextSubmit(query: String): Boolean {
        UtilMethods.printLogInfo(
          EnterpriseLaunchedListFragment::class.java.simpleName,
          "QueryTextSubmit: $query"
        )
        filterList(query)
        if (filteredApps.size == 0) {
          recyclerView.visibility = View.GONE
          emptyTextView.visibility = View.VISIBLE
          emptyTextView.text = getString(R.string.enterprise_launched_list_no_apps_text)
        } else {
          recyclerView.visibility = View.VISIBLE
          emptyTextView.visibility = View.GONE
          recyclerView.adapter = AppAdapter(filteredApps.sorted())
        }
        hideKeyboard(requireActivity())
        // Submit returns true to mark the query as handled; onQueryTextChange returns false.
        return true
      }

      override fun onQueryTextChange(query: String): Boolean {
        UtilMethods.printLogInfo(
          EnterpriseLaunchedListFragment::class.java.simpleName,
          "QueryTextChange: $query"
        )
        filterList(query)
        if (filteredApps.size == 0) {
          recyclerView.visibility = View.GONE
          emptyTextView.visibility = View.VISIBLE
          emptyTextView.text = getString(R.string.enterprise_launched_list_no_apps_text)
        } else {
          recyclerView.visibility = View.VISIBLE
          emptyTextView.visibility = View.GONE
          recyclerView.adapter = AppAdapter(filteredApps.sorted())
        }
        return false
      }

    }

    searchView.setOnQueryTextListener(listener)

    searchView.setOnSearchClickListener {
      if (searchView.isIconified) {
        hideKeyboard(requireActivity())
      }
    }
  }

  /**
   * menu_app_search is only consumed, since its action view takes the input; menu_push_admin hides
   * the keyboard and opens the push admin activity.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.menu_app_search -> true
      R.id.menu_push_admin -> {
        hideKeyboard(requireActivity())
        startActivity(EnterpriseLaunchedPushAdminActivity.newIntent(requireActivity()))
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  /**
   * The parameter apps holds the query text and this.apps is the source list. Matching is a
   * case-insensitive substring test on app.name with Locale.ROOT: for example, "shop" keeps
   * "Coffee Shop". An empty query copies all of this.apps. The result is built in a local list and
   * then copied into this.filteredApps.
   */
  private fun filterList(apps: String) {
    val filteredApps = ArrayList<LaunchedApp>()
    if (apps.isEmpty()) {
      filteredApps.addAll(this.apps)
    } else {
      for (i in this.apps.indices) {
        if (this.apps[i].app.name.lowercase(Locale.ROOT).contains(apps.lowercase(Locale.ROOT))) {
          filteredApps.add(this.apps[i])
        }
      }
    }

    this.filteredApps.clear()
    this.filteredApps.addAll(filteredApps)
  }

  /**
   * bind must run before a click, since onClick reads the lateinit app that bind stores.
   */
  private inner class AppHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    private val titleTextView: TextView = itemView.findViewById(R.id.app_name)
    private val indicatorImageView: ImageView = itemView.findViewById(R.id.sideway_arrow)
    private lateinit var app: LaunchedApp

    init {
      itemView.setOnClickListener(this)
    }

    fun bind(app: LaunchedApp) {
      this.app = app

      if (UserPreferences.getBooleanPreference("switch_app")) {
        titleTextView.setDarkTextColor()
        setImageBlackBackgroundTintList(indicatorImageView)
      }

      // Highlight the current app, or the parent app when no other app is active
      if (app.app.id == UserPreferences.getCurrentUUID()
        || (app.app.id == UserPreferences.parentUUID && UserPreferences.getCurrentUUID() == "")) {
        itemView.setBackgroundResource(R.color.selected_unlocked_app_background)
      } else {
        // Rows that are not highlighted get the themed gradient when "switch_app" is true, or the
        // default gradient drawable otherwise. Because every branch sets a background, a recycled
        // row does not keep an earlier highlight.
        if (UserPreferences.getBooleanPreference("switch_app")) {
          itemView.setGradientBackground()
        } else {
          itemView.setBackgroundResource(R.drawable.background_gradient)
        }
      }
      titleTextView.text = app.app.name
    }

    override fun onClick(v: View?) {
      callbacks?.onItemSelected(app)
    }
  }

  /**
   * Wraps either filteredApps itself, from onResume, or a sorted copy of it, from the search
   * listeners.
   */
  private inner class AppAdapter(var apps: List<LaunchedApp>) :
    RecyclerView.Adapter<AppHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder {
      return AppHolder(
        layoutInflater.inflate(R.layout.list_item_enterprise_launched_app, parent, false)
      )
    }

    override fun getItemCount(): Int = apps.size

    override fun onBindViewHolder(holder: AppHolder, position: Int) {
      val app = apps[position]
      holder.bind(app)
    }

  }

}
