/*
 * Opens a QR-only scanner screen once the camera permission is granted, shows a hint text chosen
 * by the caller, and passes the first non-empty decoded text back to the caller's callback. The
 * static launcher saves the hint and callback in static fields before it starts the activity.
 * initCreate reads the hint from those fields, and onResultCallback uses the callback once and
 * then clears it.
 */
package com.lanlelix.sig.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.OnCaptureCallback;
import com.lanlelix.sig.R;
import com.lanlelix.sig.base.CaptureRxActivity;
import com.yanzhenjie.permission.AndPermission;

public class SimpleQrActivity extends CaptureRxActivity implements View.OnClickListener {

    /**
     * The launch Intent carries no extras, so these static fields are the only way the launcher
     * hands the hint and callback to the new instance.
     */
    private static String tip = "";
    private static OnCaptureCallback onCaptureCallback;
    private ImageView topBack;
    private TextView tvTip;

    public static void goSimpleQrActivity(Context context, String tipStr, OnCaptureCallback onCallback) {
        AndPermission.with(context)
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(permissions -> {
                    // Both fields are set only in the grant branch, so a denied request leaves any
                    // earlier hint and callback in place.
                    tip = tipStr;
                    onCaptureCallback = onCallback;
                    context.startActivity(new Intent(context, SimpleQrActivity.class));
                })
                .onDenied(permissions -> {
                    ToastUtils.showShort(context.getString(R.string.HY_NotPermission));
                }).start();
    }

    @Override
    public String onTitleText() {
        return "";
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_qr;
    }

    @Override
    public void initCreate() {
        super.initCreate();
        topBack = findViewById(com.lanlelix.sig.R.id.iv_bar_back);
        tvTip = findViewById(R.id.tv_simple_qr_tip);
        topBack.setOnClickListener(this);
        tvTip.setText(tip);

        // Limits decoding to QR formats and turns on vibration for each decoded result.
        getCaptureHelper().vibrate(true).decodeFormats(DecodeFormatManager.QR_CODE_FORMATS);
    }

    @Override
    public boolean onResultCallback(String result) {
        // With no stored callback or an empty result, the result goes unused and false is
        // returned.
        if (onCaptureCallback != null && !TextUtils.isEmpty(result)) {
            finish();
            onCaptureCallback.onResultCallback(result);
            // The callback is cleared after one delivery, so any later result returns false until
            // the launcher runs again.
            onCaptureCallback = null;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.lanlelix.sig.R.id.iv_bar_back) {
            finish();
        }
    }
}
