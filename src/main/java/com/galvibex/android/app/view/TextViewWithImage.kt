/*
 * A text view that replaces inline markers of the form [img src=name/] with images. setText(text,
 * bitmap) wraps the text in a Spannable from a shared factory and runs addImages on it. For each
 * marker, addImages drops image spans lying inside the marker and resolves the name to a bitmap:
 * from AppUtils, from the caller's bitmap, or from a drawable resource of that name. It then
 * places a centered ImageSpan over the marker characters. The override of setText(text, type)
 * stores other text as spannable but does no marker substitution.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.graphics.Bitmap
import android.text.Spannable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.util.AppUtils
import java.util.regex.Pattern

class TextViewWithImage : AppCompatTextView {

    companion object {
        /**
         * Marker names with special handling; any other name is looked up as a drawable resource
         * of that name.
         */
        private const val BITMAP_IMAGE = "custom"
        private const val TICKET_IMAGE = "ticket"
        private const val TWO_TICKETS_IMAGE = "two_tickets"
        private const val SMALL_TICKET_IMAGE = "smallticket"
        private const val CASH_IMAGE = "cash"
        private const val THREE_CASH_IMAGE = "three_cash"
        private const val CASH_24 = "cash_24"


        /**
         * Shared factory that turns incoming text into a Spannable the image spans can be set on.
         */
        private val spannableFactory = Spannable.Factory.getInstance()

        @Suppress("IMPLICIT_CAST_TO_ANY")
        private fun addImages(context: Context, spannable: Spannable, bitmap: Bitmap?): Boolean {
            // Matches the literal [img src=, then a name of ASCII letters, digits or underscores,
            // then /]. For Win [img src=ticket/] group 1 is ticket. A name containing spaces or
            // hyphens does not match and stays as plain text.
            val pattern = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E")
            val refImg = pattern.matcher(spannable)
            var hasChanges = false

            while (refImg.find()) {
                var set = true
                // Image spans lying wholly inside the marker are removed, so a repeated call
                // replaces them. If any span reaches past the marker, set becomes false and this
                // marker gets no new image; spans removed before that point stay removed.
                for (span in spannable.getSpans(refImg.start(), refImg.end(), ImageSpan::class.java)) {
                    if (spannable.getSpanStart(span) >= refImg.start()
                            && spannable.getSpanEnd(span) <= refImg.end()) {
                        spannable.removeSpan(span)
                    } else {
                        set = false
                        break
                    }
                }
                var resourceName = spannable.subSequence(refImg.start(1), refImg.end(1)).toString()
                var st = 0
                var en = resourceName.length - 1
                var wordStarted = false

                // Trim leading and trailing whitespace/control characters
                while (st <= en) {
                    // A character with code 32 or below (space or control) counts as trimmable. st
                    // moves right to the first other character, then en moves left; for " ab " st
                    // ends at 1 and en at 2, giving ab.
                    val ch = resourceName[if (!wordStarted) st else en].toInt() <= 32
                    if (!wordStarted) {
                        if (!ch) {
                            wordStarted = true
                        } else {
                            st++
                        }
                    } else {
                        if (!ch) {
                            break
                        }
                        en--
                    }
                }

                resourceName = resourceName.subSequence(st, en + 1).toString()

                // Each branch sets a span only when set is true. The span covers the whole marker,
                // so the marker characters are drawn as the image.
                when (resourceName) {
                    // SPAN_EXCLUSIVE_EXCLUSIVE in every branch keeps text inserted at either edge
                    // of the marker out of the image span.
                    BITMAP_IMAGE -> {
                        if (set) {
                            // bitmap must be non-null whenever a custom marker gets a span;
                            // otherwise !! throws NullPointerException.
                            spannable.setSpan(ImageSpan(context, bitmap!!, DynamicDrawableSpan.ALIGN_CENTER),
                                refImg.start(), refImg.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            hasChanges = true
                        }
                    }
                    CASH_IMAGE -> {
                        if (set) {
                            val cashImage = AppUtils.getCash20Bitmap(context)
                            spannable.setSpan(ImageSpan(context, cashImage, DynamicDrawableSpan.ALIGN_CENTER),
                                refImg.start(), refImg.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            hasChanges = true
                        }
                    }
                    TICKET_IMAGE -> {
                        if (set) {
                            val ticketImage = AppUtils.getTicketIcon(context)
                            spannable.setSpan(ImageSpan(context, ticketImage, DynamicDrawableSpan.ALIGN_CENTER),
                                refImg.start(), refImg.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            hasChanges = true
                        }
                    }
                    SMALL_TICKET_IMAGE -> {
                        if (set) {
                            val smallTicketImage = AppUtils.getTicketBitmap(context)
                            spannable.setSpan(ImageSpan(context, smallTicketImage, DynamicDrawableSpan.ALIGN_CENTER),
                                refImg.start(), refImg.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            hasChanges = true
                        }
                    }
                    TWO_TICKETS_IMAGE -> {
                        if (set) {
                            val twoTicketsImage = AppUtils.getDoubleTicketBitmap(context)
                            spannable.setSpan(ImageSpan(context, twoTicketsImage, DynamicDrawableSpan.ALIGN_CENTER),
                                refImg.start(), refImg.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            hasChanges = true
                        }
                    }
                    THREE_CASH_IMAGE -> {
                        if (set) {
                            val threeCashImage = AppUtils.getCashThreeBitmap(context)
                            spannable.setSpan(ImageSpan(context, threeCashImage, DynamicDrawableSpan.ALIGN_CENTER),
                                refImg.start(), refImg.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            hasChanges = true
                        }
                    }
                    CASH_24 -> {
                        if (set) {
                            val cashImage = AppUtils.getCashBitmap(context)
                            spannable.setSpan(ImageSpan(context, cashImage, DynamicDrawableSpan.ALIGN_CENTER),
                                refImg.start(), refImg.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            hasChanges = true
                        }
                    }
                    else -> {
                        // getIdentifier returns 0 when no drawable has this name in the app's
                        // package. In that case no span is set and the marker remains visible as
                        // text.
                        val resId = context.resources.getIdentifier(resourceName, "drawable", context.packageName)
                        if (set && resId != 0) {
                            spannable.setSpan(ImageSpan(context, resId, DynamicDrawableSpan.ALIGN_CENTER),
                                refImg.start(), refImg.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            hasChanges = true
                        }
                    }
                }
            }
            // True if at least one marker received an image span during this pass.
            return hasChanges
        }

        private fun getTextWithImages(context: Context, text: CharSequence?, bitmap: Bitmap?): Spannable {
            // Spans are set on the Spannable returned by the factory, and that object is what
            // setText receives.
            val spannable = spannableFactory.newSpannable(text)
            addImages(context, spannable, bitmap)
            return spannable
        }
    }

    /**
     * Every call routed through this overload, such as setText(CharSequence), is stored as
     * SPANNABLE, but markers are not turned into images here; only setText(text, bitmap) does
     * that.
     */
    override fun setText(text: CharSequence, type: BufferType) {
        super.setText(text, BufferType.SPANNABLE)
    }

    fun setText(text: CharSequence, bitmap: Bitmap?) {
        // Substitutes markers before the text is set. Passing null for bitmap works only if the
        // text contains no custom marker.
        super.setText(getTextWithImages(context, text, bitmap), BufferType.SPANNABLE)
    }

    /**
     * The three standard View constructors, each passing its arguments straight to
     * AppCompatTextView.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)
}
