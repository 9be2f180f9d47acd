/*
 * Dialog title bar configured from XML attributes. titleSize picks which of two layouts is
 * inflated, titleType picks the background image and the text colour, and titleText sets the
 * initial text. The constructor reads all three from one TypedArray, inflates the layout and then
 * applies the type. changeType and setTitle restyle or retitle the bar later, but the size is
 * fixed once inflated because only the constructor chooses the layout.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galvibex.android.app.R

class DialogTitleView : FrameLayout {
    /**
     * Plain Int codes matching the titleType and titleSize attribute values. Any size other than
     * SIZE_NORMAL gets the small layout.
     */
    companion object {
        val SIZE_NORMAL = 1
        val SIZE_SMALL = 2
        val TYPE_NORMAL = 1
        val TYPE_ERROR = 2
        val TYPE_BLUE = 3
        val TYPE_PURPLE = 4
        val TYPE_GREEN = 5
    }

    private var type = TYPE_NORMAL
    private var size = SIZE_NORMAL

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        val a: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.DialogTitleView, defStyleAttr, 0
        )

        type = a.getInt(R.styleable.DialogTitleView_titleType, TYPE_NORMAL)
        size = a.getInt(R.styleable.DialogTitleView_titleSize, SIZE_NORMAL)

        // Inflation has to come before the findViewById calls below, because the title text and
        // background views live in this layout.
        LayoutInflater.from(context).inflate(
            if (size == SIZE_NORMAL) {
                R.layout.view_dialog_title
            } else {
                R.layout.view_dialog_title_small
            }, this, true)

        val titleText = a.getString(R.styleable.DialogTitleView_titleText)
        findViewById<TextView>(R.id.dialogTitleText).text = titleText

        changeType(type)

        // Recycled only after every attribute has been read.
        a.recycle()
    }

    /**
     * Unknown codes fall through to the default background and the body_text_3 colour, and so does
     * TYPE_NORMAL. All coloured types share body_text_6. The stored type field is not updated
     * here.
     */
    fun changeType(type: Int) {
        if (type == TYPE_ERROR) {
            findViewById<ImageView>(R.id.backgroundImage).setImageResource(R.drawable.img_dialog_title_red)
            findViewById<TextView>(R.id.dialogTitleText).setTextColor(ContextCompat.getColor(context, R.color.body_text_6))
        } else if (type == TYPE_BLUE) {
            findViewById<ImageView>(R.id.backgroundImage).setImageResource(R.drawable.img_dialog_title_blue)
            findViewById<TextView>(R.id.dialogTitleText).setTextColor(ContextCompat.getColor(context, R.color.body_text_6))
        } else if (type == TYPE_PURPLE) {
            findViewById<ImageView>(R.id.backgroundImage).setImageResource(R.drawable.img_dialog_title_purple)
            findViewById<TextView>(R.id.dialogTitleText).setTextColor(ContextCompat.getColor(context, R.color.body_text_6))
        } else if (type == TYPE_GREEN) {
            findViewById<ImageView>(R.id.backgroundImage).setImageResource(R.drawable.img_dialog_title_green)
            findViewById<TextView>(R.id.dialogTitleText).setTextColor(ContextCompat.getColor(context, R.color.body_text_6))
        } else {
            findViewById<ImageView>(R.id.backgroundImage).setImageResource(R.drawable.img_dialog_title)
            findViewById<TextView>(R.id.dialogTitleText).setTextColor(ContextCompat.getColor(context, R.color.body_text_3))
        }
    }

    fun setTitle(titleText: String) {
        findViewById<TextView>(R.id.dialogTitleText).text = titleText
    }
}
