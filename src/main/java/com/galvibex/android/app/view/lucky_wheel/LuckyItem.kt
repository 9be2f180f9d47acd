package com.galvibex.android.app.view.lucky_wheel

/**
 * One slice of a lucky wheel: what it pays (type), the text and icon it shows, and the id of the
 * prize it stands for.
 */
class LuckyItem {

    enum class Type {
        BOOSTER,
        CASH,
        TICKETS,
        GMEE
    }

    lateinit var type: Type

    var topText: String = ""

    var icon: Int = 0

    var id: Int = 0
}
