/*
 * Wraps a Material text field around an AutoCompleteTextView and marks the input valid or invalid
 * with an end icon, hint colours and helper text, publishing the result through isValidLive.
 * setData sets the lateinit hint and helperText and installs a validator that updates isValid on
 * each text change. It must run before focus can leave the field or setText is called. Checks run
 * quietly while typing and show the red error state only on focus loss or setText. setList
 * supplies the choices that open whenever the field gains focus.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.google.android.material.textfield.TextInputLayout
import com.galvibex.android.app.R
import app.ads.addTrimmedTextListener
import app.ads.getTextString

class DropDownTextView : LinearLayout {

    lateinit var hint: String
    lateinit var helperText: String
    /**
     * isValid holds the last validator result. isValidLive mirrors it for observers via postValue,
     * so updates arrive asynchronously on the main thread.
     */
    var isValid = false
    var isValidLive: MutableLiveData<Boolean> = MutableLiveData()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_dropdown_input_text, this, true)
        setWidget()
    }

    /**
     * When isEditing is true (while typing), invalid input only removes the icon and keeps neutral
     * hint colours. When false (focus loss or setText), invalid input shows the red error state.
     */
    private fun checkIt(isEditing: Boolean) {

        // Custom end icon mode is set first so the drawable and tint below take effect. The
        // editing branch switches it back off.
        findViewById<TextInputLayout>(R.id.textField).endIconMode = TextInputLayout.END_ICON_CUSTOM
        if (isValid) {
            findViewById<TextInputLayout>(R.id.textField).endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_ok)
            findViewById<TextInputLayout>(R.id.textField).setEndIconTintList(
                ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(context.resources.getColor(R.color.gameee_mint))
                )
            )

            findViewById<AutoCompleteTextView>(R.id.textInput).setHintTextColor(
                ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(context.resources.getColor(R.color.nickel))
                )
            )

            findViewById<TextInputLayout>(R.id.textField).setHintTextColor(
                ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(context.resources.getColor(R.color.nickel))
                )
            )

            // Valid input hides any error text left by an earlier failed check.
            findViewById<TextInputLayout>(R.id.textField).isHelperTextEnabled = false

            isValidLive.postValue(true)
        } else if (isEditing) {
            // While typing, an invalid value only loses its icon, and helper text from a previous
            // error is left as it is.
            findViewById<TextInputLayout>(R.id.textField).endIconMode = TextInputLayout.END_ICON_NONE

            findViewById<AutoCompleteTextView>(R.id.textInput).setHintTextColor(
                ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(context.resources.getColor(R.color.nickel))
                )
            )

            findViewById<TextInputLayout>(R.id.textField).setHintTextColor(
                ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(context.resources.getColor(R.color.nickel))
                )
            )

            isValidLive.postValue(false)
        } else {
            findViewById<TextInputLayout>(R.id.textField).endIconDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.ic_close
            )
            findViewById<TextInputLayout>(R.id.textField).setEndIconTintList(
                ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(context.resources.getColor(R.color.system_red))
                )
            )

            // Setting helper text turns it back on after the valid branch disabled it.
            findViewById<TextInputLayout>(R.id.textField).setHelperText(helperText)

            findViewById<TextInputLayout>(R.id.textField).setHintTextColor(
                ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(context.resources.getColor(R.color.system_red))
                )
            )

            findViewById<AutoCompleteTextView>(R.id.textInput).setHintTextColor(
                ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(context.resources.getColor(R.color.system_red))
                )
            )

            isValidLive.postValue(false)
        }
    }

    private fun setWidget() {

        findViewById<TextInputLayout>(R.id.textField).endIconMode = TextInputLayout.END_ICON_NONE
        findViewById<TextInputLayout>(R.id.textField).isHelperTextEnabled = false

        // Losing focus runs the full check with error display. Gaining focus opens the suggestion
        // list even when nothing is typed.
        findViewById<AutoCompleteTextView>(R.id.textInput).onFocusChangeListener =
            OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    checkIt(false)
                } else {
                    findViewById<AutoCompleteTextView>(R.id.textInput).showDropDown()
                }
            }

        isValidLive.postValue(false)
    }

    fun setData(
        hint: String,
        errorText: String,
        validator: (String) -> Boolean
    ) {

        this.hint = hint
        helperText = errorText

        findViewById<TextInputLayout>(R.id.textField).hint = hint

        // Runs the validator once on the current text, then again on each change reported by the
        // trimmed text listener.
        findViewById<AutoCompleteTextView>(R.id.textInput).validate(validator)
    }

    fun setList(list: List<String>) {
        // Because of the as? cast, no adapter is set if the field's editText is not an
        // AutoCompleteTextView.
        val adapter: ArrayAdapter<String?> =
            ArrayAdapter(context, R.layout.list_item, list)
        (findViewById<TextInputLayout>(R.id.textField).editText as? AutoCompleteTextView)?.setAdapter(adapter)
    }

    fun setText(text: String) {
        findViewById<AutoCompleteTextView>(R.id.textInput).setText(text)
        // The text listener first runs the quiet check, and this call then shows the error state
        // at once for an invalid preset value.
        checkIt(false)
    }

    fun getText() = findViewById<AutoCompleteTextView>(R.id.textInput).text.toString().trim()

    /**
     * An extension on EditText, so the listener attaches to the given field while checkIt and
     * isValid come from this view. The result is always true.
     */
    fun EditText.validate(
        validator: (String) -> Boolean
    ): Boolean {

        addTrimmedTextListener { text ->
            isValid = validator(text)
            checkIt(true)
        }
        isValid = validator(getTextString())
        checkIt(true)

        return true
    }

}
