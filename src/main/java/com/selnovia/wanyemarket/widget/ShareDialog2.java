/*
 * Bottom sheet offering four share channels and a cancel entry. Each tap goes through shareTo,
 * which closes the dialog and then reports the chosen code to the listener, with 0 for cancel. The
 * listener may be null, as with the one-argument constructor; in that case a tap only closes the
 * dialog.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selnovia.wanyemarket.R;

import org.cj.config.DeviceConfig;

/**
 * 分享对话框
 *
 */
public class ShareDialog2 extends Dialog {
    /**
     * 分享到微信的操作码
     */
    public static final int SHARE_WEIXIN = 0x11;


    /**
     * 分享到微信朋友圈的操作码
     */
    public static final int SHARE_FRIEND = 0x22;


    /**
     * 分享到QQ的操作码
     */
    public static final int SHARE_QQ = 0x33;


    /**
     * 分享到Q空间的操作码
     */
    public static final int SHARE_QZONE = 0x44;

    /**
     * 分享对话框操作回调
     *
     */
    public interface OnShareListener {

        /**
         * 用户选择了分享渠道
         *
         * @param op 操作码
         */
        public void onShareSelected(int op);
    }

    OnShareListener listener;

    public ShareDialog2(Context context) {
        super(context);
    }


    public ShareDialog2(Context context, OnShareListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_xml_both);


        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 控制对话框在底部
        window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        window.setBackgroundDrawable(new BitmapDrawable());
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full screen width, with the height fitted to the layout.
        getWindow().setLayout(DeviceConfig.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);


        // Cancel maps to 0, which none of the share constants uses, so the listener can tell it
        // apart.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.weixin_share:
                        shareTo(SHARE_WEIXIN);
                        break;
                    case R.id.friend_share:
                        shareTo(SHARE_FRIEND);
                        break;
                    case R.id.qq_share:
                        shareTo(SHARE_QQ);
                        break;
                    case R.id.qzone_share:
                        shareTo(SHARE_QZONE);
                        break;
                    case R.id.cancle_share:
                        shareTo(0);
                        break;
                    default:
                        break;
                }

            }
        };

        findViewById(R.id.weixin_share).setOnClickListener(listener);
        findViewById(R.id.friend_share).setOnClickListener(listener);
        findViewById(R.id.qq_share).setOnClickListener(listener);
        findViewById(R.id.qzone_share).setOnClickListener(listener);
        findViewById(R.id.cancle_share).setOnClickListener(listener);


    }

    /**
     * 用户选择了一个分享的渠道发送
     *
     * @param type 分享目标op码
     */

    public void shareTo(int type) {
        // dismiss runs before the callback, so the listener acts after the sheet has been asked to
        // close.
        dismiss();
        if (listener != null)
            listener.onShareSelected(type);
    }
}
