/*
 * Shows the user service agreement fetched from the server, collects a handwritten signature, and
 * after a countdown lets the user capture the agreement and signature together as one bitmap.
 * onCreate wires the buttons and starts GetUrlTask. Its result fills the agreement text, stores
 * agreementId and starts a one-second tick on the scheduler; the tick enables the next button when
 * the count runs out. When request 1001 returns OK, the static signature field is shown in the
 * image view. In register mode the captured bitmap is left in RegisterActivity.signedAgreement and
 * the next screen is started. In confirm-new-protocol mode three chained tasks upload the image,
 * resolve its path and save the new agreement, then the activity finishes with RESULT_OK.
 */
package com.quarilia.mit_atrade.register;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.google.gson.Gson;
import com.pingan.alivedemo.utils.BitmapUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开户协议 页面类
 */
public class RiskAgreementActivity extends AtyBase {

    private static final String TAG = "RiskAgreementActivity";
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;    // 返回按钮
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;  // 关闭按钮
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;  //标题
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;   //设置按钮
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar; // 标题栏布局
    @BindView(R.id.rb_agree)
    CheckBox rbAgree;
    @BindView(R.id.ll_agree)
    LinearLayout llAgree;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.btn_disagree)
    Button btnDisagree;

    @BindView(R.id.tv_content)
    TextView tvContent;


    @BindView(R.id.tv_signature_date)
    TextView tvSignatureDate;

    @BindView(R.id.iv_signature)
    ImageView ivSignature;

    @BindView(R.id.lv_content)
    LinearLayout lvContent;

    /**
     * Single-thread scheduler that runs the button countdown; onDestroy shuts it down so no
     * further ticks are queued after the activity ends.
     */
    private ScheduledExecutorService service = Executors.newScheduledThreadPool(1);

    /**
     * Seconds left before the next button is enabled. The label starts at 15s, each tick
     * decrements first, ticks 1 to 14 show 14s down to 1s, and tick 15 reaches 0 and enables the
     * button, about 15 seconds after the agreement loads.
     */
    private int delay = 15;
    /**
     * Agreement id read from the "xy" field of the fetched agreement. It stays empty until
     * GetUrlTask succeeds, then goes to the next screen as the "agreementId" extra or is used as
     * the upload's file type id.
     */
    private String agreementId = "";

    /**
     * Read from the "mode" extra, defaulting to MODE_REGISTER; only a case-insensitive match of
     * MODE_CONFIRM_NEW_PROTOCOL changes what the next button does.
     */
    private String mode = "";
    public static final String MODE_REGISTER = "mode_register";
    public static final String MODE_CONFIRM_NEW_PROTOCOL = "confirm_new_protocol";//重新确认入市协议

    /**
     * Formats the date shown beside the signature, both at creation and again each time a
     * signature comes back.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_agreement);
        ButterKnife.bind(this);

        // This bundle is reused when starting the next screen, so the extras of the starting
        // intent are passed on; the intent must carry extras, because the bundle is dereferenced
        // on the next use.
        Bundle bundle = getIntent().getExtras();


        // Clears the static signature and captured agreement left from an earlier visit, so the
        // next button demands a new signature on every run.
        RegisterActivity.signedAgreement = null;
        signature = null;
        mode = bundle.getString("mode", MODE_REGISTER);
        // Hidden until GetUrlTask has filled the agreement text.
        lvContent.setVisibility(View.INVISIBLE);

        tradeTvTitle.setText("用户服务协议");
        // Going back ends the screen as cancelled, the same result as refusing the agreement.
        tradeIbtnBack.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        // 点击checkbox
        llAgree.setOnClickListener(v -> {
            // Tapping anywhere on the row flips the checkbox, not only the box itself.
            if (rbAgree.isChecked()) {
                rbAgree.setChecked(false);
            } else {
                rbAgree.setChecked(true);
            }
        });
        // 不同意
        btnDisagree.setOnClickListener(v -> {
            // 弹出dialog
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定不同意用户服务协议吗")
                    .setPositiveButton("再次查看", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setNegativeButton("不同意并退出", (dialog, which) -> {
                        dialog.dismiss();
                        // 点击不同意按钮则直接结束当前页面
                        setResult(RESULT_CANCELED);
                        finish();
                    })
                    .create()
                    .show();
        });
        // The signature is checked before the checkbox, so an unsigned user sees the signature
        // prompt even if the box is ticked.
        btnNext.setOnClickListener(v -> {
            if (signature == null) {
                showToast("请完整阅读风险提示和入市协议并书写您的签名！");
                return;
            }
            if (!rbAgree.isChecked()) {
                showToast("请阅读并同意风险提示和入市协议！");
                return;
            }

            //截图 内容及签名
            int h = lvContent.getHeight();
            // The snapshot takes the container's current laid-out size; createBitmap rejects a
            // width or height of 0, so this relies on the container having been measured.
            int w = lvContent.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // 如果不设置canvas画布为白色 则生成透明
            canvas.drawColor(Color.WHITE);
            // Re-laying the container at the origin makes draw() paint it at the bitmap's top-left
            // corner.
            lvContent.layout(0, 0, w, h);
            lvContent.draw(canvas);

            // Kept in a static field so the next screen, or the upload below, can read the
            // captured agreement.
            RegisterActivity.signedAgreement = bitmap;

            if (MODE_CONFIRM_NEW_PROTOCOL.equalsIgnoreCase(mode)) {
                //上传入市协议 获取文件路径
                UploadImageAsyncTask uploadImageAsyncTask = new UploadImageAsyncTask(BitmapUtil.bitmap2Bytes(RegisterActivity.signedAgreement),
                        agreementId);
                // The upload task shows the progress dialog itself; the last task in the chain
                // dismisses it.
                uploadImageAsyncTask.execute();
            } else {

                Intent intent;
                // A boolean resource decides whether a video recording screen comes before
                // registration.
                if (getResources().getBoolean(R.bool.record_agree_video)) {
                    intent = new Intent(RiskAgreementActivity.this, RecordVideoActivity.class); //录制视频

                } else {
                    intent = new Intent(RiskAgreementActivity.this, RegisterActivity.class);
                }
                // The bundle still holds the original extras, including mode, plus the agreement
                // id.
                bundle.putString("agreementId", agreementId);
                intent.putExtras(bundle);
                // Request 100 has no case of its own in onActivityResult, so an OK result from it
                // falls to the default branch, which finishes this screen with that result.
                startActivityForResult(intent, 100);
            }
        });

        // Starts disabled and recoloured; only the countdown's final tick enables it.
        btnNext.setEnabled(false);
        btnNext.setBackgroundColor(getResources().getColor(R.color.hintcolor));


        // 所有控件都创建完以后设置控件点击事件
        ivSignature.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(RiskAgreementActivity.this, HandWritingSignatureActivity.class);
            // Request 1001 is the signature pad; its OK result refreshes the date and shows the
            // signature.
            startActivityForResult(intent, 1001);
        });


        // 查询风险提示
        GetUrlTask getUrlTask = new GetUrlTask();
        // Runs on the thread pool executor rather than the default serial one, so it is not queued
        // behind other AsyncTasks.
        getUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        tvSignatureDate.setText(simpleDateFormat.format(new Date()));
    }

    /**
     * 处理签名及后续页面的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results are ignored and the screen stays open.
        if (RESULT_OK == resultCode) {// 结果OK
            switch (requestCode) {
                case 1001:
                    // The date is re-stamped when the signature arrives, so it shows the signing
                    // day.
                    tvSignatureDate.setText(simpleDateFormat.format(new Date()));
                    ivSignature.setImageBitmap(signature);
                    break;
                default:
                    // Any OK result from a later screen (request 100) is passed back to the caller
                    // and this screen closes, ending the flow.
                    setResult(resultCode);
                    finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // shutdownNow drops pending ticks, so none post UI updates to a destroyed activity.
        service.shutdownNow();
        super.onDestroy();
    }

    /**
     * Method to create Directory, if the Directory doesn't exists
     *
     * @param albumName
     * @return file
     */
    public File getAlbumStorageDir(String albumName) {
        // Directory under the external storage root
        File file = new File(Environment.getExternalStorageDirectory(), albumName);
        // mkdirs also returns false when the directory already exists, so this log can appear even
        // though the returned directory is usable; the File is returned either way.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }

        return file;
    }

    /**
     * Method to store signature on a white background as .JPG in the given file
     *
     * @param signature
     * @param photo
     * @throws IOException
     */
    public void saveBitmapToJPG(Bitmap signature, File photo) throws IOException {
        // Draws the signature onto an opaque white copy, because JPEG has no alpha and transparent
        // pixels would otherwise not come out white.
        Bitmap newBitmap = Bitmap.createBitmap(signature.getWidth(), signature.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(signature, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        // Written as JPEG at quality 80; an exception from the stream propagates to the caller.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();

    }

    /**
     * Method to take signature bitmap to storage in "draw" named Directory
     * and update to gallery so other apps can access it
     *
     * @param signature
     * @return result
     */
    public boolean addSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // A fixed file name, so each call overwrites the previous image in the "draw"
            // directory.
            File photo = new File(getAlbumStorageDir("draw"), "999.jpg");
            saveBitmapToJPG(signature, photo);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(photo);
            mediaScanIntent.setData(contentUri);
            // The media scanner broadcast asks the system to index the new file so gallery apps
            // can see it.
            this.sendBroadcast(mediaScanIntent);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // False only when writing the file threw an IOException.
        return result;
    }

    /**
     * 处理图片大小
     *
     * @param image
     */
    public static Bitmap compressScale(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
        int t = baos.toByteArray().length / 1024;
        if (t > 1024) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true; //只读边,不读内容
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;// be=1表示不缩放
        // Scale is the whole-number ratio to 480 wide or 800 high. For example, 1080x1920 is
        // taller than 800, giving (int)(1920/800) = 2, half size. A square image matches neither
        // branch and keeps 1.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Guards against a zero factor from rounding.
        if (be <= 0) {
            be = 1;
        }
        // The decoder treats inSampleSize as a power of two, rounding down, so a factor of 3
        // decodes like 2.
        newOpts.inSampleSize = be;// 设置缩放比例

        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
    }

    /**
     * Uploads the captured agreement bytes; on success it starts GetRealPathAsyncTask with the
     * returned file_token, and on any failure it dismisses the dialog.
     */
    private class UploadImageAsyncTask extends AsyncTask<String, Void, String> {

        private String path;
        private String fileTypeId;
        private byte[] picBytes;

        public UploadImageAsyncTask(String path, String fileTypeId) {
            this.path = path;
            this.fileTypeId = fileTypeId;
        }

        public UploadImageAsyncTask(byte[] picBytes, String fileTypeId) {
            this.fileTypeId = fileTypeId;
            this.picBytes = picBytes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialogPro.setTitle("图片上传中");
            mDialogPro.setMessage("请稍候……");
            mDialogPro.show();
        }

        /**
         * Sends picBytes with fileTypeId and the current user's token; any exception leaves the
         * result empty.
         */
        @Override
        protected String doInBackground(String... params) {
            String picUrl = "";
            try {
                picUrl = HttpUtils.getInstance().uploadPicture(ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE + "/upload/common",
                        fileTypeId, picBytes, ATradeApp.mAppMode.getCurrentUserInfo().getToken());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
            return picUrl;
        }

        // 返回参数为doInBackground方法返回值
        @Override
        protected void onPostExecute(final String result) {
            Log.d(TAG, "上传结果" + result);
            try {
                // An empty result from a failed upload makes this constructor throw JSONException,
                // which dismisses the dialog.
                JSONObject o = new JSONObject(result);
                if ("000000".equalsIgnoreCase(o.getString("result"))) {
                    if (o.getJSONObject("data") != null && o.getJSONObject("data") != null) {
                        // The file_token identifies the upload and is exchanged for its real path
                        // next; the dialog stays open on this path.
                        String filePath = o.getJSONObject("data").getString("file_token");
                        //获取文件的真实路径
                        GetRealPathAsyncTask getRealPathAsyncTask = new GetRealPathAsyncTask(filePath);
                        getRealPathAsyncTask.execute();
                    }
                } else {
                    showToast(o.getString("msg"));
                    mDialogPro.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mDialogPro.dismiss();
            }
            super.onPostExecute(result);
        }

    }


    /**
     * Turns a file_token into the stored file's path. The server map must carry "result", and when
     * that matches, a "data" JSON string with "path"; on a match it starts
     * AgreeProtocolChangeTask.
     */
    private class GetRealPathAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        private String fileToken;

        public GetRealPathAsyncTask(String fileToken) {
            this.fileToken = fileToken;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> connMap = new HashMap<>();
            try {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("file_token", this.fileToken);
                TradeMarketAdapter adapter = new TradeMarketAdapter();
                // An exception leaves an empty map, whose missing "result" fails the match below
                // and takes the toast branch.
                connMap = adapter.getFilePath(paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
            return connMap;
        }

        // 返回参数为doInBackground方法返回值
        @Override
        protected void onPostExecute(final Map<String, Object> result) {
            Log.d(TAG, "上传结果" + result);
            try {

                if ("000000".equalsIgnoreCase((String) result.get("result"))) {
                    JSONObject o = new JSONObject((String) result.get("data"));
                    // optString yields "" when "path" is absent, and that empty value is still
                    // sent on.
                    String uploadImageUrl = o.optString("path", "");
                    //变更入市协议
                    AgreeProtocolChangeTask agreeProtocolChangeTask =
                            new AgreeProtocolChangeTask(uploadImageUrl);
                    agreeProtocolChangeTask.execute();
                } else {
                    showToast((String) result.get("msg"));
                    mDialogPro.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mDialogPro.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 手写签名图片
     */
    public static Bitmap signature;

    /**
     * Saves the re-confirmed agreement for the user of the current trading pattern, attaching the
     * uploaded image path; its result ends the screen.
     */
    private class AgreeProtocolChangeTask extends AsyncTask<Void, Void, Map<String, Object>> {
        private String uploadImageUrl;

        public AgreeProtocolChangeTask(String uploadImageUrl) {
            this.uploadImageUrl = uploadImageUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> connMap = new HashMap<>();
            Map<String, Object> resultMap = new HashMap<>();

            connMap.put("BFIRMID", ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getUserId());
            //extendData
            Map extendData = new HashMap();
            Map xySignImg = new HashMap();
            xySignImg.put("ATTRIB_VALUE", uploadImageUrl);
            extendData.put("XIYI_SIGN_IMG", xySignImg);
            // Gson turns the nested maps into a JSON string such as
            // {"XIYI_SIGN_IMG":{"ATTRIB_VALUE":"<path>"}}, sent as EXTENDDATA.
            String extendDataString = new Gson().toJson(extendData);
            connMap.put("EXTENDDATA", extendDataString);
            try {
                LoginAdapter adapter = new LoginAdapter();
                // An exception leaves an empty map, which takes the toast branch with no message.
                resultMap = adapter.saveAgreeNewProtocol(connMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }

        // 返回参数为doInBackground方法返回值
        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // The dialog opened by the upload task is closed here whatever the outcome.
            mDialogPro.dismiss();
            if (result != null) {
                if ("000000".equalsIgnoreCase((String) result.get("result"))) {
                    // Success closes this screen with RESULT_OK so the caller knows the new
                    // agreement was accepted.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast((String) result.get("msg"));
                }

            }
        }

    }

    // 获取URL异步请求类
    private class GetUrlTask extends AsyncTask<Void, Void, Map<String, Object>> {
        //记录开始请求时间
        private long startMs;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "onPreExecute: 开始请求网址");
            // Start time, used only to log how long the request took.
            startMs = System.currentTimeMillis();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            HashMap<String, String> pramsMap = new HashMap<>();
            Map<String, Object> resultMap = new HashMap<>();
            try {
                LoginAdapter adapter = new LoginAdapter();
                resultMap = adapter.getAgreement(pramsMap);
            } catch (Exception e) {
                e.printStackTrace();
                resultMap = new HashMap<>();
                // The failure message is placed under "msg", so onPostExecute shows it through the
                // toast branch.
                resultMap.put("msg", "获取协议失败，请检查网络后重试");
            }
            return resultMap;
        }

        // 返回参数为doInBackground方法返回值
        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            Log.d(TAG, "onPostExecute: 得到请求结果:" + (System.currentTimeMillis() - startMs));
            if (result != null) {
                if ("000000".equalsIgnoreCase((String) result.get("result"))) {
                    try {
                        // "data" is a JSON string holding the agreement HTML under "html" and its
                        // id under "xy".
                        String data = (String) result.get("data");
                        JSONObject json = new JSONObject(data);
                        String url = json.getString("html");
                        agreementId = json.getString("xy");
                        // fromHtml turns the HTML tags into styled spans for the TextView.
                        Spanned html = Html.fromHtml(url);
                        tvContent.setText(html);
                        lvContent.setVisibility(View.VISIBLE);

                        btnNext.setText(String.format("我已阅读并同意（%ds）", delay));
                        // First tick after 1 s and every 1 s after; the work is posted to the UI
                        // thread because views may only be touched there.
                        service.scheduleWithFixedDelay(() -> {
                            runOnUiThread(() -> {
                                // Decrement first: at delay 1 this becomes 0 and enables the
                                // button.
                                if (--delay > 0) {
                                    btnNext.setText(String.format("我已阅读并同意（%ds）", delay));
                                } else {
                                    btnNext.setText("我已阅读并同意");
                                    btnNext.setBackgroundColor(getResources().getColor(R.color.red));
                                    btnNext.setEnabled(true);
                                }

                            });
                        }, 1, 1, TimeUnit.SECONDS);

                    } catch (JSONException e) {
                        // A malformed response leaves the content hidden and the button disabled,
                        // with no message shown.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast((String) result.get("msg"));
                }
            }
        }
    }
}
