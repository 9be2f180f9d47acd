package com.galvibex.android.app.ui.fragment.base;

import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.di.AppComponent;

/**
 * A fragment that also talks to the server.
 */
public abstract class BaseApiFragment extends BaseFragment {

    public ApiNewService apiService;

    @Override
    protected void inject(AppComponent component) {
        component.inject(this);
    }
}
