package com.weldedor.android.xmediator.core.internal

internal object ActionMapper : StateMachine.State {
	/**
	 * A null or non-ErrorReason action throws on the cast; unlisted reasons map to null.
	 */
	override fun transition(action: Enum<*>?): StateMachine.State? =
		when (action as ErrorReason) {
			ErrorReason.NullResult -> NullResultHandler
			ErrorReason.NoFill -> NoFillHandler
			ErrorReason.JoinThreadException -> JoinThreadExceptionHandler
			ErrorReason.TimeOut -> ActionResolver
			else -> null
		}
}
