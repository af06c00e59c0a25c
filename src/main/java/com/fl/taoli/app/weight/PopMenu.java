/*
 * A full-width, white-backed popup holding a ListView of strings. Items go through a single
 * ArrayAdapter, and row clicks go to whatever listener the caller sets on the list.
 */
package com.fl.taoli.app.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.Arrays;
import java.util.List;

/**
 * Drop-down list of labels. Setting items replaces the old ones, so row i is always item i.
 */
public class PopMenu extends PopupWindow {
    private ListView listView;
    private ArrayAdapter<String> adapter;

    public PopMenu(Context context, OnDismissListener onDismissListener) {
        super(context);
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable so the popup takes key focus, which lets the back key close it and call the
        // dismiss listener.
        setFocusable(true);
        setOnDismissListener(onDismissListener);
    }

    public void addItems(String[] items) {
        setItems(Arrays.asList(items));
    }

    public void setItems(List<String> items) {
        // Clearing first makes each call replace the rows rather than add to them. An empty list
        // leaves the menu empty, and the adapter's change notice redraws the list.
        adapter.clear();
        adapter.addAll(items);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
