package com.weldedor.android.xmediator.core.internal

internal object ActionMapper : StateMachine.State {
	/**
	 * A null or non-AdLifecycleEvent action throws on the cast; unlisted reasons map to null.
	 */
	override fun transition(action: Enum<*>?): StateMachine.State? =
		when (action as AdLifecycleEvent) {
			AdLifecycleEvent.NullResult -> NullResultHandler
			AdLifecycleEvent.NoFill -> NoFillHandler
			AdLifecycleEvent.JoinThreadException -> JoinThreadExceptionHandler
			AdLifecycleEvent.TimeOut -> ActionResolver
			else -> null
		}
}
