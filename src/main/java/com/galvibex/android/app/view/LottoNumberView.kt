/*
 * Draws a single lottery number as a text label over a ball image, with separate looks for regular
 * and lucky numbers. The constructor reads from the layout attributes whether this slot is a lucky
 * number and shows the matching empty placeholder. Each setter then replaces the text, the text
 * colour and the image together. Winning numbers use the yellow or green ball and may be dimmed to
 * half alpha, and non-winning chosen numbers use the picked ball. setLuckyNumber and setNumber
 * fall back to the empty placeholder for null or negative input.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.galvibex.android.app.R

import kotlinx.android.synthetic.main.view_lotto_number.view.*

class LottoNumberView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_lotto_number, this, true)
        
        // Index 0 is the first attribute declared in the LottoNumberView styleable; when it is
        // absent the slot counts as a regular number.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LottoNumberView)
        
        val isLuckyNumber = if (typedArray.hasValue(0)) {
            typedArray.getBoolean(0, false)
        } else {
            false
        }
        // TypedArray instances are pooled, so this one is recycled as soon as its value has been
        // read.
        typedArray.recycle()
        
        setWidgets(isLuckyNumber)
    }

    private fun setWidgets(isLuckyNumber: Boolean) {
        // No number is shown until one of the setters runs.
        lottoNumber.text = ""
        image.setImageDrawable(ContextCompat.getDrawable(context, if (isLuckyNumber) R.drawable.ic_lotto_lucky_number else R.drawable.ic_lotto_number))
    }

    // A winning lucky number uses the green ball and the body_text_15 colour, the same look as
    // setLuckyNumber and setWinningLuckyNumber.
    fun setChosenLuckyNumber(number: Int, isWinning: Boolean) {
        lottoNumber.text = number.toString()
        if (isWinning) {
            lottoNumber.setTextColor(ContextCompat.getColor(context, R.color.body_text_15))
            image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_lotto_ball_green))
        } else {
            lottoNumber.setTextColor(ContextCompat.getColor(context, R.color.body_text_1))
            image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_lotto_ball_picked))
        }
    }

    fun setChosenNumber(number: Int, isWinning: Boolean) {
        lottoNumber.text = number.toString()
        if (isWinning) {
            lottoNumber.setTextColor(ContextCompat.getColor(context, R.color.body_text_3))
            image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_lotto_ball_yellow))
        } else {
            lottoNumber.setTextColor(ContextCompat.getColor(context, R.color.body_text_1))
            image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_lotto_ball_picked))
        }
    }

    // Null clears the text and brings back the lucky placeholder; the text colour is left
    // unchanged because no number is shown.
    fun setLuckyNumber(number: Int?) {
        if (number != null) {
            lottoNumber.text = number.toString()
            lottoNumber.setTextColor(ContextCompat.getColor(context, R.color.body_text_15))
            image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_lotto_ball_green))
        } else {
            lottoNumber.text = ""
            image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lotto_lucky_number))
        }
    }

    fun setNumber(number: Int) {
        // Negative values mean an empty slot: -1 clears the text and shows the regular
        // placeholder, while 0 is still shown as a number.
        if (number >= 0) {
            lottoNumber.text = number.toString()
            lottoNumber.setTextColor(ContextCompat.getColor(context, R.color.body_text_3))
            image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_lotto_ball_yellow))
        } else {
            lottoNumber.text = ""
            image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lotto_number))
        }
    }

    fun setWinningLuckyNumber(number: Int, fullAlpha: Boolean) {
        lottoNumber.text = number.toString()
        lottoNumber.setTextColor(ContextCompat.getColor(context, R.color.body_text_15))
        image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_lotto_ball_green))
        // Alpha applies to the whole view, and no other setter resets it. Once dimmed, the view
        // stays at half alpha until a setWinning call passes true.
        alpha = if (fullAlpha) 1f else 0.5f
    }

    fun setWinningNumber(number: Int, fullAlpha: Boolean) {
        lottoNumber.text = number.toString()
        lottoNumber.setTextColor(ContextCompat.getColor(context, R.color.body_text_3))
        image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_lotto_ball_yellow))
        alpha = if (fullAlpha) 1f else 0.5f
    }
}
