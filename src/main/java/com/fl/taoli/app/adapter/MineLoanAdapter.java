/*
 * Lists loan products in item_row, building the info line and the last line from several fields
 * each.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.view.View;

import com.fl.taoli.app.mode.Loanlist;

import java.util.List;

/**
 * Loan products: icon, name, top amount and daily rate, term and remarks.
 */
public class MineLoanAdapter extends RowAdapter<Loanlist.DataBean> {

    public MineLoanAdapter(Context context, List<Loanlist.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(View row, Loanlist.DataBean item) {
        // For example, maxAmount 5000 and rate 0.05 give 最高5000元  日利率0.05%; term and remarks are
        // joined with two spaces, so the last line is never null and always shows.
        setRow(row, item.getIcon(), item.getName(), "最高" + item.getMaxAmount() + "元  日利率" + item.getRate() + "%", item.getTerm() + "  " + item.getRemarks());
    }
}
