package com.galvibex.android.app.model.section;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a section list (app.adapter.SectionListAdapter): it makes its own view and names its
 * view type.
 */
public interface SectionItem {

    String getKey();

    void setPosition(int position);

    int getPosition();

    View getView(LayoutInflater inflater, View convertView, ViewGroup parent);

    int getViewType();
}
