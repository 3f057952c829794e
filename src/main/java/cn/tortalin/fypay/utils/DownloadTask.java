/*
 * Downloads one URL to a file path through the HTTP library and reports to a listener. The library
 * calls onNext with the response body, and save streams it to disk on that thread. save posts
 * progress to the main thread through one Handler, and onNext then posts onSuccess or onFail
 * through the same Handler. Because all posts share one main-looper queue, progress updates arrive
 * before the final result. An error reported through onError leads to onFail.
 */
package cn.tortalin.fypay.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.velbelix.android.http.retrofit.FileResponseListener;
import net.velbelix.android.http.retrofit.HttpUtils;

import okhttp3.ResponseBody;

/**
 * 下载文件到指定路径，结果在主线程回调
 */
public class DownloadTask {

    private Context context;
    private String url;
    private String filePath;
    private FileDownloadListener listener;
    private boolean showProgress;
    /**
     * Bound to the main looper so listener callbacks can touch views, whichever thread the
     * download runs on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DownloadTask(Context context, String url, String filePath, FileDownloadListener listener, boolean showProgress) {
        this.context = context;
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
        this.showProgress = showProgress;
    }

    public void start() {
        HttpUtils.downloadFile(url, new FileResponseListener(context, showProgress) {

            @Override
            public void onNext(ResponseBody body) {
                final boolean success = save(body);
                // 写完文件后才关闭进度框
                super.onNext(body);
                // success is captured as final so the posted Runnable can read it; this post is
                // queued after every progress post that save made.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
        });
    }

    /**
     * 在下载线程写文件，进度变化时通知主线程
     */
    private boolean save(ResponseBody body) {
        final long content = body.contentLength();
        long hasDownload = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(filePath)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                hasDownload += len;
                // Uses long arithmetic, so 3,000,000 of 6,000,000 bytes gives 50. When the length
                // is unknown (-1) or 0, the percent stays 0 and only one progress call is posted.
                final int percent = content > 0 ? (int) (hasDownload * 100 / content) : 0;
                // Posting only on a change keeps progress calls to one per distinct percent value,
                // however many chunks arrive.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    // Copied into a final local because the Runnable must capture a fixed value
                    // while hasDownload keeps growing.
                    final long downloaded = hasDownload;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(downloaded, content, percent);
                        }
                    });
                }
            }
            // try-with-resources closes both streams before returning, and a failed close also
            // lands in the catch, so it reports false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * All callbacks run on the main thread; onProgress may come many times before a final
     * onSuccess or onFail.
     */
    public interface FileDownloadListener {
        void onSuccess();

        void onProgress(long hasDownload, long content, int percent);

        void onFail();
    }
}
