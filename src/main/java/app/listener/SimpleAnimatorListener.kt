package app.listener

import android.animation.AnimatorListenerAdapter

/** An animator listener whose callbacks do nothing until a subclass overrides them. */
abstract class SimpleAnimatorListener : AnimatorListenerAdapter()
