/*
 * Lists invited users in item_row with no picture: name as the title, phone on the info line and
 * creation time on the last line.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.view.View;

import com.fl.taoli.app.mode.InviteList;

import java.util.List;

/**
 * Invited users: name, phone and time.
 */
public class InviteAdapter extends RowAdapter<InviteList.ListBean> {

    public InviteAdapter(Context context, List<InviteList.ListBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(View row, InviteList.ListBean item) {
        // A null createTime hides the time line.
        setRow(row, null, item.getName(), item.getPhone(), item.getCreateTime());
    }
}
