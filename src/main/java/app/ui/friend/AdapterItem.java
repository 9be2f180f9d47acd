package app.ui.friend;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A section of a MultiTypeAdapter list: its view type, how it makes the view holder for that type
 * and how it fills it. The holder may be made in createViewHolder or onCreateViewHolder and filled
 * in bindViewHolder or bindPrizeView, whichever the section overrides.
 */
public abstract class AdapterItem {

    public abstract int getViewType();

    /**
     * The view type of this section; the section also becomes the maker of holders of that type.
     */
    public final int viewType() {
        int type = getViewType();
        RowViewHolderFactory.register(type, this);
        return type;
    }

    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return onCreateViewHolder(context, parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " makes no view holder");
    }

    public final void bind(Context context, RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(context, holder, position);
        bindPrizeView(context, holder, position);
    }

    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) { }

    public void bindPrizeView(Context context, RecyclerView.ViewHolder holder, int position) { }
}
