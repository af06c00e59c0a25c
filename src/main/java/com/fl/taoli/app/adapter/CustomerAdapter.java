/*
 * Shows customer service contacts in item_row with no picture; the phone number and the WeChat id
 * go on the two lower lines, each after a text label.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.view.View;

import com.fl.taoli.app.mode.Customer;

import java.util.List;

/**
 * Customer service staff: name, phone and WeChat.
 */
public class CustomerAdapter extends RowAdapter<Customer.DataBean> {

    public CustomerAdapter(Context context, List<Customer.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(View row, Customer.DataBean item) {
        // extra is a concatenation, so it is never null here and the WeChat line always shows.
        setRow(row, null, item.getName(), "电话: " + item.getPhone(), "微信: " + item.getWechat());
    }
}
