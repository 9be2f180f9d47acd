/*
 * Gives typed access to the views of the fragment_vouchers layout, from the action bar and
 * swipe-refresh list to an empty-state card. It also carries two bindable variables, a
 * VouchersViewModel and a SwipeListViewModel. Subclasses implement the two setters, and the
 * getters return the stored fields directly. inflate hands the layout id to ViewDataBinding, which
 * returns a concrete binding filled through the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.BackActionBarView;
import com.galvibex.android.app.view.EndlessRecyclerView;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.MySwipeRefreshLayout;

import app.fragment.SwipeListViewModel;
import app.viewmodel.VouchersViewModel;

public abstract class VouchersBinding extends ViewDataBinding {

    @NonNull
    public final BackActionBarView actionBar;

    @NonNull
    public final CardView card;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final EndlessRecyclerView recyclerView;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final MySwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView whatsGmeeBtn;

    /**
     * Returned by getVoucherModel and set through the abstract setVoucherModel.
     */
    @Bindable
    protected VouchersViewModel voucherModel;

    /**
     * The SwipeListViewModel is exposed through the viewModel accessors, not under its own field
     * name.
     */
    @Bindable
    protected SwipeListViewModel presenter;

    /**
     * Parameters are stored in order; cardView becomes card and title becomes whatsGmeeBtn.
     */
    protected VouchersBinding(Object _bindingComponent, View _root, int _localFieldCount, BackActionBarView actionBar, CardView cardView, LinearLayout emptyLayout, ImageView imageView, EndlessRecyclerView recyclerView, LoadingView loadingView, NestedScrollView scrollView, MySwipeRefreshLayout swipeRefresh, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.card = cardView;
        this.emptyLayout = emptyLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.scrollView = scrollView;
        this.swipeRefresh = swipeRefresh;
        this.whatsGmeeBtn = title;
    }

    public abstract void setVoucherModel(@Nullable VouchersViewModel voucherModel);

    public abstract void setViewModel(@Nullable SwipeListViewModel presenter);

    /**
     * Returns presenter, the value that setViewModel is declared to take.
     */
    @Nullable
    public SwipeListViewModel getViewModel() {
        return presenter;
    }

    @Nullable
    public VouchersViewModel getVoucherModel() {
        return voucherModel;
    }

    @NonNull
    public static VouchersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so callers can omit it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VouchersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only provides layout parameters and the caller must add
        // the returned root view itself.
        return ViewDataBinding.<VouchersBinding>inflateInternal(inflater, R.layout.fragment_vouchers, root, attachToRoot, component);
    }

}
