/*
 * A TextView that acts as a spinner. init() asks the NameFilter for a name at each position from 0
 * to count-1, builds a ListPopupWindow anchored under the text from those names, and makes a tap
 * on the text open it. Choosing a row sets the text to that name, closes the popup and passes the
 * position to the listener.
 */
package com.fl.taoli.app.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text that opens a list of names when tapped; a pick shows the name and reports its position.
 */
public class PopSpinnerView extends TextView {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public interface NameFilter {
        String filter(int position);
    }

    private OnItemClickListener listener;

    public PopSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the shown text only; the item listener is not called.
     */
    public void setContent(String content) {
        setText(content);
    }

    /**
     * Each call builds a new popup and replaces the tap handler, so calling init again swaps in a
     * fresh list. A count of 0 gives an empty popup.
     */
    public void init(int count, int width, NameFilter nameFilter) {
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(nameFilter.filter(i));
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setWidth(width);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(names.get(position));
                popup.dismiss();
                // The listener is read at click time, so setOnItemClickListener may be called
                // before or after init.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });
    }
}
