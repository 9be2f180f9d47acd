/*
 * Settings-list row asking the user to verify the profile's email. getView fills the subtitle with
 * the current email and wires the row's button to report this item's key through
 * OnConnectListener.onConnect. After a press, the button is restyled as sent and both the row and
 * the button are disabled. That look is set only on the view, and the item itself keeps no sent
 * flag. setUser swaps the profile whose email the next getView call shows.
 */
package com.galvibex.android.app.model.section.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvibex.android.app.R;
import com.galvibex.android.app.model.Profile;
import com.galvibex.android.app.model.section.SectionItem;

import app.adapter.SectionListAdapter;

public class VerifyEmailItem implements SectionItem {

    private String mKey;
    private Profile mUser;
    private Context mContext;
    /**
     * Called on every button press without a null check, so it must be supplied non-null.
     */
    private OnConnectListener mListener;

    public VerifyEmailItem(String key, Profile user, OnConnectListener listener, Context context) {
        mKey = key;
        mUser = user;
        mListener = listener;
        mContext = context;
    }


    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, View v, ViewGroup root) {
        ViewHolder holder;
        // A new row gets its ViewHolder stored as the view tag, while a recycled row's tag is read
        // back, so any view passed in must come from this same layout.
        if (v == null) {
            v = inflater.inflate(R.layout.adapter_row_connect_item, root, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The email fills a placeholder in the string resource and is read from whichever Profile
        // was last given through the constructor or setUser.
        holder.subtitle.setText(mContext.getString(R.string.text_verify_your_email, mUser.getEmail()));
        holder.buttonConnect.setOnClickListener(view -> {
            // The listener is told first, with the key given at construction, and only then is the
            // button restyled.
            mListener.onConnect(mKey);
            holder.buttonConnect.setBackgroundResource(R.drawable.shape_deep_black_10percent_16dp);
            holder.buttonConnect.setText(R.string.text_sent);
            holder.buttonConnect.setTextColor(ContextCompat.getColor(mContext, R.color.nickel));
            // View.setEnabled does not cascade, so the root row and the button are disabled separately.
            holder.layoutRoot.setEnabled(false);
            holder.buttonConnect.setEnabled(false);
        });
        return v;
    }

    @Override
    public int getViewType() {
        return SectionListAdapter.SectionType.CONNECT_ITEM.ordinal();
    }

    public void setUser(Profile user) {
        mUser = user;
    }

    public interface OnConnectListener {
        void onConnect(String key);

        void onRowClicked(String key);
    }

    /**
     * Holds the views ButterKnife looks up once per inflated row; icon and title are bound but not
     * set by getView.
     */
    public static class ViewHolder {

        @BindView(R.id.adapter_row_connect_item_root) View layoutRoot;

        @BindView(R.id.adapter_row_connect_item_icon) ImageView icon;
        @BindView(R.id.adapter_row_connect_item_title) TextView title;
        @BindView(R.id.adapter_row_connect_item_subtitle) TextView subtitle;
        @BindView(R.id.adapter_row_connect_item_button) TextView buttonConnect;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
