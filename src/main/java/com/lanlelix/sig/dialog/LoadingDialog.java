/*
 * Modal loading dialog tied to an activity that shows an animated indicator and optional message
 * text. Views are looked up only in onCreate, so setMsg before the first show only stores the
 * text, which onCreate then displays. show and dismiss do nothing when the dialog is already in
 * the requested state. show is also skipped while the owning activity is finishing. Key presses
 * get either the dialog's default handling or are forwarded to the activity.
 */
package com.lanlelix.sig.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanlelix.sig.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {

    private String msg;
    private TextView tvMsg;
    private AVLoadingIndicatorView avi;
    private Activity activity;
    /**
     * True keeps the dialog's default key handling; false sends key events to the activity.
     */
    private boolean isHandleKeyEvent = true;

    public LoadingDialog(Activity activity, String msg) {
        super(activity, R.style.HttpRequestStyle);
        this.msg = msg;
        this.activity = activity;
    }


    public LoadingDialog(Activity activity, String msg, boolean isHandleKeyEvent) {
        this(activity, msg);
        this.isHandleKeyEvent = isHandleKeyEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_http_loading);
        setCanceledOnTouchOutside(false);
        avi = findViewById(R.id.avi_loading);
        tvMsg = findViewById(R.id.tv_loading_msg);
        // An empty message leaves the text view at its layout's default visibility.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(msg);
        }
        avi.setIndicatorColor(getContext().getResources().getColor(R.color.colorAccent));
    }

    public void setMsg(String msg) {
        this.msg = msg;
        if (this.tvMsg != null) {
            // An empty message changes nothing, so earlier text and visibility stay as they were.
            if (!TextUtils.isEmpty(msg)) {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(msg);
            }
        }

    }

    @Override
    public void show() {
        if (isShowing()) return;
        // A finishing activity cannot host a new dialog window, so showing is skipped.
        if(activity.isFinishing()) return;
        // Exceptions from showing the window or starting the indicator are printed instead of
        // being thrown to the caller.
        try {
            super.show();
            avi.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (!isShowing()) return;
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When false, the activity's onKeyDown handles the key, and its return value decides
        // whether the event counts as consumed.
        if (isHandleKeyEvent) return super.onKeyDown(keyCode, event);
        else
            return activity.onKeyDown(keyCode, event);
    }
}
