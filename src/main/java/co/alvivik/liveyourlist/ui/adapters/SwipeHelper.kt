package co.alvivik.liveyourlist.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs
import kotlin.math.max

/**
 * Swiping a row to the left uncovers the buttons that instantiateUnderlayButton gives for its
 * position, and the row stays open at their width. The next touch on the list closes the row, and
 * when it lands on a button that button's listener runs.
 */
abstract class SwipeHelper(private val recyclerView: RecyclerView) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT) {

    // -1 while no row is open.
    private var swipedPosition = -1
    private val buttonsBuffer: MutableMap<Int, List<UnderlayButton>> = mutableMapOf()

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { _, event ->
        if (swipedPosition < 0) return@OnTouchListener false
        buttonsBuffer[swipedPosition]?.forEach { it.handle(event) }
        recoverSwipedItem()
        true
    }

    init {
        recyclerView.setOnTouchListener(touchListener)
    }

    abstract fun instantiateUnderlayButton(position: Int): List<UnderlayButton>

    // Rebinding the open row draws it back in place. The buttons are built again on the next
    // swipe, as positions change when rows are removed.
    private fun recoverSwipedItem() {
        val position = swipedPosition
        swipedPosition = -1
        buttonsBuffer.clear()
        if (position >= 0) recyclerView.adapter?.notifyItemChanged(position)
    }

    private fun drawButtons(canvas: Canvas, buttons: List<UnderlayButton>, itemView: View, dX: Float) {
        var right = itemView.right.toFloat()
        val totalWidth = buttons.sumOf { it.intrinsicWidth.toDouble() }.toFloat()
        // The first button is drawn at the right edge, each one sized to its share of dX.
        buttons.forEach { button ->
            val left = right - button.intrinsicWidth / totalWidth * abs(dX)
            button.draw(canvas, RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()))
            right = left
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val position = viewHolder.absoluteAdapterPosition
        var maxDX = dX
        if (position >= 0 && actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            val buttons = buttonsBuffer.getOrPut(position) { instantiateUnderlayButton(position) }
            if (buttons.isNotEmpty()) {
                // The row never moves further than the width of its buttons.
                maxDX = max(-buttons.sumOf { it.intrinsicWidth.toDouble() }.toFloat(), dX)
                drawButtons(c, buttons, viewHolder.itemView, maxDX)
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, maxDX, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.absoluteAdapterPosition
        // Opening another row closes the one that was open.
        if (swipedPosition >= 0 && swipedPosition != position) {
            recyclerView.adapter?.notifyItemChanged(swipedPosition)
        }
        swipedPosition = position
    }

    interface UnderlayButtonClickListener {
        fun onClick()
    }

    /**
     * A button drawn under a swiped row: its text in white on the colour colorRes names.
     * textSize is in sp.
     */
    class UnderlayButton(
        private val context: Context,
        private val text: String,
        textSize: Float,
        private val colorRes: Int,
        private val clickListener: UnderlayButtonClickListener
    ) {
        private var clickableRegion: RectF? = null
        private val textSizeInPixel: Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.resources.displayMetrics)
        private val horizontalPadding = 50.0f
        val intrinsicWidth: Float

        init {
            val paint = Paint()
            paint.textSize = textSizeInPixel
            paint.typeface = Typeface.DEFAULT_BOLD
            val titleBounds = Rect()
            paint.getTextBounds(text, 0, text.length, titleBounds)
            intrinsicWidth = titleBounds.width() + 2 * horizontalPadding
        }

        fun draw(canvas: Canvas, rect: RectF) {
            val paint = Paint()
            paint.color = ContextCompat.getColor(context, colorRes)
            canvas.drawRect(rect, paint)

            paint.color = Color.WHITE
            paint.textSize = textSizeInPixel
            paint.typeface = Typeface.DEFAULT_BOLD
            paint.textAlign = Paint.Align.CENTER
            val bounds = Rect()
            paint.getTextBounds(text, 0, text.length, bounds)
            canvas.drawText(text, rect.centerX(), rect.centerY() - bounds.exactCenterY(), paint)

            clickableRegion = rect
        }

        fun handle(event: MotionEvent) {
            clickableRegion?.let {
                if (it.contains(event.x, event.y)) clickListener.onClick()
            }
        }
    }
}
