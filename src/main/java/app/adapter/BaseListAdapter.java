/*
 * Holds a typed item list for Android list adapters and keeps the context only weakly. Subclasses
 * supply getView, setItems replaces the contents and notifies observers, and getCount and getItem
 * read the same list.
 */
package app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected WeakReference<Context> contextRef;

    BaseListAdapter(Context context) {
        this.items = new ArrayList<>();
        this.contextRef = new WeakReference<>(context);
    }

    public void setItems(List<T> items) {
        // A null or empty argument returns early, so the current items stay and no change is
        // notified.
        if (items == null || items.size() == 0) {
            return;
        }

        if (this.items.size() > 0) {
            this.items.clear();
        }

        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null && items.size() > 0 ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
