/*
 * Runs the account-opening form for a person or a company, depending on the "isCompany" intent
 * extra, and can prefill it from an earlier application passed as "data". In the background it
 * loads the image-upload config, the bank list and the area list, then builds one upload slot per
 * configured image; each picked image is compressed, uploaded, and its server path stored in
 * uploadedPath under its type id. On submit the form is checked first. If the alive-check flag is
 * off the data is sent at once. If it is on, the steps run as a chain of tasks: face liveness,
 * optional ID comparison, liveness-photo upload, signature upload, then the account submit and an
 * optional score save. The shared progress dialog mDialogPro is shown at the start of that chain
 * and closed by whichever step ends it.
 */
package com.quarilia.mit_atrade.register;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.bumptech.glide.Glide;
import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.AddressInitTask;
import com.quarilia.mit_atrade.commons.UitlCertificateType;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.config.TimeoutCount;
import com.quarilia.mit_atrade.register.bean.MO1000RespData;
import com.quarilia.mit_atrade.register.bean.MO1002RespData;
import com.quarilia.mit_atrade.register.bean.MT1113RespImgConfigData;
import com.quarilia.mit_atrade.register.bean.MT1123RespData;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.UriUtils;
import com.donkingliang.imageselector.utils.VersionUtils;
import com.google.gson.Gson;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.alivedemo.PingAnAlive;
import com.pingan.alivedemo.activity.BaseActivity;
import com.pingan.alivedemo.activity.TipsActivity;
import com.pingan.alivedemo.common.ApiConstants;
import com.pingan.alivedemo.utils.BitmapUtil;
import com.pingan.ocr.PinganUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Form state is kept in plain fields and filled by callbacks on the main thread, so a field may
 * still be unset when the user acts, for example mSelectedBank before the bank list arrives.
 */
public class RegisterActivity extends AtyBase {
    private final static String TAG = "RegisterActivity";
    /**
     * Request code for the image selector. onActivityResult sends its result to loadImage.
     */
    public static final int REQUEST_SELECT_IMAGE = 1000;
    /**
     * openActivity uses this request code for every activity it starts, so each activity started
     * through toNextActivity returns into the liveness branch of onActivityResult.
     */
    public static final int REQUEST_ALIIVE_CHECK = 1001;
    /**
     * Type id under which the liveness photo is stored in uploadedPath. UploadImageAsyncTask also
     * checks it to skip showing its own dialog and to start the signature upload next.
     */
    public static final String PIC_ALIVE_CHECK = "401";//活体认证照片
    /**
     * When an upload of this type succeeds, the final submit starts. GetUploadImageConfigTask
     * drops config entries with the same id, so the form never asks the user for this image.
     */
    public static final String PIC_SIGNATURE = "328";   // 电子签名图片类型

    /**
     * Read once in onCreate. It chooses the labels, the certificate types, the QYFR or ZRR image
     * config, the extra company fields and the FIRMKIND value.
     */
    boolean isCompany = false;

    /**
     * Shared by every network task except GetCaptchaTokenTask, which makes its own LoginAdapter.
     */
    LoginAdapter httpHelper = new LoginAdapter();

    /**
     * Set by GetCaptchaTokenTask and sent by GetSmsTask. Each refresh replaces it, so the SMS
     * request always carries the token of the captcha image shown last.
     */
    String captcha_token;
    /**
     * From the intent. When it is non-null, a successful submit is followed by SaveScorePointTask
     * before the success dialog.
     */
    String point;

    /**
     * Null until the user picks a bank or GetBankListTask matches the prefilled bank id.
     * paramsCheck blocks submit while it is null, because buildParams reads its key.
     */
    MO1002RespData mSelectedBank;
    TimeoutCount timeoutCount;

    /**
     * Each entry holds "title" for display and "type" for the request. onCreate preselects the
     * first entry when the list is not empty.
     */
    Map<String, String> mSelectedCertifcateType;
    private List<Map<String, String>> certificateTypeList;

    List<MO1002RespData> bankList = new ArrayList<>();
    List<MO1000RespData> areaList = new ArrayList<>();
    List<MT1113RespImgConfigData> imgUploadConfigs = new ArrayList<>();

    /**
     * Maps an image type id to its stored path. initData fills it with full URLs from an earlier
     * application, and successful uploads fill it with server paths. paramsCheck, buildImagePath
     * and buildUploadImageViews read it.
     */
    Map<String, String> uploadedPath = new HashMap<>();
    /**
     * Holds the deepest level the user picked: the county id if present, otherwise the city id,
     * otherwise the province id.
     */
    String mSelectAreaId;
    /**
     * Replaced in onCreate by the intent extra, which may be null; buildParams sends an empty
     * string in that case.
     */
    String agreementId = "";    // 协议号
    /**
     * Earlier application data. When present, initData and the bank and area tasks copy its values
     * into the form.
     */
    MT1123RespData.Detail detail;

    /**
     * Comes from the "OOO" object of the upload config. buildParams uses it when the referrer
     * field is blank, so it stays null if the config has not arrived yet.
     */
    String defaultReferrer;

    private EditText mEditCheckCode;
    private ImageView mBtnCheckCode;
    private ProgressBar mPbarRefreshCheckCode;
    /**
     * Set by selectImageToUpload and cleared by buildUploadImageViews. The compress callback reads
     * it later, so only the last tapped slot is tracked.
     */
    private String curImageTypeId;
    private ImageView curImageView;
    /**
     * A value of 0 means no liveness score was recorded, and buildParams then sends an empty
     * ASCORE.
     */
    private float liveScore = 0.0f;        //人脸识别活体检测得分 
    /**
     * Filled from the comparison response. A value of 0 leads buildParams to send an empty SIMI.
     */
    double similarity = 0.0;            //人脸识别比对后返回的相似度

    /**
     * Static, so it outlives this activity. SaveScorePointTask turns it into JSON with Gson as
     * ANSWERLIST.
     */
    public static List<Map<String, Object>> toleranceSurveyAnswers = new ArrayList<>(32);       //用户回答的客户承受能力调查结果
    /**
     * Static bitmap. After the liveness photo uploads, it is turned into bytes and uploaded as the
     * PIC_SIGNATURE image.
     */
    public static Bitmap signedAgreement;    //	电子协议签名图片
    /**
     * These view fields are set by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.et_password_confirm)
    EditText etPasswordConfirm;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.tv_info_tag)
    TextView tvInfoTag;
    @BindView(R.id.tv_name_tag)
    TextView tvNameTag;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.et_referrerId)
    EditText etReferrerId;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.et_card_id)
    EditText etCardId;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_bank_id)
    TextView tvBankId;
    @BindView(R.id.et_bank_account)
    EditText etBankAccount;
    @BindView(R.id.ll_contact_person)
    LinearLayout llContactPerson;
    @BindView(R.id.ll_legal_person)
    LinearLayout llLegalPerson;
    @BindView(R.id.et_contact_person)
    EditText etContactPerson;
    @BindView(R.id.et_legal_person)
    EditText etLegalPerson;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.ll_extral)
    LinearLayout llExtral;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.btn_send_sms)
    Button btnSendSms;

    /**
     * When it is non-empty, buildImagePath adds it as an entry of type "316". initData skips "316"
     * entries from detail so they are not stored as image slots.
     */
    String videoPath;
    String phone;
    String smsCode;

    /**
     * Views must be bound before the intent values are written into them. The certificate list
     * must load before initData, because initData matches the prefilled certificate type against
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // The send-SMS button is made visible only inside this branch. Every later failure path
        // also shows it again so the user can request a new code.
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
            smsCode = getIntent().getStringExtra("sms");
            point = getIntent().getStringExtra("point");
            isCompany = getIntent().getBooleanExtra("isCompany", false);
            videoPath = getIntent().getStringExtra("video");
            agreementId = getIntent().getStringExtra("agreementId");
            detail = (MT1123RespData.Detail) getIntent().getSerializableExtra("data");
            btnSendSms.setVisibility(View.VISIBLE);
            etPhone.setText(phone);
        }

        tradeTvTitle.setText(isCompany ? "企业开户" : "个人开户");
        if (isCompany) {
            tvInfoTag.setText("企业信息");
            tvNameTag.setText("企业名称");
            etName.setHint("请输入企业名称");
        } else {
            tvInfoTag.setText("个人信息");
            tvNameTag.setText("姓名");
            etName.setHint("请输入姓名");
        }
        // Both dialog buttons finish the activity; the only difference is the result code that is
        // set.
        tradeIbtnBack.setOnClickListener(view -> showQuitMsg("确定退出注册吗？"));

        if (isCompany) {
            llContactPerson.setVisibility(View.VISIBLE);
            llLegalPerson.setVisibility(View.VISIBLE);
        } else {
            llContactPerson.setVisibility(View.GONE);
            llLegalPerson.setVisibility(View.GONE);
        }

        // Loaded by company flag. An empty list leaves mSelectedCertifcateType null, and
        // buildParams reads it without a check.
        certificateTypeList = UitlCertificateType.getCertificateType(isCompany);
        btnSubmit.setOnClickListener(view -> {
            submitInfo();
        });

        btnSendSms.setOnClickListener(view -> {
            showGetSmsDialog();
        });

        if (!certificateTypeList.isEmpty()) {
            mSelectedCertifcateType = certificateTypeList.get(0);
            tvCardType.setText(mSelectedCertifcateType.get("title"));
        }
        tvCardType.setOnClickListener(view -> {
            selectCardType();
        });
        tvBankId.setOnClickListener(view -> {
            selectBank();
        });
        tvArea.setOnClickListener(view -> {
            // Clicks stay disabled while AddressInitTask runs so a second tap cannot start a
            // second picker. Both callbacks in selectCity enable clicks again.
            tvArea.setClickable(false);
            selectCity();
        });
        // Runs on the thread pool so it does not wait behind the other tasks on AsyncTask's
        // default serial executor. The bank and area tasks started in onResume do the same.
        new GetUploadImageConfigTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the SMS countdown started by GetSmsTask so it does not keep working on the button
        // of a destroyed activity.
        if (timeoutCount != null) {
            timeoutCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Copies the earlier application into the text fields, the certificate type and uploadedPath.
     * The bank and area are restored later by their list tasks, because their lists are not loaded
     * yet at this point.
     */
    void initData() {
        if (null != detail) {
            this.etReferrerId.setText(detail.getTJFIRMID());
            this.etName.setText(detail.getFIRMNAME());
            this.etCardId.setText(detail.getCARDID());
            this.etEmail.setText(detail.getEMAIL());
            this.etContactPerson.setText(detail.getCONNPERSON());
            this.etLegalPerson.setText(detail.getRIGHTPERSON());
            this.etBankAccount.setText(detail.getBANKACCTNO());
            for (int i = 0; i < certificateTypeList.size(); i++) {
                // The detail value is concatenated with "" so a number or a null becomes a string.
                // A null becomes "null" and then matches nothing, which keeps the default type.
                if (certificateTypeList.get(i).get("type").equalsIgnoreCase(detail.getCARDIDTYPE() + "")) {
                    mSelectedCertifcateType = certificateTypeList.get(i);
                    tvCardType.setText(mSelectedCertifcateType.get("title"));
                    break;
                }
            }
            if (detail.getIMAGE() != null) {
                for (int i = 0; i < detail.getIMAGE().size(); i++) {
                    // Entries of type "316" are skipped because that type is taken from videoPath
                    // in buildImagePath.
                    if (!"316".equalsIgnoreCase(detail.getIMAGE().get(i).getINFOTYPE())) {
                        uploadedPath.put(detail.getIMAGE().get(i).getINFOTYPE(), detail.getIMAGE().get(i).getLINKURL());
                    }
                }
            }
        }
    }

    /**
     * The titles are added in list order, so the index the picker returns points to the same entry
     * in certificateTypeList.
     */
    private void selectCardType() {
        List<String> tmp = new ArrayList<>();
        for (int i = 0; i < certificateTypeList.size(); i++) {
            tmp.add(certificateTypeList.get(i).get("title"));
        }
        OptionPicker picker = new OptionPicker(RegisterActivity.this, tmp);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                mSelectedCertifcateType = certificateTypeList.get(index);
                tvCardType.setText(mSelectedCertifcateType.get("title"));
            }
        });
        picker.show();
    }

    /**
     * Built from bankList as it is now. Before GetBankListTask finishes, the picker has no
     * options.
     */
    private void selectBank() {
        List<String> tmp = new ArrayList<>();
        for (int i = 0; i < bankList.size(); i++) {
            tmp.add(bankList.get(i).getLOOKUP_VALUE());
        }
        OptionPicker picker = new OptionPicker(RegisterActivity.this, tmp);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                mSelectedBank = bankList.get(index);
                tvBankId.setText(mSelectedBank.getLOOKUP_VALUE());
            }
        });
        picker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while a list is still empty, so a failed load is retried when the
        // user comes back to the screen.
        if (bankList.isEmpty()) {
            new GetBankListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        if (areaList.isEmpty()) {
            new GetAreaListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_SELECT_IMAGE == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                // "select_result" is the extra that carries the picked paths. The selector runs in
                // single mode, so only the first path is used.
                ArrayList<String> imagePaths = data.getStringArrayListExtra(
                        "select_result");
                if (imagePaths != null && !imagePaths.isEmpty()) {
                    loadImage(imagePaths.get(0));
                }
            }
        } else if (REQUEST_ALIIVE_CHECK == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The face frame is read from the SDK after the liveness activity returns. Its
                // score is saved for ASCORE, and its base64 image goes to comparison or straight
                // to upload.
                PaFaceDetectFrame paFaceDetectFrame = PingAnAlive.getAceFaceInfo();
                liveScore = paFaceDetectFrame.liveScore;
                idComparsion(paFaceDetectFrame.imageBase64);
            } else {
                showToast("人脸验证失败,请重试");
            }
        }
    }

    /**
     * 重建图片认证布局
     */
    private void buildUploadImageViews() {
        // An empty config list leaves the old slots on screen. This happens when the response had
        // no "OPEN" object.
        if (!imgUploadConfigs.isEmpty()) {
            llExtral.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(RegisterActivity.this);
            curImageView = null;
            curImageTypeId = "";
            for (int i = 0; i < imgUploadConfigs.size(); i++) {
                final MT1113RespImgConfigData config = imgUploadConfigs.get(i);
                View view = inflater.inflate(R.layout.item_upload_image, null);
                ImageView ivImage = (ImageView) view.findViewById(R.id.iv_img);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                // IDs "101" and "102" get their own placeholders, and every other ID shares
                // bg_204.
                if ("101".equalsIgnoreCase(config.getID())) {
                    ivImage.setImageDrawable(
                            ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_101));
                } else if ("102".equalsIgnoreCase(config.getID())) {
                    ivImage.setImageDrawable(
                            ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_102));
                } else {
                    ivImage.setImageDrawable(
                            ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_204));
                }

                String path = uploadedPath.get(config.getID());
                if (!TextUtils.isEmpty(path)) {
                    // Paths starting with "http" come from the earlier application and load as
                    // they are. A server path is wrapped in the read URL: ID "101" with path
                    // "a/b.jpg" becomes
                    // SERVER/MID_SERVICE/upload/read?INFOTYPE=101&LINKURL=a/b.jpg.
                    if (path.startsWith("http")) {
                        Glide.with(RegisterActivity.this).load(path).into(ivImage);
                    } else {
                        String url = ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE
                                + "/upload/read?INFOTYPE=" + config.getID()
                                + "&LINKURL=" + path;
                        Glide.with(RegisterActivity.this).load(url).into(ivImage);
                    }

                }

                // The lambda captures this slot's ID and image view, so a tap records which slot
                // the next picked image belongs to.
                ivImage.setOnClickListener((view1) -> selectImageToUpload(config.getID(), ivImage));
                title.setText(config.getNAME());
                llExtral.addView(view);
            }
        }
    }

    /**
     * 压缩图片并上传
     */
    void loadImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            if (VersionUtils.isAndroidQ()) {
                // The returned content URI is not kept. After this call the Android Q branch does
                // the same compression as the other branch.
                UriUtils.getImageContentUri(RegisterActivity.this, imagePath);
                Luban.with(RegisterActivity.this)
                        .setTargetDir(getCacheDir().getAbsolutePath())
                        .ignoreBy(10 * 1024)
                        .load(imagePath)
                        .setCompressListener(new OnCompressListener() {

                            @Override
                            public void onStart() { }

                            @Override
                            public void onSuccess(File file) {
                                // curImageTypeId is read when compression finishes, not when it
                                // starts. A slot tapped in between would receive this image.
                                new UploadImageAsyncTask(file.getAbsolutePath(), curImageTypeId).execute();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "图片压缩出错onError: " + e.getMessage());
                            }
                        }).launch();
            } else {
                Luban.with(RegisterActivity.this)
                        .setTargetDir(getCacheDir().getAbsolutePath())
                        .ignoreBy(10 * 1024)
                        .load(imagePath)
                        .setCompressListener(new OnCompressListener() {

                            @Override
                            public void onStart() { }

                            @Override
                            public void onSuccess(File file) {
                                new UploadImageAsyncTask(file.getAbsolutePath(), curImageTypeId).execute();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "图片压缩出错onError: " + e.getMessage());
                            }
                        }).launch();
            }
        }
    }

    /**
     * Checks the phone number, then opens a dialog holding a captcha image and input. Confirming
     * with a non-empty captcha requests the SMS code.
     */
    void showGetSmsDialog() {
        String phone = etPhone.getText().toString().trim();
        if (UtilString.isEmpty(phone)) {
            Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked: "1380013800" (10 digits) is rejected, while any 11 or more
        // characters pass.
        if (phone.length() < 11) {
            Toast.makeText(RegisterActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        WidgetCommonDialog.Builder builder = new WidgetCommonDialog.Builder(RegisterActivity.this);
        View view = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.dialog_get_captcha, null);
        mEditCheckCode = (EditText) view
                .findViewById(R.id.trade_edit_login_check_code);
        mPbarRefreshCheckCode = (ProgressBar) view
                .findViewById(R.id.trade_pbar_refresh_check_code);
        mPbarRefreshCheckCode.setVisibility(View.VISIBLE);
        mBtnCheckCode = (ImageView) view
                .findViewById(R.id.trade_btn_check_code);
        // Each tap fetches a new token, and with it a new captcha image.
        mBtnCheckCode.setOnClickListener(view1 -> {
            new GetCaptchaTokenTask().execute();
        });
        builder.setContentView(view);
        builder.setNegativeButton("取消", (dialog1, which) -> {
            dialog1.cancel();
            btnSendSms.setClickable(true);
        });
        builder.setPositiveButton("确定", (dialog1, which) -> {
            String checkCode = mEditCheckCode.getText().toString().trim();
            // An empty captcha returns before sendSms and dismiss are called.
            if (UtilString.isEmpty(checkCode)) {
                Toast.makeText(RegisterActivity.this, "请输入图形验证码", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            sendSms(checkCode);
            dialog1.dismiss();
        });
        Dialog dialog = builder.create(false);
        dialog.setOnCancelListener(dialog1 -> btnSendSms.setClickable(true));
        dialog.show();
        // Started after the dialog views are assigned to the fields that GetCaptchaTokenTask
        // fills.
        new GetCaptchaTokenTask().execute();
        btnSendSms.setClickable(false);
    }

    void sendSms(String captchaCode) {
        new GetSmsTask(captchaCode).execute();
    }

    /**
     * 图片上传操作按钮点击事件
     */
    void selectImageToUpload(String fileTypeId, ImageView iv) {
        this.curImageTypeId = fileTypeId;
        this.curImageView = iv;
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permissions -> {
                    if (permissions) {
                        ImageSelector.builder().useCamera(true).setSingle(true).canPreview(true).start(RegisterActivity.this,
                                REQUEST_SELECT_IMAGE);
                    } else {
                        showToast("未获得权限，请前往设置页面设置");
                    }
                });
    }

    /**
     * 选择城市
     */
    private void selectCity() {
        AddressInitTask addressInitTask = new AddressInitTask(RegisterActivity.this, areaList, new AddressInitTask.InitCallback() {
            @Override
            public void onDataInitFailure() {
                showToast("地址数据初始化失败");
                tvArea.setClickable(true);
            }

            @Override
            public void onDataInitSuccess(ArrayList<Province> provinces) {
                tvArea.setClickable(true);
                AddressPicker picker = new AddressPicker(RegisterActivity.this, provinces);
                picker.setOnAddressPickListener((province, city, county) -> {
                    String provinceName = province.getName();
                    mSelectAreaId = province.getAreaId();
                    String cityName = "";
                    String countyName = "";
                    if (city != null) {
                        cityName = city.getName();
                        // Placeholder city names are dropped from the text. A province P, city
                        // "市辖区" and county C shows "PC", and mSelectAreaId becomes C's id.
                        if ("市辖区".equals(cityName) || "市".equals(cityName) || "县".equals(cityName)) {
                            cityName = "";
                        }
                        mSelectAreaId = city.getAreaId();
                    }
                    if (county != null) {
                        countyName = county.getName();
                        mSelectAreaId = county.getAreaId();
                    }
                    tvArea.setText(provinceName + cityName + countyName);
                });
                picker.show();
            }
        });
        addressInitTask.execute();
    }

    /**
     * 提交开户信息
     */
    void submitInfo() {
        if (paramsCheck()){
            return;
        }
        if (getResources().getBoolean(R.bool.enable_alive_check)) {
           aliveCheck();
        } else {
            new SubmitInfoTask(buildParams(isCompany)).execute();
        }

    }
    /**
     * 基本数据检查
     */
    private boolean paramsCheck() {
        if (etName.getText().toString().isEmpty()) {
            showToast(isCompany ? "请填写企业名称" : "请填写真实姓名");
            return true;
        }
        if (etPassword.getText().toString().isEmpty()) {
            showToast("请填写登录密码");
            return true ;
        }
        if (etPasswordConfirm.getText().toString().isEmpty()) {
            showToast("请输入确认密码");
            return  true;
        }
        if (!etPassword.getText().toString().equals(etPasswordConfirm.getText().toString())) {
            showToast("两次输入的密码不一致");
            return  true;
        }

        if (etCardId.getText().toString().isEmpty()) {
            showToast("请填写证件号码");
            return  true;
        }
        if (etBankAccount.getText().toString().isEmpty()) {
            showToast("请填写银行账号");
            return  true;
        }
        // Contact person and legal person are required only for companies, matching the fields
        // onCreate shows.
        if (isCompany) {
            if (etContactPerson.getText().toString().isEmpty()) {
                showToast("请填写联系人姓名");
                return  true;
            }
            if (etLegalPerson.getText().toString().isEmpty()) {
                showToast("请填写法人代表");
                return  true;
            }
        }

        if (etEmail.getText().toString().isEmpty()) {
            showToast("请填写邮箱");
            return  true;
        }
        // The area is checked through the displayed text, which selectCity or GetAreaListTask
        // sets.
        if (tvArea.getText().toString().isEmpty()) {
            showToast("请选择地区");
            return  true;
        }

        if (mSelectedBank == null) {
            showToast("请选择开户银行");
            return  true;
        }
        // Every configured slot needs a non-empty stored path, either uploaded now or taken from
        // detail. With an empty config list this check always passes.
        for (MT1113RespImgConfigData config : imgUploadConfigs) {
            if (TextUtils.isEmpty(uploadedPath.get(config.getID()))) {
                showToast("您还有未上传的证件！");
                return  true;
            }
        }
        return false;
    }

    /**
     * Asks for camera, phone-state and storage permissions, then starts TipsActivity. The activity
     * is not finished, so the liveness result comes back to onActivityResult.
     */
    void aliveCheck(){
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(permissions -> {
                    if (permissions) {
                        // Mode 2 is set on the SDK's ApiConstants before the first liveness screen
                        // starts.
                        ApiConstants.setMode(2);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("extra_from_main", true);

                        toNextActivity(TipsActivity.class, bundle, false);
                    } else {
                        showToast("请授权APP获取必要的用户权限");
                    }
                });
    }


    /**
     * Synchronized on the activity instance, so two calls at once open their activities one after
     * another.
     */
    protected synchronized void toNextActivity(Class<? extends BaseActivity> toActivity, Bundle bundle, boolean finishFlag) {
        openActivity(toActivity, bundle);
        if (finishFlag)
            finish();
    }


    protected void openActivity(Class<? extends BaseActivity> toActivity, Bundle paramsBundle) {
        Intent intent = new Intent(this, toActivity);
        if (paramsBundle != null) {
            intent.putExtras(paramsBundle);
        }
        // A single request code is used for every activity opened here; see REQUEST_ALIIVE_CHECK.
        startActivityForResult(intent, REQUEST_ALIIVE_CHECK);
    }
    /**
     * 开户信息整理
     */
    Map<String, String> buildParams(boolean enterype) {
        Map<String, String> params = new HashMap<>();
        String referrer = etReferrerId.getText().toString();
        //	FIRMKIND 机构类型（0：个人；1：企业）

        if (enterype) {
            params.put("FIRMNAME", etName.getText().toString());
            params.put("password",etPassword.getText().toString());
            params.put("TJFIRMID", referrer.isEmpty() ? defaultReferrer : referrer);
            params.put("CARDIDTYPE", mSelectedCertifcateType.get("type"));
            params.put("CARDID", etCardId.getText().toString());
            params.put("BANKID", mSelectedBank.getLOOKUP_KEY());
            params.put("BANKACCTNO", etBankAccount.getText().toString());
            params.put("phoneNumber", etPhone.getText().toString());
            params.put("verifyCode", etSmsCode.getText().toString());
            params.put("CONNPERSON", etContactPerson.getText().toString());
            params.put("RIGHTPERSON", etLegalPerson.getText().toString());
            params.put("EMAIL", etEmail.getText().toString());
            params.put("AREAID", mSelectAreaId);
            params.put("FIRMKIND", "1");
            params.put("IMAGE", buildImagePath());
            params.put("XIEYI", agreementId == null ? "" : agreementId);
            // Zero is sent as an empty string, and other values as plain text: a liveScore of 0.87
            // gives "0.87".
            params.put("ASCORE", 0.0 == liveScore ? "" : Float.toString(liveScore));
            params.put("SIMI", 0.0 == similarity ? "" : Double.toString(similarity));
        } else {
            params.put("FIRMNAME", etName.getText().toString());
            params.put("verifyCode", etSmsCode.getText().toString());
            params.put("password",etPassword.getText().toString());
            params.put("TJFIRMID", referrer.isEmpty() ? defaultReferrer : referrer);
            params.put("CARDIDTYPE", mSelectedCertifcateType.get("type"));
            params.put("CARDID", etCardId.getText().toString());
            params.put("BANKID", mSelectedBank.getLOOKUP_KEY());
            params.put("BANKACCTNO", etBankAccount.getText().toString());
            params.put("phoneNumber", etPhone.getText().toString());
            params.put("EMAIL", etEmail.getText().toString());
            params.put("AREAID", mSelectAreaId);
            params.put("FIRMKIND", "0");
            params.put("IMAGE", buildImagePath());
            params.put("XIEYI", agreementId == null ? "" : agreementId);
            params.put("ASCORE", 0.0 == liveScore ? "" : Float.toString(liveScore));
            params.put("SIMI", 0.0 == similarity ? "" : Double.toString(similarity));
        }
        params.put("IS_NEED_VERIFY", "N"); //不需要短信验证码
        return params;
    }

    /**
     * Shows the progress dialog that the rest of the chain later dismisses. The face image is
     * compared against the ID only when the certificate type is "1" and the comparison flag is on;
     * otherwise it is uploaded directly.
     */
    void idComparsion(String imageBase64) {
        mDialogPro.setTitle("信息提交中");
        mDialogPro.setMessage("请稍候……");
        mDialogPro.show();
        if ("1".equalsIgnoreCase(mSelectedCertifcateType.get("type")) && getResources().getBoolean(R.bool.enable_id_comparison)) {
            new IdComparsionTask(imageBase64, PIC_ALIVE_CHECK).execute();
        } else {
            new UploadImageAsyncTask(BitmapUtil.bitmap2Bytes(BitmapUtil.base64Img2Bitmap(imageBase64)), PIC_ALIVE_CHECK).execute();
        }
    }

    /**
     * 图片地址整理
     */
    String buildImagePath() {
        JSONArray array = new JSONArray();
        if (!TextUtils.isEmpty(videoPath)) {
            JSONObject map2 = new JSONObject();

            try {
                map2.put("LINKURL", videoPath);
                map2.put("INFOTYPE", "316");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(map2);
        }
        for (MT1113RespImgConfigData config : imgUploadConfigs) {
            JSONObject map = new JSONObject();
            try {
                // org.json removes a key whose value is put as null, so a type with no stored path
                // appears with only INFOTYPE.
                map.put("LINKURL", uploadedPath.get(config.getID()));
                map.put("INFOTYPE", config.getID());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            array.put(map);
        }
        if (getResources().getBoolean(R.bool.enable_alive_check)) {
            JSONObject map3 = new JSONObject();
            try {
                map3.put("LINKURL", uploadedPath.get(PIC_ALIVE_CHECK));
                map3.put("INFOTYPE", PIC_ALIVE_CHECK);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(map3);
        }
        // The signature entry is always added, even when the alive-check flag is off and no
        // signature was uploaded.
        JSONObject map4 = new JSONObject();
        try {
            map4.put("LINKURL", uploadedPath.get(PIC_SIGNATURE));
            map4.put("INFOTYPE", PIC_SIGNATURE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(map4);
        return array.toString();
    }

    /**
     * 显示申请提交成功提示
     */
    void showSuccessMsg() {
        new AlertDialog.Builder(RegisterActivity.this)
                .setTitle("提示")
                .setMessage("您的开户申请提交成功，我们将在一个工作日审批完毕！")
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    setResult(RESULT_OK);
                    finish();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 显示错误提示
     */
    void showErrorMsg(String content) {
        new AlertDialog.Builder(RegisterActivity.this)
                .setTitle("提示")
                .setMessage(content)
                .setPositiveButton("确定", (dialogInterface, i) -> dialogInterface.dismiss())
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Both buttons close the form. Only "确定" sets RESULT_OK; the other button leaves the default
     * result, RESULT_CANCELED, for the caller.
     */
    void showQuitMsg(String content) {
        new AlertDialog.Builder(RegisterActivity.this)
                .setTitle("提示")
                .setMessage(content)
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    setResult(RESULT_OK);
                    finish();
                })
                .setNegativeButton("返回上一步", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    finish();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 积分存储
     */
    private class SaveScorePointTask extends AsyncTask<Void, Void, Map<String, Object>> {
        String point, userId;

        public SaveScorePointTask(String point, String userId) {
            this.point = point;
            this.userId = userId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> jfParams = new HashMap<>();
            jfParams.put("POINT", point);
            // CONTENT is a nested map, and its ANSWERLIST is a JSON string made from
            // toleranceSurveyAnswers.
            jfParams.put("LEVELID", "1");
            jfParams.put("LINKURL", "www.baidu.com");
            jfParams.put("APPLYID", userId);
            Map<String, Object> content = new HashMap<>();
            content.put("ANSWERLIST", new Gson().toJson(toleranceSurveyAnswers));
            jfParams.put("CONTENT", content);
            try {
                params = httpHelper.savePoint(jfParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return params;
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);
            mDialogPro.dismiss();
            if (stringObjectMap != null) {
                if ("000000".equalsIgnoreCase((String) stringObjectMap.get("result"))) {
                    showSuccessMsg();
                } else {
                    // On failure the SMS code is cleared and the send button shown, so a new code
                    // can be requested.
                    etSmsCode.setText("");
                    btnSendSms.setVisibility(View.VISIBLE);
                    showToast((String) stringObjectMap.get("msg"));
                }
            } else {
                etSmsCode.setText("");
                btnSendSms.setVisibility(View.VISIBLE);
                showToast("请求失败，请重试");
            }
        }
    }

    /**
     * Sends the account-opening request. On success it either starts SaveScorePointTask with the
     * returned USERID or ends with the success dialog.
     */
    private class SubmitInfoTask extends AsyncTask<Void, Void, Map<String, Object>> {
        Map<String, String> param;

        public SubmitInfoTask(Map<String, String> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // In the liveness chain the dialog is already showing, so this call only updates its
            // text.
            mDialogPro.setTitle("信息提交中");
            mDialogPro.setMessage("请稍候……");
            mDialogPro.show();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, Object> params = new HashMap<>();
            try {
                params = httpHelper.openAccount(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return params;
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);

            if (stringObjectMap != null) {
                if ("000000".equalsIgnoreCase((String) stringObjectMap.get("result"))) {
                    String data = (String) stringObjectMap.get("data");
                    try {
                        JSONObject jo = new JSONObject(data);
                        String userId = jo.getString("USERID");
                        // The dialog stays open when SaveScorePointTask is started, and that task
                        // dismisses it.
                        if (point != null) {
                            new SaveScorePointTask(point, userId).execute();
                        } else {
                            mDialogPro.dismiss();
                            showSuccessMsg();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    mDialogPro.dismiss();
                    etSmsCode.setText("");
                    btnSendSms.setVisibility(View.VISIBLE);
                    showErrorMsg((String) stringObjectMap.get("msg"));
                }
            } else {
                mDialogPro.dismiss();
                etSmsCode.setText("");
                btnSendSms.setVisibility(View.VISIBLE);
                showToast("请求失败，请重试");
            }
        }
    }

    /**
     * Sends the face image, name and card number to the comparison service. Only a similarity at
     * or above the returned threshold leads on to the liveness-photo upload.
     */
    private class IdComparsionTask extends AsyncTask<String, Void, String> {
        private String base64, fileTypeId;

        public IdComparsionTask(String base64, String fileTypeId) {
            this.base64 = base64;
            this.fileTypeId = fileTypeId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Used when the package lookup fails; otherwise the app's versionName is sent.
            String version = "3.0.0";
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            String result = null;
            try {

                // The service URL comes from the string resource pingan_sdk_url. The name and card
                // number are read from the form when the task runs.
                result = PinganUtils.idCardComparison(getResources().getString(R.string.pingan_sdk_url),
                        base64, etName.getText().toString(), etCardId.getText().toString(),
                        version);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e(TAG, "人证比对结果: " + s);
            if (TextUtils.isEmpty(s)) {
                showToast("人证比对失败，请重试");
                mDialogPro.dismiss();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String errDesp = jsonObject.getString("code");
                    // A code of "0" means the comparison ran. Any other code shows the server
                    // message plus the helper's description of that code.
                    if ("0".equalsIgnoreCase(errDesp)) {
                        similarity = jsonObject.getJSONObject("data").getDouble("similarity");
                        // optDouble returns NaN when key "1e-3" is missing, which counts as a
                        // failure. With similarity 72.5 and threshold 70 the photo uploads; with
                        // 65 the user sees "人证比对失败".
                        double threshold = jsonObject.getJSONObject("data").getJSONObject("ref_thres").optDouble("1e-3");
                        if (!Double.isNaN(threshold) && similarity >= threshold) {
                            new UploadImageAsyncTask(BitmapUtil.bitmap2Bytes(BitmapUtil.base64Img2Bitmap(base64)), PIC_ALIVE_CHECK).execute();
                        } else {
                            mDialogPro.dismiss();
                            showErrorMsg("人证比对失败");
                        }
                    } else {
                        mDialogPro.dismiss();
                        showErrorMsg(jsonObject.getString("msg") + PinganUtils.errorMsgDesp(errDesp));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("人证比对结果解析失败，请重试");
                    mDialogPro.dismiss();
                }
            }
            super.onPostExecute(s);
        }
    }
    /**
     * Uploads one image, from a file path or from raw bytes, under a type id, and stores the
     * returned server path in uploadedPath. The liveness and signature types continue the submit
     * chain; any other type ends by showing the image in the tracked slot.
     */
    private class UploadImageAsyncTask extends AsyncTask<String, Void, String> {
        private String path;
        private String fileTypeId;
        private byte[] picBytes;

        public UploadImageAsyncTask(String imagePath, String fileTypeId) {
            this.path = imagePath;
            this.fileTypeId = fileTypeId;
        }

        public UploadImageAsyncTask(byte[] pic, String fileTypeId) {
            this.fileTypeId = fileTypeId;
            this.picBytes = pic;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Liveness uploads skip this because idComparsion has already shown the dialog for the
            // whole chain.
            if (!PIC_ALIVE_CHECK.equalsIgnoreCase(fileTypeId)) {
                mDialogPro.setTitle("图片上传中");
                mDialogPro.setMessage("请稍候……");
                mDialogPro.show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            try {
                // A file path takes priority over bytes. If neither is set, or the upload throws,
                // the result stays "" and onPostExecute reports a failed upload.
                if (!TextUtils.isEmpty(path) ) {

                    result = HttpUtils.getInstance().uploadPicture(
                            ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE
                                    + "/upload/open"
                                    + "?index=", path, fileTypeId);
                } else if (picBytes != null) {
                    result = HttpUtils.getInstance().uploadPicture(
                            ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE
                                    + "/upload/open"
                                    + "?index=", picBytes, fileTypeId);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d(TAG, "上传结果" + s);
            try {
                // Missing keys make getJSONObject or getJSONArray throw, so a response without
                // data.values goes to the catch block's "upload failed" message.
                JSONObject jsonObject = new JSONObject(s);
                if ("000000"
                        .equalsIgnoreCase(jsonObject.getString("result"))) {
                    if (jsonObject.getJSONObject("data") != null
                            && jsonObject.getJSONObject("data")
                            .getJSONArray("values") != null) {
                        JSONArray array = jsonObject.getJSONObject("data")
                                .getJSONArray("values");
                        if (array.length() > 0) {
                            String url = array.getJSONObject(0)
                                    .getString("path");
                            // The path is stored before the chain continues, so the buildParams
                            // call for the signature already includes it in IMAGE.
                            uploadedPath.put(fileTypeId, url);
                            if (PIC_ALIVE_CHECK.equalsIgnoreCase(fileTypeId)) {

                                // The liveness photo is done, so the signature bitmap is uploaded
                                // next under PIC_SIGNATURE.
                                new UploadImageAsyncTask(BitmapUtil.bitmap2Bytes(RegisterActivity.signedAgreement), PIC_SIGNATURE).execute();
                            } else if (PIC_SIGNATURE.equalsIgnoreCase(fileTypeId)) {
                                Map<String, String> params= buildParams(isCompany);
                                // EXTENDDATA becomes {"XIYI_SIGN_IMG":{"ATTRIB_VALUE":"<signature
                                // path>"}}, added on top of the normal fields.
                                Map map = new HashMap();
                                Map map1 = new HashMap();
                                map1.put("ATTRIB_VALUE", uploadedPath.get(PIC_SIGNATURE));
                                map.put("XIYI_SIGN_IMG", map1);
                                params.put("EXTENDDATA", new Gson().toJson(map));
                                new SubmitInfoTask(params).execute();

                            } else {
                                mDialogPro.dismiss();
                                if (curImageView != null) {
                                    // Loads the local compressed file rather than the server copy,
                                    // into the slot set by the most recent tap.
                                    Glide.with(RegisterActivity.this).load(path)
                                            .into(curImageView);
                                }
                            }

                        }
                    }
                } else {
                    showToast(jsonObject.getString("msg"));
                    mDialogPro.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("图片上传失败，请重试");
                mDialogPro.dismiss();
            }
            super.onPostExecute(s);
        }
    }
    /**
     * 图片上传配置获取
     */
    private class GetUploadImageConfigTask extends AsyncTask<Void, Void, Map<String, Object>> {

        public GetUploadImageConfigTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            try {
                result = httpHelper.getUploadImageConfig(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);
            if (stringObjectMap != null) {
                if ("000000".equalsIgnoreCase((String) stringObjectMap.get("result"))) {
                    String data = (String) stringObjectMap.get("data");


                    try {
                        JSONObject jo = new JSONObject(data);
                        imgUploadConfigs.clear();
                        Gson gson = new Gson();
                        JSONArray array = null;

                        // 只取企业（QYFR）或个人（ZRR）的证件配置
                        if (jo.optJSONObject("OPEN") != null) {
                            if (isCompany) {
                                array = jo.getJSONObject("OPEN").getJSONArray("QYFR");
                            } else {
                                array = jo.getJSONObject("OPEN").getJSONArray("ZRR");
                            }
                        }
                        if (jo.optJSONObject("OOO") != null) {
                            // The default referrer is read from key "141020" of the "OOO" object.
                            defaultReferrer = jo.getJSONObject("OOO").getString("141020");
                        }

                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                if (!"328".equalsIgnoreCase(item.optString("ID", ""))) {

                                    imgUploadConfigs.add(gson.fromJson(item.toString(), MT1113RespImgConfigData.class));
                                }
                            }
                        }
                        buildUploadImageViews();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast((String) stringObjectMap.get("msg"));
                }
            } else {
                Log.d(TAG, "开户证件照片配置信息获取失败 ");
            }
        }
    }

    /**
     * Loads the three-level area tree into areaList. When detail is present, it finds detail's
     * AREAID at any level and shows its name in tvArea.
     */
    private class GetAreaListTask extends AsyncTask<Void, Void, Map<String, Object>> {

        public GetAreaListTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            try {
                result = httpHelper.getAreaCodes(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);
            if (stringObjectMap != null) {
                if ("000000".equalsIgnoreCase((String) stringObjectMap.get("result"))) {
                    String data = (String) stringObjectMap.get("data");
                    try {
                        JSONObject jo = new JSONObject(data);
                        areaList.clear();
                        Gson gson = new Gson();
                        JSONArray array = jo.getJSONArray("values");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            areaList.add(gson.fromJson(item.toString(), MO1000RespData.class));
                        }
                        if (detail != null) {
                            for (int i = 0; i < areaList.size(); i++) {
                                MO1000RespData mo1000RespData = areaList.get(i);
                                // A match at the first or second level shows that entry's
                                // FULLNAME. The return exits onPostExecute after the first match.
                                if (mo1000RespData.getAREAID().equalsIgnoreCase(detail.getAREAID())) {
                                    mSelectAreaId = detail.getAREAID();
                                    tvArea.setText(mo1000RespData.getFULLNAME());
                                    return;
                                }
                                List<MO1000RespData.MO1000NextRespData> sub = areaList.get(i).getSUBS();
                                if (sub != null) {
                                    for (int j = 0; j < sub.size(); j++) {
                                        MO1000RespData.MO1000NextRespData nextData = sub.get(j);
                                        if (nextData != null) {
                                            if (nextData.getAREAID().equalsIgnoreCase(detail.getAREAID())) {
                                                mSelectAreaId = detail.getAREAID();
                                                tvArea.setText(nextData.getFULLNAME());
                                                return;
                                            }
                                            for (int k = 0; k < nextData.getSUBS().size(); k++) {
                                                MO1000RespData.MO1000LastNextRespData lastNextRespData = nextData.getSUBS().get(k);
                                                if (lastNextRespData != null) {
                                                    // At the third level the name is built from its
                                                    // parts, with placeholder city names dropped like in
                                                    // selectCity. Each assignment overwrites
                                                    // mSelectAreaId, and the last one leaves detail's
                                                    // matching county id.
                                                    if (lastNextRespData.getAREAID().equalsIgnoreCase(detail.getAREAID())) {
                                                        mSelectAreaId = detail.getAREAID();
                                                        String province = mo1000RespData.getAREANAME();
                                                        mSelectAreaId = mo1000RespData.getAREAID();
                                                        String city = nextData.getAREANAME();
                                                        if ("市辖区".equals(city) || "市".equals(city) || "县".equals(city)) {
                                                            city = "";
                                                        }
                                                        mSelectAreaId = nextData.getAREAID();
                                                        String county = lastNextRespData.getAREANAME();
                                                        mSelectAreaId = lastNextRespData.getAREAID();
                                                        tvArea.setText(province + city + county);
                                                        return;
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast((String) stringObjectMap.get("msg"));
                }
            } else {
                showToast("银行列表获取失败");
            }
        }
    }

    /**
     * Loads the bank list. When detail is present, it selects the bank whose LOOKUP_KEY matches
     * detail's BANKID, compared as text.
     */
    private class GetBankListTask extends AsyncTask<Void, Void, Map<String, Object>> {

        public GetBankListTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            try {
                result = httpHelper.getBankList(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);
            if (stringObjectMap != null) {
                if ("000000".equalsIgnoreCase((String) stringObjectMap.get("result"))) {
                    String data = (String) stringObjectMap.get("data");
                    try {
                        JSONObject jo = new JSONObject(data);
                        bankList.clear();
                        Gson gson = new Gson();
                        JSONArray array = jo.getJSONArray("values");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            bankList.add(gson.fromJson(item.toString(), MO1002RespData.class));
                        }

                        if (detail != null) {
                            for (int i = 0; i < bankList.size(); i++) {
                                // BANKID is concatenated with "" so a number compares as text: 102
                                // matches LOOKUP_KEY "102".
                                if (bankList.get(i).getLOOKUP_KEY().equalsIgnoreCase(detail.getBANKID() + "")) {
                                    mSelectedBank = bankList.get(i);
                                    tvBankId.setText(mSelectedBank.getLOOKUP_VALUE());
                                    break;
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast((String) stringObjectMap.get("msg"));
                }
            } else {
                showToast("银行列表获取失败");
            }
        }
    }

    /**
     * Requests the SMS code for the current phone number using the captcha text the user typed and
     * the latest captcha_token.
     */
    private class GetSmsTask extends AsyncTask<Void, Void, Map<String, Object>> {
        private String captchaCode;

        public GetSmsTask(String captchaCode) {
            this.captchaCode = captchaCode;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            // The phone field is read when the task runs, not when the dialog was confirmed.
            params.put("phoneNumber", etPhone.getText().toString().trim());
            params.put("CAPTCHA", captchaCode);
            params.put("CAPTCHA_TOKEN", captcha_token);
            params.put("CAPTCHA_ACTION", "RANDOMCODE");
            params.put("TPLID", "140001");
            try {
                result = httpHelper.getSmsCode(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);
            if (stringObjectMap != null) {
                // On success the button stays locked while a TimeoutCount built with 60000, 1000
                // and the button runs, and the code field is enabled. On failure the button is
                // unlocked for another try.
                if ("000000".equals((String) stringObjectMap.get("result"))) {
                    timeoutCount = new TimeoutCount(60000, 1000,
                            btnSendSms);
                    timeoutCount.start();
                    btnSendSms.setClickable(false);

                    etSmsCode.setEnabled(true);
                } else {
                    btnSendSms.setClickable(true);
                    showToast((String) stringObjectMap.get("msg"));
                }
            } else {
                btnSendSms.setText("请重试");
                btnSendSms.setClickable(true);
            }
        }
    }

    /**
     * Fetches a captcha token, then loads the matching captcha image into the dialog and hides its
     * progress bar.
     */
    private class GetCaptchaTokenTask extends
            AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            LoginAdapter adapter = new LoginAdapter();
            Map<String, String> param = new HashMap<String, String>();
            Map<String, Object> result = new HashMap<>();
            try {
                result = adapter.getCaptchaToken(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // A null result or a missing "data" value shows the image view anyway and reports the
            // failure, so the user can tap it to retry.
            if (result != null && result.get("data") != null) {
                String json = (String) result.get("data");
                Log.e("token_result", json + "-------->");
                try {
                    JSONObject jo = new JSONObject(json);
                    captcha_token = jo.getString("CAPTCHA_TOKEN");
                    if (mBtnCheckCode != null) {
                        // The image URL is the captcha endpoint with the token as its value
                        // parameter, so the picture matches the token that GetSmsTask sends.
                        String url = ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE
                                + "/captcha?value=" + captcha_token;
                        Glide.with((Context) mContext).load(url).into(mBtnCheckCode);
                    }

                    mPbarRefreshCheckCode.setVisibility(View.GONE);
                    mBtnCheckCode.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mPbarRefreshCheckCode.setVisibility(View.GONE);
                mBtnCheckCode.setVisibility(View.VISIBLE);
                showToast("获取验证码失败");
            }
        }

    }
}
