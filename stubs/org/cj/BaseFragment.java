// Stand-in for the org.cj framework's base fragment: sends requests like the base activity and delivers each reply to onResponse (an exception there, or a failed request, to onError).
package org.cj;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import org.cj.http.protocol.HttpRequest;

public class BaseFragment extends Fragment {

    /** textResId as for the activity: -1 no progress dialog, 0 one without text, else its text. */
    public void sendRequest(HttpRequest request, final int textResId) {
        final BaseAppCompatFragmentActivity host = getActivity() instanceof BaseAppCompatFragmentActivity
                ? (BaseAppCompatFragmentActivity) getActivity() : null;
        if (host != null) {
            host.openDialog(textResId);
        }
        BaseAppCompatFragmentActivity.execute(request, new BaseAppCompatFragmentActivity.Receiver() {
            @Override
            public void deliver(HttpRequest request, String text, Throwable error) {
                if (host != null) {
                    host.closeDialog(textResId);
                }
                if (!isAdded()) {
                    return;
                }
                if (error == null) {
                    try {
                        onResponse(request, text);
                        return;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                onError(request, error);
            }
        });
    }

    public void onResponse(HttpRequest request, String result) throws Exception {
    }

    public void onError(HttpRequest request, Throwable error) {
        MyApplication.getInstance().getLogger().log(error);
        Toast.makeText(getContext(), error.getMessage() != null ? error.getMessage() : error.toString(),
                Toast.LENGTH_SHORT).show();
    }
}
