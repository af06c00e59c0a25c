/*
 * Builds a dialog that shows a title and a rationale and, from its positive button, opens the
 * system app-details settings screen for this app. The Builder gathers the activity and the two
 * texts, and build() copies them into the dialog. Each show() call then makes and shows a new
 * AlertDialog from those values.
 */
package com.fl.taoli.app.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Explains a permanently denied permission and offers to open this app's system settings.
 */
public class AppSettingsDialog {
    private Activity activity;
    private String title;
    private String rationale;

    /**
     * The values are copied at build time, so later setter calls on the same Builder do not change
     * this dialog.
     */
    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        title = builder.title;
        rationale = builder.rationale;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI built from getPackageName() opens the settings screen at
                        // this app's own page, not at a list of apps.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {
        private Activity activity;
        private String title;
        private String rationale;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
