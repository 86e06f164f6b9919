// Stand-in for the v3 library's PullListView (pull down to refresh, pull up at the end to load more), written from its callers.
package v3.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RefreshListView driven by touch: dragging down from the top shows the header ("下拉刷新",
 * then "松开刷新" past the threshold); releasing past it refreshes. Dragging up while the last
 * row is shown loads the next page when load-more is on.
 */
public class PullListView extends RefreshListView {

    static final String TEXT_PULL = "下拉刷新";
    static final String TEXT_RELEASE = "松开刷新";

    final int threshold;
    float downY;
    boolean pulling;

    public PullListView(Context context) {
        this(context, null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded here, since rows that take the touch keep ACTION_DOWN from onTouchEvent.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int distance = (int) ((event.getY() - downY) / 2);
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && distance > 0) {
                    pulling = true;
                    headerText.setText(distance >= threshold ? TEXT_RELEASE : TEXT_PULL);
                    headerText.setVisibility(VISIBLE);
                    headerView.setPadding(0, distance, 0, 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int distance = (int) ((event.getY() - downY) / 2);
                if (pulling) {
                    pulling = false;
                    headerView.setPadding(0, 0, 0, 0);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && distance >= threshold) {
                        startRefresh();
                        if (listener != null)
                            listener.onRefresh();
                    } else {
                        headerText.setVisibility(GONE);
                    }
                } else if (distance < 0 && getLastVisiblePosition() == getCount() - 1)
                    startLoadMore();
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
