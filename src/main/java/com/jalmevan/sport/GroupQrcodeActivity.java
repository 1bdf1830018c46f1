/*
 * Turns a group's join URL into a QR bitmap and displays it under the group name. onCreate reads
 * groupUuid and groupName from the launching intent. init runs later, once the view fields exist,
 * and builds the URL from groupUuid before handing it to createQrcode. When groupUuid is missing,
 * no URL is built and the image view keeps whatever the layout gives it.
 */
package com.jalmevan.sport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalmevan.sport.util.ToolbarHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the group's join link as a QR code. MainActivity's scanner accepts it: it contains
 * "joinSportGroup" and has the scheme, host and port of Constants.API_URL. The view fields are
 * assigned by GroupQrcodeActivity_ before init() runs.
 */
public class GroupQrcodeActivity extends BaseActivity {

    Toolbar toolbar;
    TextView tvGroupName;
    ImageView ivQrcode;

    String groupUuid = null;
    String groupName = null;

    private ToolbarHelper toolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Either extra stays null when absent, but only groupUuid is checked before use in
            // init.
            groupUuid = intent.getStringExtra("groupUuid");
            groupName = intent.getStringExtra("groupName");
        }
    }

    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "邀请成员", false, R.drawable.ic_left);
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvGroupName.setText(groupName);

        if (groupUuid != null) {
            String url = Constants.API_URL + "safe/joinSportGroup?uuid=" + groupUuid;
            // 240dp square
            int size = (int) (240 * getResources().getDisplayMetrics().density);
            // The cast truncates, so at density 2.0 this asks for 480 x 480 pixels, and at density
            // 1.33 it asks for 319 x 319 (240 * 1.33 = 319.2).
            Bitmap bitmap = createQrcode(url, size);
            // A null bitmap means encoding failed, and the image view is then left unchanged.
            if (bitmap != null) {
                ivQrcode.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Encodes content as a black-on-white QR code of size x size pixels, or returns null when it
     * cannot be encoded.
     */
    static Bitmap createQrcode(String content, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 keeps any non-ASCII characters in the uuid intact. A margin of 1 keeps the
            // quiet zone around the code one module wide.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Dimensions are read from the matrix instead of reusing size, because the writer can
            // return a larger matrix when the code needs more modules than size allows.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row-major, so the pixel at (x, y) sits at index y * width
                    // + x, which matches the stride of width passed to setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
