package com.galvibex.android.app.adapter.viewholder.settings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * The settings row of the app's communities (SectionType.COMMUNITIES_ITEM): its list is bound by
 * ButterKnife through CommunitiesViewHolder$ViewHolder_ViewBinding.
 */
public class CommunitiesViewHolder {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView list;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
