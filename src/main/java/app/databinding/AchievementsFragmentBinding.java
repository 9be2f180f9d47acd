/*
 * Declares the view references and bindable variables for bindings of the achievements layout,
 * along with static inflate entry points that create them. A subclass supplies the views to the
 * constructor and implements the two setters. inflate resolves R.layout.fragment_achievements
 * through inflateInternal and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.AchievementsView;
import com.galvibex.android.app.view.BackActionBarView;
import com.galvibex.android.app.view.LoadingView;

import app.fragment.AchievementsFragment;
import app.viewmodel.AchievementsViewModel;

public abstract class AchievementsFragmentBinding extends ViewDataBinding {

    @Bindable
    protected AchievementsFragment achievementsViewModel;
    @Bindable
    protected AchievementsViewModel achievementsData;

    public final AchievementsView achievementsView;
    public final BackActionBarView backActionBar;
    public final LinearLayout contentView;
    public final LoadingView loadingView;
    /**
     * Holds the NestedScrollView passed in as scrollView.
     */
    public final NestedScrollView actionBarData;

    /**
     * Views arrive by position. AchievementsView, BackActionBarView, LinearLayout, LoadingView and
     * NestedScrollView are all distinct types, so a subclass that passes them in the wrong order
     * fails to compile instead of swapping views.
     */
    protected AchievementsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AchievementsView achievementsView
            , BackActionBarView backActionBar
            , LinearLayout contentLayout
            , LoadingView loadingView
            , NestedScrollView scrollView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.achievementsView = achievementsView;
        this.backActionBar = backActionBar;
        this.contentView = contentLayout;
        this.loadingView = loadingView;
        this.actionBarData = scrollView;
    }

    public abstract void setAchievementsViewModel(@Nullable AchievementsFragment achievementsViewModel);

    public abstract void setAchievementsData(@Nullable AchievementsViewModel achievementsData);

    @NonNull
    public static AchievementsFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AchievementsFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on the binding built for fragment_achievements extending this class.
        // attachToRoot decides whether the inflated view is added to root.
        return (AchievementsFragmentBinding)inflateInternal(inflater, R.layout.fragment_achievements, root, attachToRoot, bindingComponent);
    }
}
