/*
 * Generic RecyclerView adapter for the list screens: a subclass only maps one bean onto the four
 * slots of item_row through setRow, and this class inflates the rows, binds them by position and
 * reports taps. The list is held by reference, so code that changes it must notify the adapter
 * before new rows appear. The tap position is read from the holder at tap time, so it stays
 * correct after inserts or removals.
 */
package com.fl.taoli.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.util.GlideUtil;
import com.fl.taoli.app.util.OnItemClickListener;

import java.util.List;

/**
 * Base of the list adapters: one item_row per bean of the caller's list; a tapped row reports its
 * adapter position to the OnItemClickListener.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> list;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private OnItemClickListener listener;

    /**
     * Package-private, so only adapters in this package can extend it.
     */
    RowAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on every bind, including for recycled rows, so it must fill every slot it uses.
     */
    protected abstract void bind(View row, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        // Attached once per created holder, not on every bind; it reads the listener field at tap
        // time, so setOnItemClickListener also works for rows that already exist.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is
                    // being removed, and the listener receives that value unchanged.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Fills an item_row; a null picture hides the image, a null extra hides the last line.
     */
    static void setRow(View row, String pic, String title, String info, String extra) {
        ImageView ivPic = row.findViewById(R.id.iv_pic);
        TextView tvExtra = row.findViewById(R.id.tv_extra);
        // Visibility is set on every call, so a recycled row that showed a picture loses it when
        // pic is null.
        ivPic.setVisibility(pic == null ? View.GONE : View.VISIBLE);
        if (pic != null) {
            GlideUtil.setImgUrl(row.getContext(), pic, ivPic);
        }
        ((TextView) row.findViewById(R.id.tv_title)).setText(title);
        ((TextView) row.findViewById(R.id.tv_info)).setText(info);
        tvExtra.setVisibility(extra == null ? View.GONE : View.VISIBLE);
        // The text is set even when extra is null, which clears any leftover text from a recycled
        // row.
        tvExtra.setText(extra);
    }
}
