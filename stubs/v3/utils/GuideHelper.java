// Stand-in for the v3 library's GuideHelper (first-launch guide pages), written from its caller ui/Loading.
package v3.utils;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows guide pages over a container: a ViewPager with one full-size image per page, added on top
 * of the container's other children (the container should be a FrameLayout or RelativeLayout).
 * A click on the last page, or on the optional skip view, removes the guide and calls onDone once.
 */
public class GuideHelper {

    public void show(Activity activity, final ViewGroup container, int[] images, final View skip,
                     final View.OnClickListener onDone) {
        final ViewPager pager = new ViewPager(activity);
        final ImageView[] pages = new ImageView[images.length];
        View.OnClickListener finish = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getParent() == null)
                    return;
                container.removeView(pager);
                if (skip != null)
                    skip.setVisibility(View.GONE);
                if (onDone != null)
                    onDone.onClick(v);
            }
        };
        for (int i = 0; i < images.length; i++) {
            pages[i] = new ImageView(activity);
            pages[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            pages[i].setImageResource(images[i]);
        }
        if (skip != null) {
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(finish);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                parent.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }
        });
        container.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pager.bringToFront();
        if (pages.length == 0)
            finish.onClick(pager);
        else
            pages[pages.length - 1].setOnClickListener(finish);
    }
}
