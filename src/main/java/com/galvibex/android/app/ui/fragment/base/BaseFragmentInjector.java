package com.galvibex.android.app.ui.fragment.base;

import com.galvibex.android.app.common.SharedPrefsHelper;

import app.injection.FieldInjector;

/**
 * Static setter for the injected prefsHelper field of BaseFragment (and so of BaseApiFragment).
 */
public final class BaseFragmentInjector implements FieldInjector<BaseFragment> {
    public static void injectPrefsHelper(BaseFragment instance, SharedPrefsHelper prefsHelper) {
        instance.prefsHelper = prefsHelper;
    }
}
