// Stand-in for the org.cj slider's slide types: an image slide loaded by URL, with placeholder and click listener.
package org.cj.view.slider.library;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.cj.BaseAppCompatFragmentActivity;

public class SliderTypes {

    public abstract static class BaseSliderView {
        protected final Context context;
        protected String url;
        protected ScaleType scaleType = ScaleType.Fit;
        protected int placeholder;
        protected OnSliderClickListener listener;

        protected BaseSliderView(Context context) {
            this.context = context;
        }

        public BaseSliderView image(String url) {
            this.url = url;
            return this;
        }

        public BaseSliderView setScaleType(ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public BaseSliderView setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public void setOnSliderClickListener(OnSliderClickListener listener) {
            this.listener = listener;
        }

        /** The slide's view, made once. */
        abstract View getView();

        public enum ScaleType {
            Fit
        }

        public interface OnSliderClickListener {
            void onSliderClick(BaseSliderView slider);
        }
    }

    public static class ImageSliderView extends BaseSliderView {
        private ImageView view;

        public ImageSliderView(Context context) {
            super(context);
        }

        @Override
        View getView() {
            if (view == null) {
                view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                if (placeholder != 0) {
                    view.setImageResource(placeholder);
                }
                new BaseAppCompatFragmentActivity.ImageDisplayer(context).display(url, view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSliderClick(ImageSliderView.this);
                        }
                    }
                });
            }
            return view;
        }
    }
}
