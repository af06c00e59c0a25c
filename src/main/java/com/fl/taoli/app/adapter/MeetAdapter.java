/*
 * Lists meetings in item_row: image as the picture, title, address on the info line and start time
 * on the last line.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.view.View;

import com.fl.taoli.app.mode.MeetListInfo;

import java.util.List;

/**
 * Meetings: picture, title, address and start time.
 */
public class MeetAdapter extends RowAdapter<MeetListInfo.DataBean> {

    public MeetAdapter(Context context, List<MeetListInfo.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(View row, MeetListInfo.DataBean item) {
        // A null img hides the picture, and a null startTime hides the last line.
        setRow(row, item.getImg(), item.getTitle(), item.getAddress(), item.getStartTime());
    }
}
