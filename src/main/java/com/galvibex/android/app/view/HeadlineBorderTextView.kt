/*
 * Draws the text twice to outline it. The first pass strokes it in black with rounded joins at
 * borderWidth dp. The second pass fills it on top in the view's own text color. setBorder changes
 * the width and triggers a redraw.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.galvibex.android.app.R
import app.util.AppUtils

/**
 * TextView with border.
 */
class HeadlineBorderTextView @JvmOverloads constructor(context: Context, var attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    /**
     * Width in dp, converted to pixels on every draw. Half of the stroke falls outside the glyph
     * edge, which gives the visible outline.
     */
    var borderWidth = 8f

    override fun onDraw(canvas: Canvas) {
        // Saved before the stroke pass overwrites the text color, so the fill pass can restore the
        // original.
        val textColorNormal = textColors.defaultColor

        // draw stroke
        setTextColor(ContextCompat.getColor(context, R.color.black))
        paint.strokeWidth = AppUtils.dpToPxFloat(borderWidth)
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        super.onDraw(canvas)

        // return inner color
        setTextColor(textColorNormal)
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL
        super.onDraw(canvas)
    }

    fun setBorder(newBorderWidth: Float) {
        this.borderWidth = newBorderWidth
        invalidate()
    }
}
