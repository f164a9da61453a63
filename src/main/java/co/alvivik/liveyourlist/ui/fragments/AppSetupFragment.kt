/*
 * Fills the setup form from the current AppType values and the stored stack name, then on the
 * start button writes the chosen values back into AppType and UserPreferences and replaces this
 * screen with MainActivity. Reset and server change run before the new server and stack name are
 * stored, so the values written afterwards are not lost.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.fragment.app.Fragment

import co.alvivik.liveyourlist.api.ApiRoutes
import co.alvivik.liveyourlist.databinding.FragmentAppsetupBinding
import co.alvivik.liveyourlist.ui.activities.MainActivity
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.Constants
import co.alvivik.liveyourlist.utilities.PREFS_SERVER
import co.alvivik.liveyourlist.utilities.PREFS_STACK_NAME
import co.alvivik.liveyourlist.utilities.UserPreferences

private const val TAG = "AppSetupFragment"

/**
 * Chooses the server (with a stack name), enterprise mode and the two home buttons, then starts
 * the app with them. The reset switch clears every stored preference first.
 */
class AppSetupFragment : Fragment() {
    private lateinit var binding: FragmentAppsetupBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAppsetupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.serverSP.adapter = spinnerAdapter(ApiRoutes.Server.values().map { it.name })
        // Using the ordinal as the spinner position depends on the spinner being filled from
        // Server.values() in declaration order, which startApp relies on when it maps the position
        // back.
        binding.serverSP.setSelection(AppType.APPSERVER.ordinal, false)
        // The stack name field starts from the stored preference rather than from AppType.
        binding.stacknameET.setText(UserPreferences.getPreference(PREFS_STACK_NAME))
        binding.enterpriseSwitch.isChecked = AppType.isEnterprise

        setUpHomeButton(binding.lthomebtnSP, binding.lturlLL, AppType.LT_HOME_BTN)
        binding.lturlnameET.setText(AppType.LT_HOME_BTN_URL_NAME)
        binding.lturlET.setText(AppType.LT_HOME_BTN_URL)
        setUpHomeButton(binding.rthomebtnSP, binding.rturlLL, AppType.RT_HOME_BTN)
        binding.rturlnameET.setText(AppType.RT_HOME_BTN_URL_NAME)
        binding.rturlET.setText(AppType.RT_HOME_BTN_URL)

        binding.startappBTN.setOnClickListener { startApp() }
    }

    private fun spinnerAdapter(items: List<String>): ArrayAdapter<String> =
        ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, items).also {
            it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

    /**
     * The URL name and URL fields apply only to the custom URL button (Constants.HOMEBTNS[8]).
     */
    private fun setUpHomeButton(spinner: Spinner, urlLayout: View, current: String) {
        spinner.adapter = spinnerAdapter(Constants.HOMEBTNS.toList())
        // indexOf returns -1 for a value that is not in the list, so an unknown current button
        // selects the first entry; passing false skips the selection animation.
        spinner.setSelection(Constants.HOMEBTNS.indexOf(current).coerceAtLeast(0), false)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The listener also fires for the initial selection, so the URL fields start
                // hidden or shown to match the current button.
                urlLayout.visibility = if (position == 8) View.VISIBLE else View.GONE
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun startApp() {
        // Turns the selected position back into the Server of the same ordinal.
        val server = ApiRoutes.Server.values()[binding.serverSP.selectedItemPosition]
        if (binding.resetSwitch.isChecked) {
            UserPreferences.resetAll()
        }
        // Data stored for the old server does not belong to the new one; serverChange also puts
        // the app id back to the parent app of the server now set.
        if (binding.resetSwitch.isChecked || server != AppType.APPSERVER) {
            AppType.APPSERVER = server
            UserPreferences.serverChange()
        }
        UserPreferences.setPreference(PREFS_SERVER, server.name)
        UserPreferences.setPreference(PREFS_STACK_NAME, binding.stacknameET.text.toString())
        AppType.isEnterprise = binding.enterpriseSwitch.isChecked

        // The home button values are stored as the spinner text, the same strings setUpHomeButton
        // looks up on the next visit.
        AppType.LT_HOME_BTN = binding.lthomebtnSP.selectedItem as String
        AppType.LT_HOME_BTN_URL_NAME = binding.lturlnameET.text.toString()
        AppType.LT_HOME_BTN_URL = binding.lturlET.text.toString()
        AppType.RT_HOME_BTN = binding.rthomebtnSP.selectedItem as String
        AppType.RT_HOME_BTN_URL_NAME = binding.rturlnameET.text.toString()
        AppType.RT_HOME_BTN_URL = binding.rturlET.text.toString()
        AppType.isDemoLaunched = true

        startActivity(MainActivity.newIntent(requireActivity()))
        // Finishing the activity keeps the back button from returning to setup once the app has
        // started.
        requireActivity().finish()
    }

    companion object {
        fun newInstance(): AppSetupFragment = AppSetupFragment()
    }
}
