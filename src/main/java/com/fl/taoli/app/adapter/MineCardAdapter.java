/*
 * Binds the user's own card list the same way CardAdapter does; it adds nothing beyond its
 * constructor.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;

import com.fl.taoli.app.mode.CardList;

import java.util.List;

/**
 * The user's credit cards, shown as CardAdapter shows them.
 */
public class MineCardAdapter extends CardAdapter {

    public MineCardAdapter(Context context, List<CardList.DataBean> list) {
        super(context, list);
    }
}
