/*
 * Wraps a custom two-button dialog layout. Construction inflates the view and fills in the title
 * and message. The button methods set labels and click actions, and create() hides views with no
 * text and builds the dialog. Button clicks rely on the dialog field, which only create() sets.
 */
package co.alvivik.liveyourlist.utilities

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.alvivik.liveyourlist.R

class AlertDialogHelper (
  context: Context,
  title: CharSequence?,
  message: CharSequence?
) {

  /**
   * Nothing here changes this value, so every dialog is built non-cancelable.
   */
  private var cancelable: Boolean = false

  private var dialog: AlertDialog? = null
  /**
   * Inflated with no parent. The init block below reads it first, so inflation happens during
   * construction.
   */
  private val dialogView by lazyFast {
    LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null)
  }
  private val builder: AlertDialog.Builder

  init {
    builder = AlertDialog.Builder(context).setView(dialogView)
  }

  private val titleView by lazyFast { dialogView.findViewById<TextView>(R.id.title) }
  private val messageView by lazyFast { dialogView.findViewById<TextView>(R.id.message) }
  private val positiveButtonView by lazyFast { dialogView.findViewById<Button>(R.id.left_btn) }
  private val negativeButtonView by lazyFast { dialogView.findViewById<Button>(R.id.right_btn) }
  private val separatorView by lazyFast { dialogView.findViewById<View>(R.id.separator) }

  /**
   * A null title or message counts as empty, so create() hides it.
   */
  init {
    titleView.text = title
    messageView.text = message
  }

  /**
   * Returns the helper so calls can be chained. The positive action uses the layout's left button.
   */
  fun positiveButton(textResource: Int, func: (() -> Unit)? = null) = apply {
    positiveButtonView.text = builder.context.getString(textResource)
    setClickListenerToDialogButton(positiveButtonView, func)
  }

  fun positiveButton(text: CharSequence, func: (() -> Unit)? = null) = apply {
    positiveButtonView.text = text
    setClickListenerToDialogButton(positiveButtonView, func)
  }

  fun negativeButton(textResource: Int, func: (() -> Unit)? = null) = apply {
    negativeButtonView.text = builder.context.getString(textResource)
    setClickListenerToDialogButton(negativeButtonView, func)
  }

  fun negativeButton(text: CharSequence, func: (() -> Unit)? = null) = apply {
    negativeButtonView.text = text
    setClickListenerToDialogButton(negativeButtonView, func)
  }

  /**
   * Call this last, because visibility depends on the text each view holds at this moment.
   */
  fun create() : AlertDialog {
    // Hide views that have no text
    goneIfTextEmpty(titleView)
    goneIfTextEmpty(messageView)
    goneIfTextEmpty(positiveButtonView)
    goneIfTextEmpty(negativeButtonView)

    // If negative btn is gone then hide the separator.
    if(negativeButtonView.visibility == View.GONE) separatorView.visibility = View.GONE

    // Stored so button clicks can dismiss it. Calling create() again replaces the stored dialog.
    dialog = builder.setCancelable(cancelable).create()
    return dialog!!
  }

  private fun goneIfTextEmpty(view: TextView) {
    view.visibility = if (view.text.isNullOrEmpty()) View.GONE else View.VISIBLE
  }

  /**
   * The callback runs before the dismiss. If create() was never called, the dialog is null and a
   * click only runs the callback.
   */
  private fun setClickListenerToDialogButton(button : Button, func: (() -> Unit)?) {
    button.setOnClickListener( {
      func?.invoke()
      dialog?.dismiss()
    })
  }
}
