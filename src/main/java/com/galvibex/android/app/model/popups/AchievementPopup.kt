/*
 * Holds whether the achievement popup is shown and the achievements it lists.
 */
package com.galvibex.android.app.model.popups

import com.galvibex.android.app.model.Achievement

class AchievementPopup(
    var showPopup: Boolean,
    var achievements: ArrayList<Achievement>
)
