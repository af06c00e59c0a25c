package com.fl.taoli.app.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fl.taoli.app.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Uploads local files to OSS one at a time, in list order, and records the object key of each file
 * that finishes.
 */
public class PhotoUploadUtils {

    /**
     * These lists only grow; nothing here clears them, so a second batch on the same instance adds
     * to the first.
     */
    private List<String> mSuccessPathList = new ArrayList<>();

    private List<String> mFailurePathList = new ArrayList<>();

    private UpLoadSuccessCallBack
            mSuccessCallBack;

    private FireUpLoadSuccessCallBack fireUpLoadSuccessCallBack;

    public void setSuccessCallBack(UpLoadSuccessCallBack successCallBack) {
        mSuccessCallBack = successCallBack;
    }

    public void setFireSuccessCallBack(FireUpLoadSuccessCallBack successCallBack) {
        fireUpLoadSuccessCallBack = successCallBack;
    }

    public List<String> getSuccessPath() {
        return mSuccessPathList;
    }

    public List<String> getFailurePathList() {
        return mFailurePathList;
    }

    private List<PutObjectRequest> requestList = new ArrayList<>();

    public interface FireUpLoadSuccessCallBack {
        void FireUpLoadSuccessCallBack(List<PutObjectRequest> requestList);
    }


    /**
     * A null or empty list returns at once, and neither callback is called.
     */
    public void uploadFiles(String strPath, List<String> urls) {
        if (urls == null || urls.size() == 0)
            return;
        ossUpload(strPath, urls);
    }

    /**
     * 上传
     *
     * @param strPath
     * @param urls
     */
    private void ossUpload(String strPath, List<String> urls) {
        // Works on the caller's list in place and handles only index 0; the next call comes from a
        // skip branch below or from the end of an upload.
        if (urls.size() <= 0) {
            return;
        }
        final String url = urls.get(0);
        // Empty paths and files that do not exist are dropped silently and are not added to the
        // failure list.
        if (TextUtils.isEmpty(url)) {
            urls.remove(0);
            ossUpload(strPath, urls);
            return;
        }
        File file = new File(url);
        if (!file.exists()) {
            urls.remove(0);
            ossUpload(strPath, urls);
            return;
        }
        // The suffix keeps its dot, so "a.jpg" gives ".jpg"; directories and names without a dot
        // get no suffix.
        String fileSuffix = "";
        if (file.isFile()) {
            int dotIndex = file.getName().lastIndexOf(".");
            if (dotIndex >= 0) {
                fileSuffix = file.getName().substring(dotIndex);
            }
        }
        // The key is prefix + millis + "_" + 0..999 + suffix, for example
        // "alioss/<millis>_42.jpg". strPath is used as given, so it must end with its own
        // separator.
        String objectKey;
        if (!StringUtils.isEmpty(strPath)) {
            objectKey = strPath + System.currentTimeMillis() + "_" + new Random().nextInt(1000) + fileSuffix;
        } else {
            objectKey = "alioss/" + System.currentTimeMillis() + "_" + new Random().nextInt(1000) + fileSuffix;
        }
        PutObjectRequest put = new PutObjectRequest(Contants.BUCKET, objectKey, url);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        App.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The entry is removed only when the upload ends, so index 0 still names the file
                // in flight.
                urls.remove(0);
                mSuccessPathList.add(request.getObjectKey());
                requestList.add(request);
                uploadNext(strPath, urls);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Failures record the local file path, not an object key.
                mFailurePathList.add(request.getUploadFilePath());
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // A failed file is passed over like a finished one, so the rest of the batch still
                // uploads and the batch still ends.
                urls.remove(0);
                uploadNext(strPath, urls);
            }
        });

    }

    /**
     * Both callbacks fire only when the file just done empties the list; the ossUpload call that
     * follows then returns at once. The next upload starts only from here, so at most one upload is
     * in flight.
     */
    private void uploadNext(String strPath, List<String> urls) {
        if (urls.size() == 0) {
            if (mSuccessCallBack != null) {
                mSuccessCallBack.onSuccessCallBack();
            }
            if (fireUpLoadSuccessCallBack != null) {
                fireUpLoadSuccessCallBack.FireUpLoadSuccessCallBack(requestList);
            }
            LogUtils.dTag(PhotoUploadUtils.class.getSimpleName(), "上传完成");
        }
        ossUpload(strPath, urls);
    }
}
