/*
 * Maps each credit card onto RowAdapter's item_row: icon as the picture, name as the title, bank
 * name on the info line and remarks on the last line.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.view.View;

import com.fl.taoli.app.mode.CardList;

import java.util.List;

/**
 * Credit cards: icon, name, bank and remarks.
 */
public class CardAdapter extends RowAdapter<CardList.DataBean> {

    public CardAdapter(Context context, List<CardList.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(View row, CardList.DataBean item) {
        // A null remarks hides the last line, and a null icon hides the picture.
        setRow(row, item.getIcon(), item.getName(), item.getBankName(), item.getRemarks());
    }
}
