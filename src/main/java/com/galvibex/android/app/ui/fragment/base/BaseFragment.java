package com.galvibex.android.app.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.common.SharedPrefsHelper;
import com.galvibex.android.app.di.AppComponent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: injects its fields, inflates the layout the subclass names and
 * binds the subclass's views to it until the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    public SharedPrefsHelper prefsHelper;

    private Unbinder unbinder;

    protected abstract int getLayoutResId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        inject(((AppController) context.getApplicationContext()).getAppComponent());
    }

    protected void inject(AppComponent component) {
        component.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * A subclass that can show an offline state returns true.
     */
    protected boolean isOfflineStateEnabled() {
        return false;
    }
}
