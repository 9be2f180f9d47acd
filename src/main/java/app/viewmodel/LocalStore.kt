package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The booster screen's view model (BoosterFragment): the screen reads the booster's end time from
 * the prefs itself, so this holds nothing.
 */
class LocalStore : ViewModel()
