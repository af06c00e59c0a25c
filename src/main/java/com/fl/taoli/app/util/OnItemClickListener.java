/*
 * Callback giving the clicked view and its item position in a list.
 */
package com.fl.taoli.app.util;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
