package app.fragment

import androidx.fragment.app.Fragment

/**
 * The own-profile screen that fragment_my_profile's bindings hold as their profileViewModel
 * variable. Nothing in the app shows it yet, so it holds nothing.
 */
class MyProfileViewModel : Fragment()
