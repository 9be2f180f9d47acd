/*
 * Wraps an inflated layout holding an editable field, a read-only copy, an optional icon, a check
 * mark and a message line into one input widget. Callers configure it through setData, then switch
 * between editable and read-only with disable and enable. enabledView records the current mode and
 * decides whether setChecked may show the check mark. Tapping anywhere on the view moves focus
 * into the editable field.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.galvibex.android.app.R

import kotlinx.android.synthetic.main.view_input_text2.view.*

class InputText2View : LinearLayout {

    // Read by setChecked, so the check mark stays hidden while the view is in read-only mode.
    var enabledView = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_input_text2, this, true)
        setWidget()
    }

    fun disable() {
        enabledView = false
        disabledEditText.visibility = View.VISIBLE
        editText.visibility = View.GONE
        check.visibility = View.GONE

        // Copies the current text at the moment of switching, so the read-only field shows what
        // had been typed.
        disabledEditText.text = editText.text
    }

    fun enable() {
        enabledView = true
        disabledEditText.visibility = View.GONE
        // The check mark is not shown again here, so callers must call setChecked again after
        // enabling.
        editText.visibility = View.VISIBLE
    }

    fun setData(hint: String, inputType: Int, iconRes: Int?, textChangedListener: TextWatcher) {
        editText.hint = hint
        editText.inputType = inputType
        // Each call adds one more watcher, so calling setData twice leaves both listeners
        // attached.
        editText.addTextChangedListener(textChangedListener)
        if (iconRes == null) {
            this.icon.visibility = View.GONE
        } else {
            this.icon.visibility = View.VISIBLE
            this.icon.setImageResource(iconRes)
        }
        if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    fun showMessage(show: Boolean, text: String) {
        this.message.text = text
        this.message.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun setWidget() {
        setOnClickListener {
            editText.requestFocus()
        }
    }

    // Leading and trailing whitespace is dropped, so "  ab " comes back as "ab".
    fun getText(): String = editText.text.toString().trim()

    fun setChecked(show: Boolean) {
        check.visibility = if (show && enabledView) View.VISIBLE else View.GONE
    }

    fun setText(text: String) {
        editText.setText(text)
    }
}
