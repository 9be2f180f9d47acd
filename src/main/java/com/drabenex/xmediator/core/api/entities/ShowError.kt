/*
 * Lists the reasons an ad could not be shown: four singleton reasons with fixed messages, and
 * ShowFailed, which carries optional adapter details. For the singletons, toString returns the
 * message, while ShowFailed overrides toString to list its fields instead.
 */
package com.drabenex.xmediator.core.api.entities

public sealed class ShowError {
    public abstract val message: String

    override fun toString(): String = message

    public object NotRequested : ShowError() {
        override val message: String = "Not requested."
    }
    public object NoLongerAvailable : ShowError() {
        override val message: String = "No longer available."
    }
    public object Loading : ShowError() {
        override val message: String = "Is loading."
    }
    public data class ShowFailed(
        public val adapterCode: Int? = null,
        public val errorName: String? = null
    ) : ShowError() {
        /**
         * The message is rebuilt on each read, and null fields are skipped: adapterCode 3 with no
         * errorName gives "Show failed. Adapter code 3."
         */
        override val message: String
            get() {
                val stringBuilder = StringBuilder()
                stringBuilder.append("Show failed.")
                if (adapterCode != null) stringBuilder.append(" Adapter code $adapterCode.")
                if (errorName != null) stringBuilder.append(" Adapter error name $errorName.")
                return stringBuilder.toString()
            }

        override fun toString(): String = StringBuilder("ShowFailed(adapterCode=")
            .append(adapterCode)
            .append(", errorName=")
            .append(errorName)
            .append(')')
            .toString()
    }

    public object AlreadyUsed : ShowError() {
        override val message: String = "Already used."
    }
}
