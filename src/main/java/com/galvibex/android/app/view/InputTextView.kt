/*
 * Wraps a Material text field around a validator and shows the result through an end icon, hint
 * colours and helper text, while publishing it on isValidLive. setData must run first: it stores
 * the hint and error text and installs the validator. The validator runs once at once and again on
 * every text change, and each run calls checkIt in editing mode. checkIt in non-editing mode is
 * the only state that shows the red error icon and helper text. It is reached only when focus
 * leaves the field or setText is called.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.galvibex.android.app.R
import com.google.android.material.textfield.TextInputLayout.END_ICON_CUSTOM
import com.google.android.material.textfield.TextInputLayout.END_ICON_NONE

import app.ads.addTrimmedTextListener
import app.ads.getTextString

import kotlinx.android.synthetic.main.view_input_text.view.*

class InputTextView : LinearLayout {

    lateinit var hint: String
    // Must be set through setData before focus can leave the field, because checkIt's error branch
    // reads it.
    lateinit var helperText: String
    // Latest validator result; checkIt reads it to pick which of its three display states to
    // apply.
    var isValid = false

    // Starts false from setWidget. postValue delivers values on the main thread later, so
    // observers may see only the last of several quick updates.
    var isValidLive = MutableLiveData<Boolean>()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_input_text, this, true)
        setWidget()
    }

    private fun setWidget() {
        textField.endIconMode = END_ICON_NONE
        textField.isHelperTextEnabled = false

        // Losing focus checks the field in non-editing mode, so an invalid value then gets the red
        // icon and the helper text.
        textInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                checkIt(false)
            }
        }

        isValidLive.postValue(false)
    }

    // Valid shows the tinted ok icon and nickel hints and hides the helper text. Invalid while
    // editing removes the end icon and resets the hints to nickel without error text. Invalid
    // outside editing shows the red close icon, red hints and the helper text.
    private fun checkIt(isEditing: Boolean) {
        // Set first so the valid and error branches can assign a custom drawable; the editing
        // branch switches it back to none.
        textField.endIconMode = END_ICON_CUSTOM
        if (isValid) {
            textField.endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_ok)
            // A state list with one empty state spec matches every state, so this colour applies
            // whether the field is focused, pressed or idle.
            textField.setEndIconTintList(ColorStateList(arrayOf(intArrayOf()), intArrayOf(context.resources.getColor(R.color.gameee_mint))))
            textInput.setHintTextColor(ColorStateList(arrayOf(intArrayOf()), intArrayOf(context.resources.getColor(R.color.nickel))))
            textField.setHintTextColor(ColorStateList(arrayOf(intArrayOf()), intArrayOf(context.resources.getColor(R.color.nickel))))
            textField.isHelperTextEnabled = false
            isValidLive.postValue(true)
        } else if (isEditing) {
            textField.endIconMode = END_ICON_NONE
            textInput.setHintTextColor(ColorStateList(arrayOf(intArrayOf()), intArrayOf(context.resources.getColor(R.color.nickel))))
            textField.setHintTextColor(ColorStateList(arrayOf(intArrayOf()), intArrayOf(context.resources.getColor(R.color.nickel))))
            isValidLive.postValue(false)
        } else {
            textField.endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_close)
            textField.setEndIconTintList(ColorStateList(arrayOf(intArrayOf()), intArrayOf(context.resources.getColor(R.color.system_red))))
            textField.helperText = helperText
            textField.setHintTextColor(ColorStateList(arrayOf(intArrayOf()), intArrayOf(context.resources.getColor(R.color.system_red))))
            textInput.setHintTextColor(ColorStateList(arrayOf(intArrayOf()), intArrayOf(context.resources.getColor(R.color.system_red))))
            isValidLive.postValue(false)
        }
    }

    fun setData(hint: String, errorText: String, inputType: Int, validator: (String) -> Boolean) {
        this.hint = hint
        this.helperText = errorText
        textField.hint = hint
        textInput.validate {
            validator(it)
        }
        textInput.inputType = inputType
    }

    fun setText(text: String) {
        textInput.setText(text)
        // After the text is set, this runs the check in non-editing mode, so invalid text set from
        // code shows the error display at once.
        checkIt(false)
    }

    // Hooks the validator to text changes and also runs it once on the current text, so preset
    // text is judged without waiting for an edit.
    fun EditText.validate(validator: (text: String) -> Boolean): Boolean {
        addTrimmedTextListener {
            this@InputTextView.isValid = validator(it)
            checkIt(true)
        }
        this@InputTextView.isValid = validator(getTextString())
        checkIt(true)
        return true
    }

    fun getText(): String {
        // Trimmed like the other input view, so "  x " yields "x".
        return textInput.text.toString().trim()
    }

}
