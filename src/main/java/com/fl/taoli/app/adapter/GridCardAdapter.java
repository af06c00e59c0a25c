/*
 * Adapter for the bank grid: type 1 caps the count at six so only the first banks appear, and any
 * other type shows the whole list. Cells are recycled and filled with the bank icon through
 * GlideUtil and with the bank name.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.mode.Bank;
import com.fl.taoli.app.util.GlideUtil;

import java.util.List;

/**
 * Bank grid of the card home: type 1 shows the first six banks, type 2 all of them.
 */
public class GridCardAdapter extends BaseAdapter {
    private List<Bank.DataBean> list;
    private Context context;
    /**
     * Starts at 1, the capped grid, until settype is called.
     */
    private int type = 1;

    public GridCardAdapter(List<Bank.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The new count applies only when the grid asks for the count again, for example after
     * notifyDataSetChanged.
     */
    public void settype(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // For example, ten banks give 6 cells with type 1 and 10 otherwise; three banks give 3
        // with either type.
        return type == 1 ? Math.min(6, list.size()) : list.size();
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
        // Reuses a recycled cell when one is given, and inflates item_bank only for a new cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, parent, false);
        }
        GlideUtil.setImgUrl(context, list.get(position).getIcon(), (ImageView) convertView.findViewById(R.id.iv_icon));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
        return convertView;
    }
}
