/*
 * Collects a hand-drawn signature and hands it back to the caller. Save refuses an empty board,
 * stamps creatTime, shrinks the drawing with compressScale and stores it in
 * RiskAgreementActivity.signature before finishing with RESULT_OK; back finishes with
 * RESULT_CANCELED, and clear only wipes the board. saveBitmapToJPG and addSignatureToGallery can
 * also write a signature as a JPEG in the cache directory, named after creatTime.
 */
package com.quarilia.mit_atrade.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.widget.HandWritingBoardView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 手写签名界面
 */
public class HandWritingSignatureActivity extends AtyBase {
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    private HandWritingBoardView drawingBoardView;
    private String creatTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_writing_signature);
        ButterKnife.bind(this);
        tradeTvTitle.setText("手写签名");
        tradeIbtnBack.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        drawingBoardView = (HandWritingBoardView) findViewById(R.id.drawingboardview);
        findViewById(R.id.tv_clear).setOnClickListener(view -> {
            drawingBoardView.clearPanel();
        });
        findViewById(R.id.tv_save).setOnClickListener(view -> {
            if (drawingBoardView.isNotHasContent()) {
                showToast("签名内容不能为空");
                return;
            }
            gainCurrenTime();
            // The bitmap goes through a static field rather than the result intent, so the
            // receiving screen must take it from there.
            RiskAgreementActivity.signature = HandWritingSignatureActivity.compressScale(drawingBoardView.getPanelBitmap());//保存签名
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * 以当前时间生成文件名
     */
    private void gainCurrenTime() {
        // The pattern gives a 14-digit stamp running from year down to seconds, used as a file
        // name.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        creatTime = df.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 以图片形式保存文件到本地路径
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // JPEG has no alpha channel, so the strokes are drawn over white; otherwise transparent
        // areas would not come out white.
        canvas.drawColor(Color.WHITE);//这里是设置背景色
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);//压缩一下
        stream.close();
    }


    /**
     * 将签名保存到缓存目录并通知媒体库扫描
     */
    public boolean addSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // creatTime must be set by gainCurrenTime first; the name is that stamp followed by
            // ".jpg", and an existing file of that name is overwritten.
            File file = new File(this.getCacheDir(), String.format(creatTime + ".jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, file);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            HandWritingSignatureActivity.this.sendBroadcast(mediaScanIntent);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过BitmapFactory.Options设置inSampleSize来改变图像大小<br />
     * 采样率（缩放比例）必须为2的幂，如果不是2的幂，则取绝近2的幂。
     *
     * @param image bitmap
     * @return bitmap
     */
    public static Bitmap compressScale(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division: more than 1024 KB at quality 100 triggers a re-encode at quality 50.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;// be = 1表示不缩放
        // Landscape images wider than 480 px scale by width, and portrait ones taller than 800 px
        // scale by height; a square image keeps be at 1. For 1080 by 1920, be = (int)(1920 / 800)
        // = 2.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        // The decoder rounds the sample size down to a power of two, so a computed 3 decodes at
        // half size.
        newOpts.inSampleSize = be;// 设置缩放比例
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos
                .toByteArray()), null, newOpts);
    }

}
