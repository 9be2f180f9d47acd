/*
 * Gives typed access to the views of the fragment_how_daily_leaderboard_works layout: two
 * containers, six description texts, a ButtonView and a UserBalanceActionBar. It declares no
 * bindable variables. inflate passes the layout id to ViewDataBinding, which builds a concrete
 * binding and fills these fields through the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;

public abstract class HowDailyLeaderboardWorksBinding extends ViewDataBinding {

    /**
     * Holds whatever view the concrete constructor passes first; in the shown subclass that is the
     * view with id actionBarLayout.
     */
    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView description1;

    @NonNull
    public final TextView description2;

    @NonNull
    public final TextView description3;

    @NonNull
    public final TextView description4;

    @NonNull
    public final TextView description5;

    @NonNull
    public final TextView description6;

    @NonNull
    public final ButtonView moreTicketsButton;

    @NonNull
    public final UserBalanceActionBar userBalanceView;

    /**
     * Each view parameter is stored in the field of the same name. _localFieldCount goes to
     * ViewDataBinding as the number of observable fields it watches.
     */
    protected HowDailyLeaderboardWorksBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout contentLayout, NestedScrollView scrollView, TextView description1, TextView description2, TextView description3, TextView description4, TextView description5, TextView description6, ButtonView moreTicketsButton, UserBalanceActionBar userBalanceView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.description1 = description1;
        this.description2 = description2;
        this.description3 = description3;
        this.description4 = description4;
        this.description5 = description5;
        this.description6 = description6;
        this.moreTicketsButton = moreTicketsButton;
        this.userBalanceView = userBalanceView;
    }

    @NonNull
    public static HowDailyLeaderboardWorksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Shorthand for the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HowDailyLeaderboardWorksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout under root, attaches it when attachToRoot is true,
        // and returns the binding cast to this type.
        return ViewDataBinding.<HowDailyLeaderboardWorksBinding>inflateInternal(inflater, R.layout.fragment_how_daily_leaderboard_works, root, attachToRoot, component);
    }

}
