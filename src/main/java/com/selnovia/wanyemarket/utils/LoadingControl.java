/*
 * Overlays a centered progress spinner and a full-size tap-to-retry error panel onto a caller's
 * FrameLayout, and switches between loading, error and content by toggling only those two
 * overlays. The parent's existing children are never touched, so showing content just means hiding
 * both overlays. Build one controller per container, then call showLoading, showError or
 * showContent as a request goes on.
 */
package com.selnovia.wanyemarket.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 在一个 FrameLayout 上切换加载中、加载失败（点击重试）与内容
 */
public class LoadingControl {

    /**
     * Called from a tap on the error panel; the controller does not change its own state, so the
     * listener has to call showLoading itself when it restarts the work.
     */
    public interface LoadingListener {
        void onRetry();
    }

    public static class LoadingController {
        final View loadingView;
        final TextView errorView;

        public LoadingController(FrameLayout parent, final LoadingListener listener) {
            FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            loadingView = new ProgressBar(parent.getContext());
            loadingView.setVisibility(View.GONE);
            // Added after the parent's existing children, so it draws above them in the
            // FrameLayout.
            parent.addView(loadingView, center);

            errorView = new TextView(parent.getContext());
            errorView.setText("加载失败，点击重试");
            errorView.setTextColor(Color.DKGRAY);
            errorView.setBackgroundColor(Color.WHITE);
            errorView.setGravity(Gravity.CENTER);
            errorView.setVisibility(View.GONE);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onRetry();
                }
            });
            // Full size with an opaque white background, so while visible the error panel hides
            // the content and takes all taps on it.
            parent.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public void showLoading() {
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }

        public void showContent() {
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }

        public void showError() {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
