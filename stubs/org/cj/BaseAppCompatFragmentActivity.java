// Stand-in for the org.cj framework's base activity: sends requests off the main thread and delivers each reply through the success and failure hook chains, plus toolbar, dialogs, toasts, saved state and image loading.
package org.cj;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.cj.http.protocol.HttpRequest;

public class BaseAppCompatFragmentActivity extends AppCompatActivity {
    /** Text id meaning "no progress dialog"; 0 is a dialog without text, any other value a string id. */
    static final int NO_DIALOG = -1;
    private static final String STATE_KEY = "org.cj.state";

    /** The one executor every request runs on. */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "cj-request");
            t.setDaemon(true);
            return t;
        }
    });

    private ProgressDialog progressDialog;
    private int dialogRequests;
    private ImageDisplayer imageDisplayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(savedInstanceState);
    }

    public void setupLayout(Bundle savedInstanceState) {
    }

    public boolean isToolbarEnabled() {
        return false;
    }

    public void initToolbar(Toolbar toolbar) {
        if (isToolbarEnabled()) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void onShareFailure(Throwable e) {
    }

    // ---- sending

    public void sendRequest(HttpRequest request) {
        send(request, 0);
    }

    public void sendRequest(HttpRequest request, int textResId) {
        send(request, textResId);
    }

    public void sendRequest(HttpRequest request, Object extra, int textResId) {
        send(request, textResId);
    }

    public void startRequest(HttpRequest request) {
        send(request, 0);
    }

    public void startRequest(HttpRequest request, int textResId) {
        send(request, textResId);
    }

    public void loadData(HttpRequest request, Object extra, int textResId) {
        send(request, textResId);
    }

    public void submitRequest(HttpRequest request, Object extra, int textResId) {
        send(request, textResId);
    }

    public void postRequest(HttpRequest request) {
        send(request, 0);
    }

    public void requestData(HttpRequest request) {
        send(request, 0);
    }

    public void request(HttpRequest request) {
        send(request, 0);
    }

    public void sendRequestWithId(HttpRequest request, int textResId) {
        send(request, textResId);
    }

    /** Always with a dialog; -1 gives one without text. */
    public void sendRequestWithDialog(HttpRequest request, int textResId) {
        send(request, textResId == NO_DIALOG ? 0 : textResId);
    }

    public void sendBackgroundRequest(HttpRequest request) {
        send(request, NO_DIALOG);
    }

    private void send(HttpRequest request, final int textResId) {
        openDialog(textResId);
        execute(request, new Receiver() {
            @Override
            public void deliver(HttpRequest request, String text, Throwable error) {
                closeDialog(textResId);
                if (isDestroyed()) {
                    return;
                }
                if (error == null) {
                    try {
                        onSuccess(request, text);
                        return;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                onFailure(request, error);
            }
        });
    }

    /** Runs request.execute() on the shared executor and hands its text or its exception to receiver on the main thread. */
    static void execute(final HttpRequest request, final Receiver receiver) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                Throwable error = null;
                try {
                    text = request.execute();
                } catch (Throwable e) {
                    error = e;
                }
                final String replyText = text;
                final Throwable replyError = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.deliver(request, replyText, replyError);
                    }
                });
            }
        });
    }

    interface Receiver {
        void deliver(HttpRequest request, String text, Throwable error);
    }

    void openDialog(int textResId) {
        if (textResId != NO_DIALOG) {
            dialogRequests++;
            showProgressDialog(textResId);
        }
    }

    void closeDialog(int textResId) {
        if (textResId != NO_DIALOG && --dialogRequests == 0) {
            dismissProgressDialog();
        }
    }

    // ---- hooks: success onSuccess -> onRequestSuccess -> onResponse -> onResult2;
    //      failure onFailure -> onRequestFailure -> onRequestError -> onError (shows the error)

    public void onSuccess(HttpRequest request, String result) throws Exception {
        onRequestSuccess(request, result);
    }

    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        onResponse(request, result);
    }

    public void onResponse(HttpRequest request, String result) throws Exception {
        onResult2(request, result);
    }

    public void onResult2(HttpRequest request, String result) throws Exception {
    }

    public void onFailure(HttpRequest request, Throwable e) {
        onRequestFailure(request, e);
    }

    public void onRequestFailure(HttpRequest request, Throwable e) {
        onRequestError(request, e);
    }

    public void onRequestError(HttpRequest request, Throwable e) {
        onError(request, e);
    }

    public void onError(HttpRequest request, Throwable e) {
        MyApplication.getInstance().getLogger().log(e);
        showMessage(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    // ---- messages

    public void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int textResId) {
        showToast(getString(textResId));
    }

    public void showToast(boolean success, String text) {
        showToast(text);
    }

    public void showToastRes(int textResId) {
        showToast(textResId);
    }

    public void showMessage(String text) {
        showToast(text);
    }

    public void showMessage(int textResId) {
        showToast(textResId);
    }

    public void showMessage(boolean success, String text) {
        showToast(text);
    }

    public void showTip(boolean success, String text) {
        showToast(text);
    }

    public void showTip(boolean success, int textResId) {
        showToast(textResId);
    }

    public void showHint(boolean success, int textResId) {
        showToast(textResId);
    }

    public void showResult(boolean success, String text) {
        showToast(text);
    }

    public void showAlert(boolean success, String text) {
        showToast(text);
    }

    // ---- the progress dialog (one per screen, under several names)

    public void showProgressDialog(int textResId) {
        showProgressMessage(textResId > 0 ? getString(textResId) : null);
    }

    public void showProgressMessage(String text) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(text);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showProgress(int textResId) {
        showProgressDialog(textResId);
    }

    public void showWaitDialog(int textResId) {
        showProgressDialog(textResId);
    }

    public void showLoadingDialog(String text) {
        showProgressMessage(text);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    public void dismissWaitDialog() {
        dismissProgressDialog();
    }

    public void dismissDialog() {
        dismissProgressDialog();
    }

    // ---- other helpers

    public String getUserId() {
        return MyApplication.getInstance().getUserId();
    }

    public void hideKeyboard() {
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public ImageDisplayer getImageLoader() {
        if (imageDisplayer == null) {
            imageDisplayer = new ImageDisplayer(this);
        }
        return imageDisplayer;
    }

    /** Shows pictures by URL with Universal Image Loader, set up with a default configuration on first use. */
    public static class ImageDisplayer {
        private final Context context;

        public ImageDisplayer(Context context) {
            this.context = context.getApplicationContext();
        }

        public void display(String url, ImageView view) {
            loader(context).displayImage(url, view);
        }

        static synchronized ImageLoader loader(Context context) {
            ImageLoader loader = ImageLoader.getInstance();
            if (!loader.isInited()) {
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
                loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                        .defaultDisplayImageOptions(options).build());
            }
            return loader;
        }
    }

    // ---- saved state: saveState() is kept across re-creation and handed to restoreState(), then onRestoreState()

    public Bundle saveState() {
        return null;
    }

    public void restoreState(Bundle state) {
    }

    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle state = saveState();
        if (state != null) {
            outState.putBundle(STATE_KEY, state);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState.getBundle(STATE_KEY));
        onRestoreState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
