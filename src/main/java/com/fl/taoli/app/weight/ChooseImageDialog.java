/*
 * A bottom-anchored dialog with album, camera and cancel rows, built on CustomDialog with a 0.5
 * dim. Only cancel is wired here. The caller gets the other two rows from the getters and sets
 * their click listeners, including any closing of the dialog.
 */
package com.fl.taoli.app.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fl.taoli.app.R;

/**
 * Bottom dialog offering the album or the camera; the caller sets what each choice does.
 */
public class ChooseImageDialog extends CustomDialog {

    /** TITLE: the choices under a title line (the only layout). */
    public enum LayoutType {
        TITLE
    }

    private View fromFileView;
    private View fromCameraView;

    public ChooseImageDialog(Context context, LayoutType layoutType) {
        super(context, 0.5f, Gravity.BOTTOM);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_image, null);
        fromFileView = view.findViewById(R.id.tv_file);
        fromCameraView = view.findViewById(R.id.tv_camera);
        // cancel() is used rather than dismiss(), so a cancel listener set on the dialog also
        // runs.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setContentView(view);
        // This is set after setContentView, so the dialog spans the full screen width and is only
        // as tall as its rows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public View getFromFileView() {
        return fromFileView;
    }

    public View getFromCameraView() {
        return fromCameraView;
    }
}
