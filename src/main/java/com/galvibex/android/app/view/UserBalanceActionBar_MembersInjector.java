package com.galvibex.android.app.view;

import com.galvibex.android.app.common.SharedPrefsHelper;

import app.injection.FieldInjector;

/**
 * Static setter for the injected prefsHelper field of UserBalanceActionBar.
 */
public final class UserBalanceActionBar_MembersInjector implements FieldInjector<UserBalanceActionBar> {
    public static void injectPrefsHelper(UserBalanceActionBar instance, SharedPrefsHelper prefsHelper) {
        instance.prefsHelper = prefsHelper;
    }
}
