package com.galvibex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the items and a weak reference to the context. Each
 * change of the items through these methods redraws the list. Subclasses reach the items as
 * items, mItems, data or displayItems, and the context as contextRef, mContextRef or context: one
 * list and one reference under the names that they use.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The view types of a row that shows the loading indicator, of a header row and of a game row. */
    protected static final int loaderViewType = -1;
    protected static final int typeHeader = 1;
    protected static final int typeGame = 2;

    protected WeakReference<Context> contextRef;
    protected List<T> items = new ArrayList<>();
    /** The view type of every row, unless a subclass tells its rows apart. */
    protected int itemViewType = 0;

    public RecyclerAdapter(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getMItems() {
        return items;
    }

    public void setMItems(List<T> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    public List<T> getDisplayItems() {
        return items;
    }

    public void setDisplayItems(List<T> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return items;
    }

    public void setData(List<T> newItems) {
        setItems(newItems);
    }

    public void setItems(List<? extends T> newItems) {
        items = new ArrayList<>(newItems);
        notifyDataSetChanged();
    }

    public void updateItems(List<? extends T> newItems) {
        setItems(newItems);
    }

    public void addItems(List<? extends T> newItems) {
        items = new ArrayList<>(items);
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void add(T item, int index) {
        items = new ArrayList<>(items);
        items.add(index, item);
        notifyItemInserted(index);
    }

    public void clear() {
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void clearItems() {
        clear();
    }

    public WeakReference<Context> getMContextRef() {
        return contextRef;
    }

    public WeakReference<Context> getContext() {
        return contextRef;
    }

    public void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void updateContext(Context context) {
        setContext(context);
    }

    /** The row shown while more items load. */
    public static class LoaderViewHolder extends RecyclerView.ViewHolder {
        public LoaderViewHolder(Context context, @NonNull ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.section_loader, parent, false));
        }
    }
}
