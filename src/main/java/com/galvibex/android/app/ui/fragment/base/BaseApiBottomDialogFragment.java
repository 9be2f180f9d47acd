package com.galvibex.android.app.ui.fragment.base;

import com.galvibex.android.app.di.AppComponent;

/**
 * A bottom sheet that also talks to the server (apiService, injected as such).
 */
public abstract class BaseApiBottomDialogFragment extends BaseBottomDialogFragment {

    @Override
    protected void inject(AppComponent component) {
        component.inject(this);
    }
}
