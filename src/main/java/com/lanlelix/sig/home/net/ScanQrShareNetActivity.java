/*
 * Binds the signed-in user to a shared mesh network identified by a code. The code comes from a
 * live camera QR scan, a QR image picked from the gallery, or text typed into the field, and all
 * three end in bindNetWork. On success the returned nid is saved to preferences, the mesh
 * connection is dropped, a menu-update event is posted and the screen closes. For a gallery pick,
 * the URI is first resolved to a file path through the media provider and then decoded.
 */
package com.lanlelix.sig.home.net;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.util.CodeUtils;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.MyApplication;
import com.lanlelix.sig.R;
import com.lanlelix.sig.base.CaptureRxActivity;
import com.lanlelix.sig.bean.event.UpdateNetMenuEvent;
import com.lanlelix.sig.bean.http.BindNetwork;
import com.lanlelix.sig.http.BaseResponse;
import com.lanlelix.sig.util.HttpConfig;
import com.lanlelix.sig.widget.YellowClearEditTextLL;
import com.yanzhenjie.permission.AndPermission;
import com.galrabex.novel.net.HttpCall;
import com.galrabex.novel.rx.HttpObserver;
import com.galrabex.novel.rx.RxBus;
import com.galrabex.novel.rx.SchedulerTransformer;
import com.galrabex.novel.rx.transformer.DialogTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描界面
 */
public class ScanQrShareNetActivity extends CaptureRxActivity implements View.OnClickListener {

    private YellowClearEditTextLL scanContent;
    private ImageView topOpenpicture;
    private ImageView topBack;
    /**
     * True when the pending bind request came from the camera, so a failed request restarts
     * scanning. Every bindNetWork call sets it, so the latest call decides.
     */
    private boolean isScanToHttp = false;

    @Override
    public String onTitleText() {
        return getString(R.string.HY_GetSharingNetwork);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_share_net;
    }

    @Override
    public void initCreate() {
        super.initCreate();
        scanContent = findViewById(R.id.ycetll_scan_content);
        topOpenpicture = findViewById(R.id.top_openpicture);
        topBack = findViewById(R.id.top_back);
        topOpenpicture.setOnClickListener(this);
        topBack.setOnClickListener(this);
        findViewById(R.id.tv_get_share_net_done).setOnClickListener(this);

        // Vibrates on a hit and limits decoding to QR formats.
        getCaptureHelper().vibrate(true).decodeFormats(DecodeFormatManager.QR_CODE_FORMATS);
        hideBarView();
    }

    @Override
    public boolean onResultCallback(String result) {
        // The true flag lets a failed request resume scanning.
        bindNetWork(result, true);
        return super.onResultCallback(result);
    }

    private void bindNetWork(String netCode, boolean isScan) {
        isScanToHttp  = isScan;
        // Shows the code in the field whatever its source, so a rejected code can be edited and
        // resent with the done button.
        scanContent.setEtText(netCode);
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("uid", AppGlobalData.getSigUser().getUid());
        stringObjectMap.put("netCode", netCode );
        // The parameter map is signed with the base parameters. The chain then unwraps the
        // response, shows a loading dialog during the request and ties the subscription to this
        // activity's lifecycle.
        HttpCall.INSTANCE.getService().bindNetwork(HttpConfig.getBaseParamSign(stringObjectMap)).compose(
                NetTransformer.INSTANCE.<BindNetwork>transformer())
                .compose(new DialogTransformer<BindNetwork>(
                        this, getString(R.string.HY_Loading)))
                .compose(this.<BindNetwork>bindToLifecycle())
        .subscribe(new HttpObserver<BindNetwork>(){
            @Override
            public void success(BindNetwork bindNetWork) {
                // The new nid is written before the mesh connection is closed and before the event
                // is posted, so event receivers run after the preference already holds it.
                SPUtils.getInstance().put(AppGlobalData.SP_CURRENT_NEWWORK_KEY,bindNetWork.getData().getNid());
                MyApplication.getInstance().getNrfMeshRepository().disconnect();
                LogUtils.i("put nid :" + bindNetWork.getData().getNid());
                RxBus.INSTANCE.send(new UpdateNetMenuEvent(true, true));
                ScanQrShareNetActivity.this.finish();
            }

            @Override
            public void failure(int code, String msg, BaseResponse bindNetWorkBaseResponse) {
                super.failure(code, msg, bindNetWorkBaseResponse);
                // The parent failure handling always runs first; only a camera-sourced code
                // restarts the preview.
                if (isScanToHttp) {
                    getCaptureHelper().restartPreviewAndDecode();
                }
            }
        });
    }

    public static final int REQUEST_CODE_PHOTO = 2;

    /**
     * 跳转到相册选择相片
     */
    private void startPhotoCode() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 调用android的图库
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_openpicture:
                // The picker opens only after storage permission is granted. No denial handler is
                // set, so a denial does nothing.
                AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(data -> startPhotoCode())
                    .start();
                break;
            case R.id.tv_get_share_net_done:
                String netId = scanContent.getEtText();
                // An empty field shows an error toast and sends no request.
                if (TextUtils.isEmpty(netId)) {
                    ToastUtils.showShort(getString(R.string.HY_ErrorCode1020));
                    return;
                }
                bindNetWork(netId ,false);
                break;
        }
    }

    /**
     * 解析二维码图片
     */
    private void parsePhoto(Intent data) {
        String path = getImagePath(this, data);
        LogUtils.d("path:" + path);
        // A URI that can't be resolved to a path ends here silently, with no toast.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        //耗时的方法-识别二维码
        Observable.just(path)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String path) throws Exception {
                        // Decoding happens inside the stream after subscription, under whatever
                        // scheduling SchedulerTransformer applies. A null decode makes
                        // Observable.just throw, which reaches onError and shows the
                        // identify-failure toast.
                        return Observable.just(CodeUtils.parseCode(path));
                    }
                })
                .compose(SchedulerTransformer.INSTANCE.transformer())
                .compose(new DialogTransformer<String>(this,  "analysis..."))
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        // isScan is false here, so a failure does not restart the camera.
                        bindNetWork(result, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(getString(R.string.HY_IdentifyFail));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * On API levels above 19, document URIs are mapped to a media or downloads content URI first,
     * and plain content URIs are queried directly. Any other URI leaves the result null. On older
     * levels the URI is always queried directly.
     */
    public String getImagePath(Context context, Intent intent) {
        String imagePath = null;
        Uri uri = intent.getData();
        if (Build.VERSION.SDK_INT > 19) {
            Log.d("uri=intent.getData :", uri + "");
            if (DocumentsContract.isDocumentUri(context, uri)) {
                //如果是document类型的Uri，则通过document id处理
                String docId = DocumentsContract.getDocumentId(uri);
                Log.d("getDocumentId(uri) :", docId + "");
                Log.d("uri.getAuthority() :", uri.getAuthority() + "");

                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // A media document id such as "image:42" gives id "42" and the selection
                    // _id=42 against the external images table.
                    String id = docId.split(":")[1];//解析出数字格式的id
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // The downloads document id is parsed as a long and appended, so "15" adds /15
                    // to the public downloads URI.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(context, contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                imagePath = getImagePath(context, uri, null);
            }
        } else {
            imagePath = getImagePath(context, uri, null);
        }
        return imagePath;
    }

    /**
     * Returns the DATA column of the first row, or null when the cursor is null or empty. A
     * returned cursor is always closed.
     */
    private String getImagePath(Context context, Uri uri, String selection) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an intent without data, is ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_PHOTO) {
                parsePhoto(data);
            }
        }
    }
}
