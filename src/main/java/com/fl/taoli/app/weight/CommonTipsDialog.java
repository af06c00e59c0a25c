/*
 * Shows a fixed-width tips dialog, inflated from dialog_common_tips, with a message and two
 * buttons, and it cannot be cancelled. Every constructor passes its arguments to CustomDialog and
 * then calls initView, which binds the three text views, sizes the content and wires both buttons
 * to onClick. A click on either button first notifies the optional mListener and then dismisses
 * the dialog.
 */
package com.fl.taoli.app.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fl.taoli.app.R;

public class CommonTipsDialog extends CustomDialog implements View.OnClickListener{

    private String tips;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvSure;

    public CommonTipsDialog(Context context, int style) {
        super(context,style);
        initView();
    }

    public CommonTipsDialog(Context context, float dimAmount, int dialogPositon) {
        super(context,dimAmount,dialogPositon);
        initView();
    }

    public CommonTipsDialog(Context context, float dimAmount, int dialogPositon, String tips) {
        super(context,dimAmount,dialogPositon);
        // Stored before initView runs because initView copies tips into the title; the other two
        // constructors leave it null.
        this.tips = tips;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_tips,null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvSure = (TextView) view.findViewById(R.id.tv_sure);

        tvTitle.setText(tips);

        setContentView(view);
        // Layout params are read only after setContentView, because a view inflated with a null
        // parent has none until it is attached; the width becomes the screen width minus 100 px,
        // so 1080 gives 980.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels-100;
        view.setLayoutParams(layoutParams);

        // The back key and outside touches do not close the dialog, so the two buttons are the
        // user's way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setListener();
    }

    private void setListener() {
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    public interface OnClickListener{
        void onCancelClick();
        void onSureClick();
    }

    public OnClickListener mListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                if(mListener!=null)
                    mListener.onCancelClick();
                dismiss();
                break;
            case R.id.tv_sure:
                if(mListener!=null)
                    mListener.onSureClick();
                dismiss();
                break;
        }

    }
}
