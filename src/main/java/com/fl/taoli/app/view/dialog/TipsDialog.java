/*
 * Shows a full-width tips dialog whose tap target closes both the dialog and its host screen. Both
 * constructors store the caller's context and then build the view, so every instance is laid out
 * the same way. The stored context is later cast to Activity, so callers must pass an Activity.
 */
package com.fl.taoli.app.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fl.taoli.app.R;
import com.fl.taoli.app.weight.CustomDialog;

public class TipsDialog extends CustomDialog implements View.OnClickListener {
    private LinearLayout ll_tips;
    /**
     * Kept apart from the dialog's own context so the tap handler can finish the screen that
     * opened the dialog.
     */
    private Context context;
    public interface OnClickListener{
        void onTipsClick();
    }
    public TipsDialog.OnClickListener mListener;
    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }
    public TipsDialog(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        this.context = context;
        initView();
    }
    /**
     * Runs from both constructors once the dialog exists: it inflates the layout, installs it as
     * content, narrows it and only then wires the tap listener.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tips, null);
        ll_tips =  view.findViewById(R.id.ll_tips);
        setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The content is 100 px narrower than the screen, so a 1080 px wide display gives a 980 px
        // wide dialog.
        params.width =mContext.getResources().getDisplayMetrics().widthPixels - 100;
        view.setLayoutParams(params);
        setListener();
    }

    private void setListener() {
        ll_tips.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_tips) {
            // The dialog is dismissed first, while its activity is still alive, and the host
            // activity is closed right after.
            dismiss();
            ((Activity) context).finish();
        }
    }
}
