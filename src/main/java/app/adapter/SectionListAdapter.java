/*
 * Renders SectionItem rows, where each item builds its own view and reports its own view type. Row
 * clicks go to an optional ItemClickListener along with the item and its position. Items arrive
 * through the base adapter's setItems, and getView falls back to an empty layout when building a
 * row fails.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvibex.android.app.R;
import com.galvibex.android.app.model.section.SectionItem;

import app.listener.ItemClickListener;
import app.util.AppUtils;

public class SectionListAdapter extends BaseListAdapter<SectionItem> {
    private static final String TAG = AppUtils.simpleNameOf(SectionListAdapter.class);

    private LayoutInflater inflater;
    private ItemClickListener<SectionItem> listener;

    public SectionListAdapter(Context context, ItemClickListener<SectionItem> listener) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    private void dispatchClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick((SectionItem) getItem(position), position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SectionItem item;

        // Any exception here, such as a cast failure or a null item, is printed, and the row then
        // falls through to the fallback below.
        try {
            item = (SectionItem) getItem(position);
            View itemView = item.getView(inflater, convertView, parent);
            itemView.setOnClickListener(view -> dispatchClick(position, view));
            return itemView;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no recycled view, the empty layout is inflated as a placeholder; otherwise the
        // recycled view is returned as is.
        if(convertView == null) {
            return inflater.inflate(R.layout.layout_empty_view, parent, false);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        SectionItem itemItem = (SectionItem) getItem(position);
        return itemItem.getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // This gives eighteen types, one per SectionType constant, so getViewType must return zero
        // to seventeen.
        return SectionType.values().length;
    }

    public enum SectionType {
        SPACE_ITEM,
        TITLE_ITEM,
        HEADER_ITEM,
        DIVIDER_LINE_ITEM,
        CONNECT_ITEM,
        SIMPLE_ITEM,
        NOTIFICATION_ITEM,
        LOGOUT_ITEM,
        DELETE_ACCOUNT_ITEM,
        SOUND_ITEM,
        EDIT_PROFILE_ITEM,
        CHANGE_ENDPOINT_ITEM,
        CHANGE_GAME_ENDPOINT_ITEM,
        RATING_ITEM,
        COMMUNITIES_ITEM,
        DELETE_APP_DATA_ITEM,
        TEST_ITEM,
        FOUNDED_GAME_ITEM
    }
}
