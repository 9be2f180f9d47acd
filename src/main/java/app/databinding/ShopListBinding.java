package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.model.ShopItem;

import java.util.ArrayList;

/**
 * Base binding exposing the list's RecyclerView, the bindable item list and the empty view. It
 * declares no inflate helpers.
 */
public abstract class ShopListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    protected View mEmptyView;
    @Bindable
    protected ArrayList<ShopItem> mItems;

    protected ShopListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
