/*
 * Lists messages in item_row with no picture: title, content on the info line and creation time on
 * the last line.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.view.View;

import com.fl.taoli.app.mode.Msg;

import java.util.List;

/**
 * Messages: title, content and time.
 */
public class MsgAdapter extends RowAdapter<Msg.ListBean> {

    public MsgAdapter(Context context, List<Msg.ListBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(View row, Msg.ListBean item) {
        // A null createTime hides the time line.
        setRow(row, null, item.getTitle(), item.getContent(), item.getCreateTime());
    }
}
