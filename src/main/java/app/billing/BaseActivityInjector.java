/*
 * Static setters that place a PopupManager into BaseActivity's presenter field and a
 * SharedPrefsHelper into its sharedPrefsHelper field.
 */
package app.billing;

import com.galvibex.android.app.common.SharedPrefsHelper;
import com.galvibex.android.app.ui.activity.base.BaseActivity;

import app.ads.PopupManager;

import app.injection.FieldInjector;

public final class BaseActivityInjector implements FieldInjector<BaseActivity> {
    /**
     * The router argument is stored in the field named presenter.
     */
    public static void injectRouter(BaseActivity instance, PopupManager router) {
        instance.presenter = router;
    }

    public static void injectPrefsHelper(BaseActivity instance, SharedPrefsHelper prefsHelper) {
        instance.sharedPrefsHelper = prefsHelper;
    }
}
