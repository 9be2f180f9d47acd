/*
 * Small TextView and EditText helpers for truncation checks and trimmed text.
 */
package app.ads

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import kotlin.math.ceil

fun TextView.isTextTruncated(): Boolean {
    val textWidth: Float = paint.measureText(this.text.toString())
    // Estimates the line count as ceil(text width / view width). For example, 450 px of text in a
    // 200 px view gives 3 lines; times a lineHeight of 40 that is 120, which exceeds a 100 px
    // height, so the text counts as truncated.
    val numberOfLines = ceil((textWidth / (this.measuredWidth)).toDouble())
    val actualNumberOfLines = numberOfLines * (this.lineHeight)

    return actualNumberOfLines > this.measuredHeight
}

fun EditText.addTrimmedTextListener(onChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Trims after every edit, so " ab " reaches the callback as "ab".
            onChanged(s.toString().trim())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    })
}

fun EditText.getTextString(): String = this.text.toString()
