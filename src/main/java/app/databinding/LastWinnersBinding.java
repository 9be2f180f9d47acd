/*
 * Base type for the last-winners screen. It holds eight view references and a bindable Context
 * that a concrete subclass such as LastWinnersFragmentBinding fills in. The constructor only
 * forwards the binding component, root and local field count to ViewDataBinding. It then stores
 * each view argument in the public final field of the same name, so callers reach the views
 * directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LastWinnersBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.galvibex.android.app.view.game_section.LastWinnersView lastWinnersView;
    @NonNull
    public final com.galvibex.android.app.view.MySwipeRefreshLayout swipeRefresh;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final com.galvibex.android.app.view.LoadingView loadingView;
    @NonNull
    public final android.widget.TextView emptyText;
    @NonNull
    public final android.widget.TextView offlineText;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final com.galvibex.android.app.view.UserBalanceActionBar userBalanceView;

    // variables
    @Bindable
    protected android.content.Context context;

    protected LastWinnersBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.galvibex.android.app.view.game_section.LastWinnersView lastWinnersView
            , com.galvibex.android.app.view.MySwipeRefreshLayout swipeRefresh
            , androidx.recyclerview.widget.RecyclerView list
            , com.galvibex.android.app.view.LoadingView loadingView
            , android.widget.TextView emptyText
            , android.widget.TextView offlineText
            , android.widget.FrameLayout container
            , com.galvibex.android.app.view.UserBalanceActionBar userBalanceView
    ) {
        // _localFieldCount is the number of observable fields the subclass tracks;
        // LastWinnersFragmentBinding passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.lastWinnersView = lastWinnersView;
        this.swipeRefresh = swipeRefresh;
        this.list = list;
        this.loadingView = loadingView;
        this.emptyText = emptyText;
        this.offlineText = offlineText;
        this.container = container;
        this.userBalanceView = userBalanceView;
    }
}
