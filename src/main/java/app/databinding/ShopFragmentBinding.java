package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;

import app.fragment.ShopFragment;

/**
 * Base binding for the fragment_shop layout. It exposes the views that have ids and one bindable
 * ShopFragment variable, whose setter the implementation supplies.
 */
public abstract class ShopFragmentBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final RecyclerView contentList;
    @NonNull
    public final SwipeRefreshLayout layoutSwipe;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final UserBalanceActionBar userBalanceView;
    @Bindable
    protected ShopFragment mShopViewModel;

    protected ShopFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout contentContainer
        , RecyclerView contentList
        , SwipeRefreshLayout layoutSwipe
        , LoadingView loadingView
        , UserBalanceActionBar userBalanceView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentContainer = contentContainer;
        this.contentList = contentList;
        this.layoutSwipe = layoutSwipe;
        this.loadingView = loadingView;
        this.userBalanceView = userBalanceView;
    }
    public abstract void setShopViewModel(@Nullable ShopFragment shopViewModel);

    @Nullable
    public ShopFragment getShopViewModel() {
        return mShopViewModel;
    }

    @NonNull
    public static ShopFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ShopFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ShopFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_shop, root, attachToRoot, bindingComponent);
    }
}
