/*
 * Bottom-sheet game menu that shows the game's title, image and sound state, with buttons to
 * toggle sound, share and close. The buttons are wired during inflation, but their handlers read
 * the nullable fields. So setData must run before a tap on sound, while share and close simply do
 * nothing until then. show and hide slide the bottomSheet child, not the whole view, and change
 * visibility around the animation. The muted state comes from the game live data and is sent to
 * the controller; setSound only repaints the button.
 */
package com.galvibex.android.app.view.game

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.BezelImageView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.util.AvatarImages

class GameMenuView : FrameLayout {

    lateinit var root: View

    /**
     * Null until the public setData runs; the private setData and the sound click handler
     * dereference it with !!, so they throw while it is null.
     */
    var gameLiveData: GameLiveData? = null
    var gameController: GameController? = null
    var screenControllerInterface: ScreenControllerInterface? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_game_menu, this)

        setWidgets()
    }

    /**
     * Stores the three collaborators first, because the private overload called next reads them.
     */
    fun setData(gameLiveData: GameLiveData, gameController: GameController, screenControllerInterface: ScreenControllerInterface) {
        this.gameLiveData = gameLiveData
        this.gameController = gameController
        this.screenControllerInterface = screenControllerInterface

        // set game data
        setData()
    }

    fun show() {
        // Skips a second slide-up when the menu is already visible, which would otherwise replay
        // the animation from its start.
        if (visibility == View.VISIBLE) {
            // no need to show again
            return
        }

        visibility = View.VISIBLE

        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_up)
        // fillAfter keeps the sheet at the animation's end position once it finishes.
        animation.fillAfter = true

        val bottomSheet = findViewById<LinearLayout>(R.id.bottomSheet)
        bottomSheet.startAnimation(animation)
    }

    /**
     * Unlike show, there is no visibility check, so calling hide while already hidden replays the
     * slide-down. The view becomes GONE only when the animation ends, so it stays VISIBLE during
     * the slide.
     */
    fun hide() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_down)
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                visibility = GONE
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        val bottomSheet = findViewById<LinearLayout>(R.id.bottomSheet)
        bottomSheet.startAnimation(animation)
    }

    private fun setData() {
        val title = findViewById<TextView>(R.id.title)
        title.text = gameLiveData!!.game.name

        AvatarImages.loadImageUrl(context, findViewById<BezelImageView>(R.id.questImage), gameLiveData!!.game.image)

        // muted.value!! needs the LiveData to already hold a value; a LiveData that was never set
        // gives null here and throws.
        setSound(gameLiveData!!.muted.value!!)
    }

    /**
     * Only repaints the sound button: true shows the off text, gray off icon and isabelline
     * background, and false shows the on text, green on icon and azure background. The game's
     * actual sound is left unchanged.
     */
    private fun setSound(muted: Boolean) {
        if (muted) {
            val soundText = findViewById<TextView>(R.id.soundText)
            soundText.text = context.getString(R.string.text_sound_off)

            val soundImage = findViewById<ImageView>(R.id.soundImage)
            soundImage.setColorFilter(ContextCompat.getColor(context, R.color.spanish_gray), PorterDuff.Mode.SRC_IN)
            soundImage.setImageResource(R.drawable.ic_sound_off)

            val soundBtn = findViewById<LinearLayout>(R.id.soundBtn)
            soundBtn.background = ContextCompat.getDrawable(context, R.drawable.shape_isabelline_24dp)
        } else {
            val soundText = findViewById<TextView>(R.id.soundText)
            soundText.text = context.getString(R.string.text_sound_on)

            val soundImage = findViewById<ImageView>(R.id.soundImage)
            soundImage.setColorFilter(ContextCompat.getColor(context, R.color.caribbean_green), PorterDuff.Mode.SRC_IN)
            soundImage.setImageResource(R.drawable.ic_sound_on)

            val soundBtn = findViewById<LinearLayout>(R.id.soundBtn)
            soundBtn.background = ContextCompat.getDrawable(context, R.drawable.shape_azure_24dp)
        }
    }

    private fun setWidgets() {
        // sound btn
        val soundBtn = findViewById<LinearLayout>(R.id.soundBtn)
        soundBtn.setOnTouchListener(PressEffectListener(soundBtn, PressEffectListener.Type.BUTTON))
        soundBtn.setOnClickListener {
            // setSound does not touch the LiveData, so the mute call below re-reads the same
            // value. For example, muted false repaints the button as off and sends mute(true).
            val muted = gameLiveData!!.muted.value!!
            setSound(!muted)

            gameController?.mute(!gameLiveData?.muted?.value!!)
        }

        // share btn
        val shareBtn = findViewById<LinearLayout>(R.id.shareBtn)
        shareBtn.setOnTouchListener(PressEffectListener(shareBtn, PressEffectListener.Type.BUTTON))
        shareBtn.setOnClickListener {
            // Share and close both forward to the screen interface; while it is null, a tap does
            // nothing.
            screenControllerInterface?.shareGame()
        }

        // close btn
        val closeBtn = findViewById<TextView>(R.id.closeBtn)
        closeBtn.setOnTouchListener(PressEffectListener(closeBtn, PressEffectListener.Type.BUTTON))
        closeBtn.setOnClickListener {
            screenControllerInterface?.hideGameMenu()
        }
    }

}
