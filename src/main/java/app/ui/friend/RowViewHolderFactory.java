package app.ui.friend;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * Makes the view holder for a view type through the section that last reported that type (a list
 * asks for a row's type before it asks for a holder of that type).
 */
public final class RowViewHolderFactory {

    private static final SparseArray<WeakReference<AdapterItem>> MAKERS = new SparseArray<>();

    private final AdapterItem item;

    private RowViewHolderFactory(AdapterItem item) {
        this.item = item;
    }

    static void register(int viewType, AdapterItem item) {
        MAKERS.put(viewType, new WeakReference<>(item));
    }

    public static RowViewHolderFactory forType(int viewType) {
        WeakReference<AdapterItem> maker = MAKERS.get(viewType);
        if (maker == null || maker.get() == null) {
            throw new IllegalStateException("No section reported view type " + viewType);
        }
        return new RowViewHolderFactory(maker.get());
    }

    public RecyclerView.ViewHolder create(Context context, ViewGroup parent, int viewType) {
        return item.createViewHolder(context, parent, viewType);
    }
}
