/*
 * Starts a worker thread that streams the image URL into a time-named file. It then triggers a
 * media scan on success and shows a toast on the main thread. Failures are caught inside save and
 * reported as null, so the caller only ever sees a toast.
 */
package com.fl.taoli.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an image into DCIM/Camera and tells the media scanner.
 */
public class DonwloadSaveImg {

    public static void donwloadImg(final Context context, final String url) {
        // The network and file work runs off the calling thread, so the method returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = save(url);
                if (file != null) {
                    // Asks the media scanner to index the new file so it appears in the gallery.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
                final String msg = file != null ? "图片已保存至DCIM/Camera文件夹" : "图片保存失败";
                // A toast must be shown from a looper thread, so the message is posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(msg);
                    }
                });
            }
        }).start();
    }

    private static File save(String url) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; each chunk is up
                // to 8192 bytes.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes any partly written file so a failed save leaves nothing behind. Callers then
            // receive null.
            file.delete();
            return null;
        }
    }
}
