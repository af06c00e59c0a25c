package com.fl.taoli.app.util;

/**
 * PhotoUploadUtils calls this after the last file of a batch uploads successfully.
 */
public interface UpLoadSuccessCallBack {
    /**
     * 上传成功
     */
    void onSuccessCallBack();
}
