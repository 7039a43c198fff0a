// Stand-in for uCrop's UCropActivity (not served): no UI; writes a centre crop of the input at the aspect ratio, scaled to the max size, as JPEG to the output file.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float ax = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ay = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int maxX = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream is = getContentResolver().openInputStream(in.getData())) {
                BitmapFactory.decodeStream(is, null, options);
            }
            int need = Math.max(maxX, maxY);
            options.inSampleSize = 1;
            while (need > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= need) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap src;
            try (InputStream is = getContentResolver().openInputStream(in.getData())) {
                src = BitmapFactory.decodeStream(is, null, options);
            }
            int w = src.getWidth();
            int h = src.getHeight();
            if (ax > 0 && ay > 0) {
                if (w * ay > h * ax) w = Math.round(h * ax / ay);
                else h = Math.round(w * ay / ax);
            }
            Bitmap crop = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
            float scale = Math.min(1f, Math.min(maxX > 0 ? maxX / (float) w : 1f, maxY > 0 ? maxY / (float) h : 1f));
            if (scale < 1f) {
                crop = Bitmap.createScaledBitmap(crop, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
            }
            try (OutputStream os = new FileOutputStream(output.getPath())) {
                crop.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            // uCrop also puts the crop's aspect ratio, width, height and offsets into the result
            // intent. This stub returns only the output URI.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            // On failure uCrop returns UCrop.RESULT_ERROR with the error in the intent. This stub
            // only logs the error, so the caller gets RESULT_CANCELED.
            Log.e("UCropActivity", "crop failed", e);
        }
        finish();
    }
}
