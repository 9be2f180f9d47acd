/*
 * A horizontal, vertically centred toolbar view that inflates its own layout, then reads a title,
 * an arrow flag and a background color from XML attributes. At runtime callers can change the
 * title, set the navigation click action and build a row of icon buttons. Buttons are declared
 * through a small builder that fills an internal list, and each entry is then inflated as an
 * ImageView in the buttons container. The title and navigation views are looked up by id on every
 * access, so they work only after the layout has been inflated in init.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabenex.xmediator.core.R

class X3MToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
) {

    private var buttonsList = ArrayList<Button>()

    private val navigationButton get() = findViewById<ImageView>(R.id.navigationButton)
    private val title get() = findViewById<TextView>(R.id.title)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Inflation must come before applyAttributes, because setTitle and showNavigationAsArrow
        // find their child views by id.
        inflate(context, R.layout.com_weldedor_layout_toolbar, this)
        applyAttributes(attrs, defStyleAttr, defStyleRes)
    }

    private fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.X3MToolbar,
            defStyleAttr, defStyleRes
        )

        typedArray.getString(R.styleable.X3MToolbar_title)?.let { title ->
            setTitle(title)
        }

        if (typedArray.getBoolean(R.styleable.X3MToolbar_showNavigationAsArrow, false)) {
            showNavigationAsArrow()
        }

        // A color of 0 (fully transparent) counts as unset, so the background is left unchanged
        // unless a nonzero color is given.
        typedArray.getColor(R.styleable.X3MToolbar_color, 0)
            .takeIf { it != 0 }
            ?.let { color ->
                setBackgroundColor(color)
            }

        typedArray.recycle()
    }

    /**
     * Each call replaces every existing button: the container and list are cleared, the block
     * fills buttonsList through Buttons.button, and the views are added in declaration order. For
     * example, two button calls give two ImageViews, left to right.
     */
    fun buttons(buttons: Buttons.() -> Unit) {
        findViewById<LinearLayout>(R.id.buttonsContainer).apply {
            removeAllViews()
            buttonsList.clear()
            buttons(Buttons())

            buttonsList.forEach { button ->
                val imageView = LayoutInflater.from(this@X3MToolbar.context)
                    .inflate(R.layout.com_weldedor_layout_toolbar_button, this, false) as ImageView

                // Null fields keep the inflated layout's defaults, and contentDescription is a
                // string resource id that is resolved here.
                button.id?.let { imageView.id = it }
                button.icon?.let { imageView.setImageResource(it) }
                button.contentDescription?.let { imageView.contentDescription = imageView.context.getString(it) }
                imageView.setOnClickListener { button.action.invoke() }

                addView(imageView)
            }
        }
    }

    fun setNavigationAction(action: () -> Unit) {
        navigationButton.setOnClickListener { action.invoke() }
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun showNavigationAsArrow() {
        navigationButton.setImageDrawable(
            ContextCompat.getDrawable(
                navigationButton.context,
                R.drawable.com_weldedor_drawable_baseline_arrow_back
            )
        )
        navigationButton.visibility = VISIBLE
    }

    /**
     * Declared inner so that button can append to the enclosing toolbar's buttonsList.
     */
    inner class Buttons {
        fun button(buttonBuilder: Button.() -> Unit) {
            buttonsList.add(Button().apply(buttonBuilder))
        }
    }

    class Button {
        var id: Int? = null
        var icon: Int? = null
        var contentDescription: Int? = null
        /**
         * Defaults to a no-op, so a button without an action does nothing when clicked.
         */
        var action: () -> Unit = {}
    }
}
