/*
 * Holds shared top-level helpers for URL shaping and checks, form input checks, date parsing, a
 * three-second press on a view, image loading, and the styling of views with the app's three theme
 * colors. Each styling helper calls UserPreferences.getAppColors at the moment it runs and turns
 * the chosen string into a color with Color.parseColor, which throws IllegalArgumentException for
 * a string it cannot parse. A view keeps the colors it was given, so the helper must run again
 * after the stored colors change. On the URL side, formatUrl adds a scheme before other helpers
 * check the result, and isValidAudioURL builds on isValidURL.
 */
package co.alvivik.liveyourlist.utilities

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.DrawableCompat

import co.alvivik.liveyourlist.CreatorApplication
import co.alvivik.liveyourlist.R

import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout

import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

import unnamed.UtilMethods

private const val TAG = "Extension"


/**
 * Pressing Ok finishes this activity, so the screen closes once the user acknowledges the error.
 */
fun displayErrorMessage(activity: Activity, title: String, message: String): Unit = with(activity) {
    val dialog = AlertDialogHelper(this, title, message)

    dialog.positiveButton("Ok") {
        this.finish()
    }

    dialog.create().show()
}

fun hideKeyboard(activity: Activity): Unit = with(activity) {
    // Every view in the window shares the decor view's window token, so the keyboard is hidden
    // whichever view has focus, and flag 0 adds no extra conditions.
    val inputMethodManager = this.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(this.window.decorView.windowToken, 0)
}

fun String.formatUrl(isVideo: Boolean = false): String {
    var urlString: String = this

    if(!TextUtils.isEmpty(urlString.trim()) && !urlString.contains("http://") && !urlString.contains("https://"))
        urlString = "http://${urlString}"

    if (UtilMethods.isBrowsableDocument(urlString)) {
        //This url points to a document. Open it through the configured document viewer, or Google docs by default.
        val urlToProcess = if (UserPreferences.getPreference("document_viewer_url_key").isNotEmpty()) {
            UserPreferences.getPreference("document_viewer_url_key")
        } else {
            "https://docs.google.com/viewerng/viewer?url="
        }

        // The target URL is appended directly after the viewer prefix, with the characters that
        // would end or split the viewer's own url parameter, such as & and #, encoded.
        return StringBuilder().append(urlToProcess).append(Uri.encode(urlString, ":/?=")).toString()
    }
    else if(isVideo) {
        // If no id is found, urlString keeps the scheme-prefixed original instead of becoming "",
        // unlike the final branch.
        if (urlString.contains("youtu")) {
            val videoId: String = UtilMethods.getYoutubeId(urlString)

            if (videoId.isNotEmpty()) {
                urlString = "https://www.youtube.com/embed/${videoId}"
            }
        }
        else if (urlString.contains("vimeo")) {
            val videoId: String = UtilMethods.getVimeoId(urlString)

            if (videoId.isNotEmpty()) {
                urlString = "https://player.vimeo.com/video/${videoId}"
            }
        }
        else if (urlString.contains(".mp4")
            ||  urlString.contains(".gif")
            || urlString.contains(".mov")
            || urlString.contains(".mpeg")
            || urlString.contains(".m4v")
            || urlString.contains("adilo")
            || urlString.contains("media-api.vendor.example")
            || urlString.contains("media-api-qa.vendor.example")
            || urlString.contains("api.platform.example")) {
            //Do nothing, it is already formatted correctly
        }
        else {
            //Not valid for a video player
            urlString = ""
        }
    }

    return urlString
}

fun String.isValidURL() : Boolean {
    // This address is rejected before any pattern matching.
    if(this.contains("web.platform.example/blank"))
        return false

    var isValid: Boolean = false
    // Both stages must pass: the whole string must match Patterns.WEB_URL, and the URL constructor
    // and toURI must not throw. For example, "example.com" matches the pattern but URL throws
    // MalformedURLException for the missing protocol, so strings from formatUrl, which adds the
    // scheme, are the ones that can pass.
    if (Patterns.WEB_URL.matcher(this).matches()) {
        try {
            URL(this).toURI()
            UtilMethods.printLogInfo(TAG,"URL: $this is valid!")

            isValid = true
        }
        catch (e: MalformedURLException) {
            UtilMethods.printLogInfo(TAG,"URL: $this is NOT valid!")
        }
        catch (e: URISyntaxException) {
            UtilMethods.printLogInfo(TAG,"URL: $this is NOT valid!")
        }
    }

    return isValid
}

/**
 * The string must first pass isValidURL. Extensions are checked on a lowercased copy, so ".MP3"
 * counts, but the host substrings are matched case-sensitively, and a match anywhere in the
 * string, including the query, is enough.
 */
fun String.isValidAudioURL() : Boolean {
    var isValid = false

    if (this.isValidURL()) {
        UtilMethods.printLogInfo(TAG, "Audio URL - $this")
        //Ensure the URL is properly structured for a audio track.
        if (this.lowercase().contains(".mp3") || this.lowercase().contains(".wav") || this.contains("media-api.vendor.example") || this.contains("media-api-qa.vendor.example") ||  this.contains("api.platform.example")) {
            isValid = true
        }
    }

    return isValid
}

/**
 * An empty string returns false before the pattern runs.
 */
fun String.isValidEmail(): Boolean = this.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Each lookahead scans the whole string without consuming it, and .{8,} then fixes the length.
 * "Password!" matches, "password!" fails for lack of an uppercase letter, and digits are never
 * required, so "ABCDEFG!" passes.
 */
fun isValidPasswordFormat(password: String): Boolean {
    //Must be at least 8 characters in length
    //Must have at least one uppercase letter
    //Must have at least one special character
    //Must not contain any whitespace
    val passwordREGEX = Pattern.compile("^" +
            "(?=.*[A-Z])" +         //at least 1 upper-case character
            "(?=.*[-+_!@#$%^&*.,?])" +    //at least 1 special character
            "(?=\\S+$)" +           //no white spaces
            ".{8,}" +               //at least 8 characters
            "$")

    return passwordREGEX.matcher(password).matches()
}

/**
 * Empty input gives today in the device's default time zone when defaultToToday is set, and
 * otherwise the fixed fallback date. Any text that fails the strict pattern, such as a
 * single-digit month or an added time part, also gives the fallback, so callers can treat that
 * date as unknown.
 */
fun convertToServerDate(date: String, defaultToToday: Boolean = false) : LocalDate {
    val serverPattern = "yyyy-MM-dd"
    val dateFormatter = DateTimeFormatter.ofPattern(serverPattern, Locale.ENGLISH)
    val dateStringToUse = if(date.isEmpty()) { if (defaultToToday) LocalDate.now().format(dateFormatter) else "1900-01-01" } else date

    return try {
        LocalDate.parse(dateStringToUse, dateFormatter)
    }
    catch (e: Exception) {
        LocalDate.parse("1900-01-01", dateFormatter)
    }
}

/**
 * setOnTouchListener replaces any touch listener set earlier on this view. Moving the finger is
 * ignored, so only lifting it or a cancel stops the three-second timer.
 */
fun View.setOnVeryLongClickListener(listener: () -> Unit) {
    val longClickDuration: Long = 3000

    this.setOnTouchListener(object : View.OnTouchListener {
        // Each call makes its own handler and runnable, so removeCallbacks cancels only this
        // view's pending press, on the main thread.
        private val longClickHandler = Handler(Looper.getMainLooper())
        private val longClickRunnable = Runnable { listener() }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                // The listener fires only if ACTION_UP or ACTION_CANCEL does not arrive within
                // longClickDuration of ACTION_DOWN.
                longClickHandler.postDelayed(longClickRunnable, longClickDuration)
            }
            else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                longClickHandler.removeCallbacks(longClickRunnable)
            }

            // Returning true consumes every event, so the view's own click and long-click
            // detection never runs. performClick is called on ACTION_UP only.
            if (event?.action == MotionEvent.ACTION_UP) v!!.performClick()
            return true
        }
    })
}

/**
 * Fills the background from the light color at the top to white at the bottom.
 */
fun View.setGradientBackground() {
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()

    val gradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        colors = intArrayOf(Color.parseColor(lightColor), ContextCompat.getColor(context, R.color.white))
        orientation = GradientDrawable.Orientation.TOP_BOTTOM
    }
    background = gradientDrawable
}

fun setDarkBackground(view: View): Unit = with(view) {
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()

    // A new ColorDrawable always replaces the background, whereas setDarkBackgroundColor may
    // change the color of an existing ColorDrawable.
    background = ColorDrawable(Color.parseColor(darkColor))
}

fun setLightBackgroundColor(view: View): Unit = with(view) {
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()

    this.setBackgroundColor(Color.parseColor(lightColor))
}

fun View.setMediumBackgroundColor() {
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()

    this.setBackgroundColor(Color.parseColor(mediumColor))
}

fun setDarkBackgroundColor(view: View): Unit = with(view) {
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()

    // View.setBackgroundColor changes the color of a current ColorDrawable background in place,
    // and otherwise installs a new one.
    this.setBackgroundColor(Color.parseColor(darkColor))
}

fun View.setMediumButton() {
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()

    val buttonDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(Color.parseColor(mediumColor))
        // Corner radius is in pixels, not dp, so on a view up to 100 px tall the ends are fully
        // round.
        cornerRadius = 50F
    }
    background = buttonDrawable
}

fun View.setDarkButton() {
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()

    val buttonDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(Color.parseColor(darkColor))
        cornerRadius = 50F
    }
    background = buttonDrawable
}

fun setBorderBackground(view: View): Unit = with(view) {
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()

    val borderDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(ContextCompat.getColor(context, R.color.white))
        // The white fill has a 10-pixel medium-colored stroke, and the corners are rounded by 10
        // pixels.
        setStroke(10, Color.parseColor(mediumColor))
        cornerRadius = 10F
    }
    background = borderDrawable
}

fun View.setMediumLineDivider() {
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()

    val lineDevider = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(Color.parseColor(mediumColor))
        // setSize gives the drawable an intrinsic size of 5 by 5 pixels, which the view uses as
        // its suggested minimum size.
        setSize(5, 5)
    }
    background = lineDevider
}

fun View.setDarkLineDivider() {
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()

    val lineDevider = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(Color.parseColor(darkColor))
        setSize(5, 5)
    }
    background = lineDevider
}

fun View.setBottomBoarderBackground() {
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()

    val bottomBorderDrawable: LayerDrawable?
    bottomBorderDrawable = ContextCompat.getDrawable(context, R.drawable.border_bottom) as LayerDrawable

    val bottomBorderBackground = bottomBorderDrawable.findDrawableByLayerId(R.id.bg_layer)
    (bottomBorderBackground as GradientDrawable).setColor(Color.parseColor(mediumColor))

    background = bottomBorderDrawable
}

fun setMediumSelectedTabIndicatorColor(tabLayout: TabLayout): Unit = with(tabLayout) {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    this.setSelectedTabIndicatorColor(Color.parseColor(mediumColor))
}

fun setTabLightTextColors(tabLayout: TabLayout): Unit = with(tabLayout) {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    // Unselected tabs show white text and the selected tab shows the light color.
    this.setTabTextColors(ContextCompat.getColor(context, R.color.white), Color.parseColor(lightColor))
}

fun setTabIconLightTint(tabLayout: TabLayout): Unit = with(tabLayout) {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    // ColorStateList uses the first state set that matches, and the empty set matches anything, so
    // it must stay last. A tab that is selected but not checked gets white, and every other tab
    // gets the light color.
    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_selected), intArrayOf())
    val colors = intArrayOf(Color.parseColor(lightColor), ContextCompat.getColor(context, R.color.white), Color.parseColor(lightColor))
    this.tabIconTint = ColorStateList(states, colors)
}

fun setItemBackground(navigationView: NavigationView): Unit = with(navigationView) {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    val drawable = StateListDrawable().apply {
        // Pressed items show the medium color and all others the dark color. The empty state is
        // added last so that it does not hide the pressed state.
        addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(Color.parseColor(mediumColor)))
        addState(intArrayOf(), ColorDrawable(Color.parseColor(darkColor)))
    }

    this.itemBackground = drawable
}

fun setItemTextColor(navigationView: NavigationView): Unit = with(navigationView) {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_selected), intArrayOf())
    val colors = intArrayOf(Color.parseColor(lightColor), ContextCompat.getColor(context, R.color.white), Color.parseColor(lightColor))
    this.itemTextColor = ColorStateList(states, colors)
}

fun setItemIconTintList(navigationView: NavigationView): Unit = with(navigationView) {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_selected), intArrayOf())
    val colors = intArrayOf(Color.parseColor(lightColor), ContextCompat.getColor(context, R.color.white), Color.parseColor(lightColor))
    this.itemIconTintList = ColorStateList(states, colors)
}

fun SwitchMaterial.trackMediumTintList(normalColor: Int) {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
    // Checked uses the medium color. normalColor must be a resolved color int, not a resource id,
    // because it goes straight into the list.
    val colors = intArrayOf(Color.parseColor(mediumColor), normalColor)
    this.trackTintList = ColorStateList(states, colors)
}

fun SwitchMaterial.thumbMediumTintList(normalColor: Int) {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
    val colors = intArrayOf(Color.parseColor(mediumColor), normalColor)
    this.thumbTintList = ColorStateList(states, colors)
}


/**
 * Glide loads the image asynchronously and ties the request to this view's context. The
 * placeholder resource is shown while loading and again on failure, and dontAnimate skips the fade
 * when the image arrives.
 */
fun ImageView.loadImageFromUrl(urlString: String, placeholder: Int) {
    UtilMethods.printLogInfo(TAG, "Image Url: ", urlString)
    Glide.with(this.context)
        .load(urlString)
        .placeholder(placeholder)
        .error(placeholder)
        .dontAnimate()
        .into(this)
}

fun ImageView.setMediumColorFilter() {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    // MULTIPLY scales each pixel by the color, so white areas take the medium color and black
    // areas stay black.
    this.setColorFilter(Color.parseColor(mediumColor), PorterDuff.Mode.MULTIPLY)
}

fun ImageView.setImageMediumTintList() {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    // The same color applies in every state.
    this.imageTintList = ColorStateList.valueOf(Color.parseColor(mediumColor))
}

fun ImageView.setImageDarkTintList() {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    this.imageTintList = ColorStateList.valueOf(Color.parseColor(darkColor))
}

fun setImageMediumBackgroundTintList(imageView: ImageView): Unit = with(imageView) {
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()
    this.backgroundTintList = ColorStateList.valueOf(Color.parseColor(mediumColor))
}

fun setImageBlackBackgroundTintList(imageView: ImageView): Unit = with(imageView) {
    this.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black))
}

fun setLightTextColor(textView: TextView): Unit = with(textView) {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    this.setTextColor(Color.parseColor(lightColor))
}

fun TextView.setMediumTextColor() {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    this.setTextColor(Color.parseColor(mediumColor))
}

fun TextView.setDarkTextColor() {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    this.setTextColor(Color.parseColor(darkColor))
}

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Only the text after each change is forwarded; the other two callbacks do nothing.
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}

/**
 * Adds a watcher and also checks the current text at once, so an invalid field shows its error
 * before any typing. Each call adds another watcher, so calling it twice on one field runs both
 * validators in order and the later one sets the error. For example, an empty field checked with
 * isValidEmail shows the message immediately.
 */
fun EditText.validate(message: String, validator: (String) -> Boolean) {
    this.afterTextChanged {
        // A null error clears the error icon and message.
        this.error = if (validator(it)) null else message
    }
    this.error = if (validator(this.text.toString())) null else message
}

fun setButtonMediumTintList(button: CompoundButton): Unit = with(button) {
    val uniqueColor = UserPreferences.getAppColors()
    val (lightColor, mediumColor, darkColor) = uniqueColor

    // Tints the check or radio mark of the compound button, not its text.
    this.buttonTintList = ColorStateList.valueOf(Color.parseColor(mediumColor))
}

fun Drawable.setColorFilter(color: Int) {
    // SRC_IN keeps the drawable's alpha shape and replaces all of its color with the given color.
    this.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN))
}

fun Drawable.setMediumTintList(){
    val (lightColor, mediumColor, darkColor) = UserPreferences.getAppColors()
    DrawableCompat.setTintList(this, ColorStateList.valueOf(Color.parseColor(mediumColor)))
}

fun Drawable.setWhiteTintList(){
    // Uses the application context, so it needs no view or activity.
    DrawableCompat.setTintList(this, ColorStateList.valueOf(ContextCompat.getColor(CreatorApplication.applicationContext(), R.color.white)))
}


fun getQueryOptions(bundle: Bundle): Map<String, String> {
    val queryParams = HashMap<String, String>()
    // The nested bundle must exist under "intent_options", or !! throws NullPointerException.
    val queryBundle = bundle.getBundle("intent_options")!!

    queryBundle.keySet().forEachIndexed { index, stringKey ->
        queryParams[stringKey] = queryBundle.getString(queryBundle.keySet().elementAt(index), "")
        UtilMethods.printLogInfo("getQueryOptions", "Key: $stringKey  value: ${queryBundle.getString(queryBundle.keySet().elementAt(index), "")} ")
    }

    return queryParams
}
