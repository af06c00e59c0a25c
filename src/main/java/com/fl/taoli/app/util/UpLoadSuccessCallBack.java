package com.fl.taoli.app.util;

/**
 * PhotoUploadUtils calls this after the last file of a batch is done, uploaded or failed; its
 * success and failure lists tell which.
 */
public interface UpLoadSuccessCallBack {
    /**
     * 上传成功
     */
    void onSuccessCallBack();
}
