/*
 * Lists one invited user's application records in item_row with only a title and a time.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.view.View;

import com.fl.taoli.app.mode.InviteDetail;

import java.util.List;

/**
 * One invited user's applications: product or card name and time.
 */
public class InviteDetailAdapter extends RowAdapter<InviteDetail.ListBean> {

    public InviteDetailAdapter(Context context, List<InviteDetail.ListBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(View row, InviteDetail.ListBean item) {
        // Both pic and extra are null, so iv_pic and tv_extra are always hidden for these rows.
        setRow(row, null, item.getName(), item.getCreateTime(), null);
    }
}
