// Stand-in for Umeng share's ShareAction: no share platform here; share() checks the content and reports to the callback on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * share() calls onStart and then, on the main thread, onResult when a platform is set and there is
 * something to share (a link, a text or a picture), else onError. WeChat, QQ and QZone are never
 * reached; the app checks itself whether WeChat is installed before sharing to it.
 */
public class ShareAction {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String targetUrl;
    private String text;
    private String title;
    private UMImage media;

    /**
     * The activity is not kept, whereas Umeng's ShareAction holds it to open the chosen platform's
     * share screen.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        final boolean hasContent = !TextUtils.isEmpty(targetUrl) || !TextUtils.isEmpty(text)
                || !TextUtils.isEmpty(title) || (media != null && media.isValid());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no callback nothing happens at all, whereas Umeng would still open the
                // share screen.
                if (listener == null)
                    return;
                listener.onStart(target);
                if (target == null)
                    listener.onError(null, new IllegalStateException("no share platform set"));
                else if (!hasContent)
                    listener.onError(target, new IllegalStateException("nothing to share"));
                else
                    listener.onResult(target);
            }
        });
    }
}
