/*
 * Blocks use of the app with a screen whose only action sends the user to the store and then
 * closes itself.
 */
package com.galvibex.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.ui.activity.base.BaseActivity;

import app.util.AppUtils;

/**
 * Activity which is launched when compulsory update is needed.
 */

public class UnsupportedVersionActivity extends BaseActivity {

    @BindView(R.id.btn_download)
    TextView mButtonDownload;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_unsupported_version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDownloadButton();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, UnsupportedVersionActivity.class);
        // NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK removes every
        // other activity in the task, so the user cannot go back into the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void setupDownloadButton() {
        mButtonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is opened before finish, so this screen leaves the stack once the user
                // goes to update.
                AppUtils.openSolitaireStore(UnsupportedVersionActivity.this);
                finish();
            }
        });
    }
}
