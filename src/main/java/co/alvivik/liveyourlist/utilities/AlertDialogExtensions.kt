/*
 * Extension functions for Context that build a two-button dialog. The caller sets up an
 * AlertDialogHelper inside the lambda, then create() sets view visibility and builds the
 * AlertDialog.
 */
package co.alvivik.liveyourlist.utilities

import android.content.Context
import androidx.appcompat.app.AlertDialog

fun Context.alert (
  titleResource: Int = 0,
  messageResource: Int = 0,
  func: AlertDialogHelper.() -> Unit
): AlertDialog {
  // A resource id of 0 means no text, so the helper later hides that view.
  val title = if (titleResource == 0) null else getString(titleResource)
  val message = if (messageResource == 0) null else getString(messageResource)

  return AlertDialogHelper(this, title, message).apply(func).create()
}

fun Context.alert (
  title: CharSequence? = null,
  message: CharSequence? = null,
  func: AlertDialogHelper.() -> Unit
): AlertDialog {
  return AlertDialogHelper(this, title, message).apply(func).create()
}

/**
 * Skips locking, so first access and later reads must happen on one thread.
 */
fun <T> lazyFast(operation: () -> T): Lazy<T> =
  lazy(LazyThreadSafetyMode.NONE) { operation() }
