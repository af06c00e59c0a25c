// Stand-in for OpenInstall: reads "channel" and "data" from the query of the intent's link.
package com.fm.openinstall;

import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri link = intent.getData();
        if (link != null && link.isHierarchical()) {
            adapter.onWakeUp(new AppData(link.getQueryParameter("channel"), link.getQueryParameter("data")));
        }
    }
}
