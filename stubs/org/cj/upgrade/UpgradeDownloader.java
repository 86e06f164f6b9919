// Stand-in for the org.cj upgrade downloader: downloads the new version's package to CryptoUtil.APK_PATH with a progress dialog, then asks the callback to install it (or, if the download fails, to go on without it).
package org.cj.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import org.cj.bean.UpgradeInfo;
import org.cj.download.DownloadCallback;
import org.cj.download.DownloadInfo;
import org.cj.download.DownloadManager;
import org.cj.download.task.DownloadTask;
import org.cj.util.CryptoUtil;

public class UpgradeDownloader {
    private static final int LOADING = 2;
    private static final int FAILED = 3;
    private static final int FINISHED = 4;

    private final Context context;
    private UpgradeCallback callback;
    private PageInfo pageInfo;

    public UpgradeDownloader(Context context) {
        this.context = context;
    }

    public void setCallback(UpgradeCallback callback) {
        this.callback = callback;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void start() {
        DownloadTask task = new DownloadTask();
        task.setUrl(pageInfo instanceof UpgradeInfo ? ((UpgradeInfo) pageInfo).getUrl() : null);
        task.setSavePath(CryptoUtil.APK_PATH);
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        DownloadManager.getInstance(context).download(task, new DownloadCallback() {
            @Override
            public void onUpdate(DownloadInfo info) {
                switch (info.getState()) {
                    case LOADING:
                        int percent = (Integer) info.getResult();
                        dialog.setIndeterminate(percent < 0);
                        dialog.setProgress(Math.max(percent, 0));
                        break;
                    case FINISHED:
                        dialog.dismiss();
                        if (callback != null) {
                            callback.installApk(0);
                        }
                        break;
                    case FAILED:
                        dialog.dismiss();
                        Toast.makeText(context.getApplicationContext(), String.valueOf(((Throwable) info.getResult()).getMessage()),
                                Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onPushAdvertise(info.getResult());
                        }
                        break;
                }
            }
        });
    }

    /** Told how the upgrade ends: installApk when the package is saved, onPushAdvertise when the app goes on without it. */
    public interface UpgradeCallback {
        void onLocationRetry(int code);

        void installApk(int code);

        void onPushAdvertise(Object advertise);
    }
}
