/*
 * ListView adapter for popular cards that reuses RowAdapter.setRow, so each card looks the same as
 * in CardAdapter; no OnItemClickListener is wired here.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fl.taoli.app.R;
import com.fl.taoli.app.mode.CardList;

import java.util.List;

/**
 * Popular cards in the card home's list, one item_row per card.
 */
public class ListCardAdapter extends BaseAdapter {
    /**
     * The caller's list is stored by reference; changes to it show once the list view reads the
     * count again.
     */
    private List<CardList.DataBean> list;
    private Context context;

    public ListCardAdapter(List<CardList.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates item_row only when no recycled view is passed in; this is the layout setRow
        // expects.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);
        }
        CardList.DataBean item = list.get(position);
        // setRow resets the visibility of the picture and the last line on every call, so a
        // recycled row never keeps the previous card's state.
        RowAdapter.setRow(convertView, item.getIcon(), item.getName(), item.getBankName(), item.getRemarks());
        return convertView;
    }
}
