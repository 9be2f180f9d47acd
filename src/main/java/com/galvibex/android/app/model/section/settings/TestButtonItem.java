/*
 * Settings-list row that inflates a fixed test-button layout with no data binding or click
 * handling of its own, and returns any recycled view it is given as it is.
 */
package com.galvibex.android.app.model.section.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvibex.android.app.R;
import com.galvibex.android.app.model.section.SectionItem;

import app.adapter.SectionListAdapter;

public class TestButtonItem implements SectionItem {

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
        if (v == null) {
            v = inflater.inflate(R.layout.adapter_test_button_item, root, false);
        }
        return v;
    }

    /**
     * Ordinal of the adapter's enum, so reordering SectionType changes the number reported here.
     */
    @Override
    public int getViewType() {
        return SectionListAdapter.SectionType.TEST_ITEM.ordinal();
    }
}
