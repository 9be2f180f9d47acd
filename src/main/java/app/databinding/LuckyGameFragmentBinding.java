package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.MySwipeRefreshLayout;
import com.galvibex.android.app.view.UserBalanceActionBar;

import app.fragment.RaffleFragment;
import app.viewmodel.RaffleViewModel2;

/**
 * Base binding for the fragment_lucky_game layout. It holds the views that have ids and the two
 * bindable variables, whose setters the implementation supplies.
 */
public abstract class LuckyGameFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView informationButton;
    @NonNull
    public final MySwipeRefreshLayout layoutSwipe;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final UserBalanceActionBar userBalanceView;
    @Bindable
    protected RaffleFragment mFragment;
    @Bindable
    protected RaffleViewModel2 mContestInfo;

    protected LuckyGameFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView informationButton
        , MySwipeRefreshLayout layoutSwipe
        , RecyclerView list
        , LoadingView loadingView
        , UserBalanceActionBar userBalanceView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.informationButton = informationButton;
        this.layoutSwipe = layoutSwipe;
        this.list = list;
        this.loadingView = loadingView;
        this.userBalanceView = userBalanceView;
    }
    public abstract void setFragment(@Nullable RaffleFragment fragment);

    @NonNull
    public static LuckyGameFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LuckyGameFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LuckyGameFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_lucky_game, root, attachToRoot, bindingComponent);
    }
    public abstract void setContestInfo(@Nullable RaffleViewModel2 contestInfo);

    @Nullable
    public RaffleFragment getFragment() {
        return mFragment;
    }

    @Nullable
    public RaffleViewModel2 getContestInfo() {
        return mContestInfo;
    }

}
