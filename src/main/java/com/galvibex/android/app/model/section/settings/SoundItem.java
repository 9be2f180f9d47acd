/*
 * Settings-list row holding one on/off sound switch. The item keeps the current state in
 * mIsEnabled, and getView binds that state to a SwitchCompat from a new or recycled row. A user
 * toggle and updateCheckedState both write the new state back and pass it to an
 * OnStatusChangedListener. That listener is held weakly, so once it has been collected, changes
 * are still stored but no longer reported.
 */
package com.galvibex.android.app.model.section.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvibex.android.app.R;
import com.galvibex.android.app.model.section.SectionItem;

import java.lang.ref.WeakReference;

import app.adapter.SectionListAdapter;

public class SoundItem implements SectionItem {

    private boolean mIsEnabled;
    private WeakReference<OnStatusChangedListener> mListener;

    public SoundItem(boolean isEnabled, OnStatusChangedListener listener) {
        mIsEnabled = isEnabled;
        mListener = new WeakReference<>(listener);
    }

    @Override
    public String getKey() {
        return "";
    }

    /**
     * Position is not tracked: setPosition ignores its argument and getPosition reports 0.
     */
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
        if (v == null) {
            v = inflater.inflate(R.layout.adapter_row_switch_item, root, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The old listener is cleared before setChecked, so binding a recycled row does not fire
        // the previous item's callback with this item's value.
        holder.buttonSwitch.setOnCheckedChangeListener(null);
        holder.buttonSwitch.setChecked(mIsEnabled);
        holder.buttonSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsEnabled = isChecked;
                if (mListener != null && mListener.get() != null) {
                    mListener.get().onStatusChanged(isChecked);
                }
            }
        });
        return v;
    }

    @Override
    public int getViewType() {
        // Ordinal of the adapter's enum, so reordering SectionType changes the number reported
        // here.
        return SectionListAdapter.SectionType.SOUND_ITEM.ordinal();
    }

    /**
     * Flips the stored state and reports it without touching any view; the switch shows the new
     * value only after getView runs again for this row.
     */
    public void updateCheckedState() {
        mIsEnabled = !mIsEnabled;
        if (mListener != null && mListener.get() != null) {
            mListener.get().onStatusChanged(mIsEnabled);
        }
    }

    /**
     * Stored as the row's tag by getView, so a recycled row reuses its looked-up switch instead of
     * binding again.
     */
    public static class ViewHolder {

        @BindView(R.id.adapter_row_switch_item_switch_button) SwitchCompat buttonSwitch;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnStatusChangedListener {
        void onStatusChanged(boolean isEnabled);
    }
}
