package co.alvivik.liveyourlist.utilities

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point

/**
 * Loads the image file at path (the saved profile photo), scaled down to about the size of the
 * activity's display. Returns null when the file cannot be decoded.
 */
fun getScaledBitmap(path: String, activity: Activity): Bitmap? {
    val size = Point()
    @Suppress("DEPRECATION")
    activity.windowManager.defaultDisplay.getSize(size)
    val destWidth = size.x
    val destHeight = size.y

    // Read the image's dimensions only
    var options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, options)

    val srcWidth = options.outWidth.toFloat()
    val srcHeight = options.outHeight.toFloat()

    // Shrink by the larger of the two ratios, so the result fits the display both ways
    var inSampleSize = 1
    if (srcHeight > destHeight || srcWidth > destWidth) {
        val heightScale = srcHeight / destHeight
        val widthScale = srcWidth / destWidth
        inSampleSize = Math.round(if (heightScale > widthScale) heightScale else widthScale)
    }

    options = BitmapFactory.Options()
    options.inSampleSize = inSampleSize
    return BitmapFactory.decodeFile(path, options)
}
