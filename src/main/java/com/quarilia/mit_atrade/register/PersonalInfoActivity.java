/*
 * Shows the signed-in account's profile (personal or company) and lets the user edit and resubmit
 * it together with document photos and an optional face check. onCreate starts QueryInfoTask,
 * whose result fills the form through updateViewData and then starts GetUploadImageConfigTask
 * (which builds the photo slots) and SignInfoTask; onResume fetches the bank and area lists, which
 * are matched against the saved profile whenever both sides are present. Picked photos pass
 * through loadImage and UploadImageAsyncTask into uploadedPath, keyed by image type id, which
 * paramsCheck, getImagePath and buildUploadImageViews all read. Submitting runs paramsCheck, then
 * either posts directly or goes through aliveCheck, the face screen (request 1001), idComparsion,
 * an upload under type "401" and finally SubmitInfoTask.
 */
package com.quarilia.mit_atrade.register;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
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
import com.quarilia.mit_atrade.register.bean.MO1000RespData;
import com.quarilia.mit_atrade.register.bean.MO1002RespData;
import com.quarilia.mit_atrade.register.bean.MT1113RespImgConfigData;
import com.quarilia.mit_atrade.register.bean.MT1120RespData;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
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
 * mDialogPro and showToast are not declared here, so they come from the AtyBase hierarchy; several
 * tasks below share that one progress dialog, so a task may dismiss a dialog that another task
 * opened.
 */
public class PersonalInfoActivity extends AtyBase {

    private static final String TAG = "PersonalInfoActivity";
    /**
     * Request code for the image selector; the face-check screen returns on 1001, so the two codes
     * must stay different for onActivityResult to tell the results apart.
     */
    public static final int REQUEST_SELECT_IMAGE = 100;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.et_card_id)
    EditText etCardId;
    @BindView(R.id.tv_bank_id)
    TextView tvBankId;
    @BindView(R.id.et_bank_account)
    EditText etBankAccount;
    @BindView(R.id.et_contact_person)
    EditText etContactPerson;
    @BindView(R.id.et_legal_person)
    EditText etLegalPerson;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_fb)
    TextView tvFb;

    @BindView(R.id.ll_extral)
    LinearLayout llExtral;

    @BindView(R.id.ll_contact_person)
    LinearLayout llContactPerson;

    @BindView(R.id.ll_legal_person)
    LinearLayout llLegalPerson;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_info_tag)
    TextView tvInfoTag;

    @BindView(R.id.tv_name_tag)
    TextView tvNameTag;

    @BindView(R.id.et_referrerId)
    EditText etReferrerId;


    /**
     * Both lists start empty and are refilled (cleared first) by GetBankListTask and
     * GetAreaListTask; onResume refetches a list only while it is still empty.
     */
    List<MO1002RespData> bankList = new ArrayList<>();
    List<MO1000RespData> areaList = new ArrayList<>();

    /**
     * Filled by GetUploadImageConfigTask with the photo slots required for the current account
     * kind; an empty list means no slots are drawn and paramsCheck asks for no photos.
     */
    List<MT1113RespImgConfigData> imgUploadConfigs = new ArrayList<>();

    /**
     * Null until updateViewData runs, then holds the certificate types for the current account
     * kind, each map carrying at least "title" and "type".
     */
    private List<Map<String, String>> certificateTypeList;

    MT1120RespData mt1120RespData;
    /**
     * Defaults to the first certificate type and is replaced by the saved type or by the picker;
     * buildParams and idComparsion read its "type".
     */
    Map<String, String> mSelectedCertifcateType;
    /**
     * Stays null until the saved bank id is matched in updateBankListView or the user picks one;
     * paramsCheck blocks submission while it is null.
     */
    MO1002RespData mSelectedBank;
    //地区编码
    String mSelectAreaId;

    /**
     * Image type id to server path (or full http URL), seeded from the saved profile and
     * overwritten after each successful upload; the face image is stored under "401".
     */
    Map<String, String> uploadedPath = new HashMap<>();

    /**
     * One client instance shared by every network task in this activity.
     */
    LoginAdapter httpHelper = new LoginAdapter();

    /**
     * Set by selectImageToUpload before the selector opens and read when compression and upload
     * finish, so the result lands on the slot last tapped; buildUploadImageViews resets both.
     */
    private String curImageTypeId;
    private ImageView curImageView;

    MT1120RespData.Detail detail;
    UserInfo mUserInfo;

    /**
     * True when the profile's FIRMKIND is 1; it chooses labels, visible fields, certificate types,
     * the image-config array and which fields buildParams sends.
     */
    boolean isCompany = false;

    /**
     * Starts false and is only ever switched to true by the edit button; it also decides whether
     * newly built photo slots accept taps.
     */
    boolean isEditing = false;

    /**
     * Taken from the face frame after a successful check and sent as ASCORE; stays 0.0 when the
     * live check is disabled.
     */
    private float liveScore = 0.0f;

    /**
     * Set from the comparison response and sent as SIMI; stays 0.0 when the comparison is skipped
     * or disabled.
     */
    double similarity = 0.0;

    /**
     * Filled from the "OOO" object of the image-config response, keeping its previous value when
     * that key is missing.
     */
    String defaultReferrer;
    /**
     * Binds the views, wires the title-bar button as an edit/submit toggle and starts the profile
     * query with all inputs disabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);

        tradeTvTitle.setText("我的资料");
        tvFb.setVisibility(View.VISIBLE);
        tvFb.setText(isEditing?"提交":"编辑");
        // The first tap only enters edit mode; later taps submit, because isEditing never returns
        // to false.
        tvFb.setOnClickListener(view -> {
            if(isEditing){
                submitInfo();
            }else {
                isEditing = true;
                tvFb.setText("提交");
                // Slots must be rebuilt because each photo view captures isEditing when it is
                // built, so the old slots would stay disabled.
                initView(isEditing);
                buildUploadImageViews();
            }

        });
        tradeIbtnBack.setOnClickListener(v -> finish());

        // initData only starts an asynchronous query; initView(false) runs right after, so inputs
        // are disabled before any data arrives.
        initData();
        initView(isEditing);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start both lists are empty, so both tasks run in parallel; returning from the
        // selector or face screen does not refetch once they are filled.
        if (bankList.isEmpty()) {
            new GetBankListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        if (areaList.isEmpty()) {
            new GetAreaListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void initData() {

        new QueryInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Enables or disables every text input and picker field (photo slots are handled in
     * buildUploadImageViews) and refreshes mUserInfo, which updateViewData later reads for the
     * phone number.
     */
    private void initView(boolean ifabled){
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
        etName.setEnabled(ifabled);
        etReferrerId.setEnabled(ifabled);
        etPhone.setEnabled(ifabled);
        tvCardType.setEnabled(ifabled);
        etCardId.setEnabled(ifabled);
        tvBankId.setEnabled(ifabled);
        etBankAccount.setEnabled(ifabled);
        etEmail.setEnabled(ifabled);
        tvArea.setEnabled(ifabled);
        etContactPerson.setEnabled(ifabled);
        etLegalPerson.setEnabled(ifabled);
    }

    private void updateViewData(){
        // Runs after the profile query parses; without a detail block the form is left as it is.
        if(mt1120RespData == null ||mt1120RespData.getDetail() == null) return;
        detail = mt1120RespData.getDetail();

        isCompany = 1 == mt1120RespData.getDetail().getFIRMKIND();

        // Besides the existing status mapping, status 1 also hides the edit/submit button so
        // nothing can change during review; 0 and any unlisted value hide the banner.
        int status = detail.getCHECKFLAG();
        tvFb.setVisibility(View.VISIBLE);
        if (status == 0) {//1：审核中     2：通过    3：驳回
            tvStatus.setVisibility(View.GONE);
            tvStatus.setText("");
        } else if (status == 1) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("您的资料正在审核，请耐心等待");
            tvFb.setVisibility(View.GONE);
        } else if (status == 2) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText( "您的资料已审核通过");
        } else if (status == 3) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("您提交的资料被驳回，请修改后再提交");
        }else {
            tvStatus.setVisibility(View.GONE);
            tvStatus.setText("");
        }

        if(isCompany){

            tvInfoTag.setText("企业信息");
            tvNameTag.setText("企业名称");
            etName.setHint("请输入企业名称");
        }else {
            tvInfoTag.setText("个人信息");
            tvNameTag.setText("姓名");
            etName.setHint("请输入姓名");
        }

        if(isCompany){
            llContactPerson.setVisibility(View.VISIBLE);
            llLegalPerson.setVisibility(View.VISIBLE);
        }else {
            llContactPerson.setVisibility(View.GONE);
            llLegalPerson.setVisibility(View.GONE);
        }

        // The first type is preselected so a type is always set when the list is non-empty, even
        // if the saved CARDIDTYPE matches nothing below.
        certificateTypeList = UitlCertificateType.getCertificateType(isCompany);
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
            // The area field stays unclickable until AddressInitTask reports back, so repeated
            // taps cannot start several tasks; both callbacks make it clickable again.
            tvArea.setClickable(false);
            selectCity();
        });


        // The phone number comes from the logged-in user's info, not from the profile detail.
        etPhone.setText(mUserInfo.getMovetel());
        etReferrerId.setText(detail.getTJFIRMID());

        etName.setText(detail.getFIRMNAME());
        etCardId.setText(detail.getCARDID());
        etEmail.setText(detail.getEMAIL());
        etContactPerson.setText(detail.getCONNPERSON());
        etLegalPerson.setText(detail.getRIGHTPERSON());
        etBankAccount.setText(detail.getBANKACCTNO());

        for (int i = 0; i < certificateTypeList.size(); i++) {
            // The saved numeric type is turned into a string for the case-insensitive match, e.g.
            // CARDIDTYPE 1 matches the entry whose "type" is "1".
            if (certificateTypeList.get(i).get("type").equalsIgnoreCase(detail.getCARDIDTYPE() + "")) {

                mSelectedCertifcateType = certificateTypeList.get(i);
                tvCardType.setText(mSelectedCertifcateType.get("title"));

                break;
            }
        }

        if(detail.getIMAGE() != null){
            for (int i = 0; i < detail.getIMAGE().size(); i++) {
                // Saved images with INFOTYPE "316" are not copied, so they never count as
                // uploaded; every other saved image fills its slot and satisfies paramsCheck.
                if(!"316".equalsIgnoreCase(detail.getIMAGE().get(i).getINFOTYPE()))
                    uploadedPath.put(detail.getIMAGE().get(i).getINFOTYPE(), detail.getIMAGE().get(i).getLINKURL());
            }
        }


        // Each of these may run before its data exists: slots need imgUploadConfigs and the two
        // lookups need their lists; the config and list tasks call them again when their data
        // arrives.
        buildUploadImageViews();

        updateAreaView();

        updateBankListView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is used; the selector is opened in single-selection mode.
        if (REQUEST_SELECT_IMAGE == requestCode) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");

                    if (paths != null && !paths.isEmpty()) {
                        loadImage(paths.get(0));
                    }
                }
            }
        }else if( 1001 == requestCode){
            if( RESULT_OK == resultCode){
                // The result of the face check is read from PingAnAlive rather than from the
                // Intent; its score is kept and its base64 image goes on to comparison and upload.
                PaFaceDetectFrame face = PingAnAlive.getAceFaceInfo();
                liveScore = face.liveScore;
                idComparsion(face.imageBase64);
            }else {
                // A cancelled or failed face check stops the submission here; the user has to tap
                // submit again.
                showToast("人脸验证失败,请重试");
            }
        }
    }

    /**
     * Compresses the chosen picture into the cache directory and uploads the result for the
     * current slot; it does nothing without a path or a target slot.
     */
    void loadImage(String path){
        if(!TextUtils.isEmpty(path)){
            if(curImageView != null){

                // When VersionUtils.isAndroidQ() is true the path is first passed to
                // UriUtils.getImageContentUri; the compression that follows is the same as in the
                // other branch.
                if (VersionUtils.isAndroidQ()){
                    UriUtils.getImageContentUri(this, path);
                    // ignoreBy(10240) sets Luban's size threshold below which a file is left
                    // uncompressed.
                    Luban.with(this)
                            .setTargetDir(getCacheDir().getAbsolutePath())
                            .ignoreBy(10240)
                            .load(path)
                            .setTargetDir(getCacheDir().getAbsolutePath()).setCompressListener(new  OnCompressListener() {
                        @Override
                        public void onStart () {
                        }

                        @Override
                        public void onSuccess (File file){
                            // The type id is read when compression finishes, not when it started.
                            new UploadImageAsyncTask(file.getAbsolutePath(), curImageTypeId).execute();
                        }

                        @Override
                        public void onError (Throwable e){
                            showToast("图片压缩失败，请重试");
                        }
                    }).launch();

                }else {
                    Luban.with(this)
                            .setTargetDir(getCacheDir().getAbsolutePath())
                            .ignoreBy(10240)
                            .load(path)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    new UploadImageAsyncTask(file.getAbsolutePath(), curImageTypeId).execute();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showToast("图片压缩失败，请重试");
                                }
                            }).launch();

                }
            }
        }
    }

    /**
     * Redraws all photo slots from imgUploadConfigs: it clears the container, forgets the current
     * target and inflates one item per config, showing any upload already recorded in
     * uploadedPath.
     */
    private void buildUploadImageViews(){

        // Returns before clearing, so existing slots stay on screen while the config is not
        // loaded.
        if(imgUploadConfigs.isEmpty()) return;

        llExtral.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        // Resetting the target keeps a later upload from drawing into a view that was just
        // removed.
        curImageView = null;
        curImageTypeId = "";

        for (int i = 0; i < imgUploadConfigs.size(); i++) {

            MT1113RespImgConfigData config = imgUploadConfigs.get(i);

            View v = inflater.inflate(R.layout.item_upload_image, null);

            ImageView iv = v.findViewById(R.id.iv_img);
            TextView tvTitle = v.findViewById(R.id.tv_title);

            // Ids "101" and "102" have their own placeholder drawables; every other id shares
            // bg_204 until an image loads over it.
            if("101".equalsIgnoreCase(config.getID())){
                iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_101));
            }else if("102".equalsIgnoreCase(config.getID())){
                iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_102));
            }else {
                iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_204));
            }

            String path = uploadedPath.get(config.getID());

            if(!TextUtils.isEmpty(path)){
                //图片加载方式
                if(path.startsWith("http")){
                    Glide.with(this).load(path).into(iv);
                }else {
                    // A stored relative path is fetched through the server's upload/read endpoint,
                    // with the slot id as INFOTYPE and the path as LINKURL.
                    String adress = ATradeApp.SERVER+"/"+ATradeApp.MID_SERVICE+"/upload/read?INFOTYPE="+config.getID()+"&LINKURL="+path;
                    Glide.with(this).load(adress).into(iv);
                }
            }
            iv.setOnClickListener(v1 -> selectImageToUpload(config.getID(), iv));
            // Slots accept taps only in edit mode; the edit button rebuilds them after switching
            // modes.
            iv.setEnabled(isEditing);
            tvTitle.setText(config.getNAME());
            llExtral.addView(v);
        }
    }

    /**
     * Titles are listed in the same order as certificateTypeList, so the picked index maps
     * straight back to its map.
     */
    private void selectCardType() {
        List<String> typeList = new ArrayList<>();
        for (int i = 0; i < certificateTypeList.size(); i++) {
            typeList.add(certificateTypeList.get(i).get("title"));
        }
        OptionPicker picker = new OptionPicker(this, typeList);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                mSelectedCertifcateType  = certificateTypeList.get(i);
                tvCardType.setText(mSelectedCertifcateType.get("title"));
            }
        });
        picker.show();
    }

    /**
     * Same index mapping as the certificate picker; if the bank list has not loaded, the picker is
     * empty.
     */
    private void selectBank() {
        List<String> typeList = new ArrayList<>();
        for (int i = 0; i < bankList.size(); i++) {
            typeList.add(bankList.get(i).getLOOKUP_VALUE());
        }
        OptionPicker picker = new OptionPicker(this, typeList);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                mSelectedBank  = bankList.get(i);
                tvBankId.setText(mSelectedBank.getLOOKUP_VALUE());
            }
        });
        picker.show();
    }


    /**
     * Builds the province/city/county tree from areaList in AddressInitTask and then shows a
     * picker; mSelectAreaId ends at the deepest level picked, so a picked county's id replaces its
     * city's and province's.
     */
    private void selectCity(){
        AddressInitTask task = new AddressInitTask(this, areaList, new AddressInitTask.InitCallback() {
            @Override
            public void onDataInitSuccess(ArrayList<Province> provinces) {
                tvArea.setClickable(true);
                AddressPicker picker = new AddressPicker(PersonalInfoActivity.this, provinces);
                picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(Province province, City city, County county) {

                        String provinceStr = province.getName();

                        mSelectAreaId = province.getAreaId();

                        String cityStr="";
                        if (city != null) {
                            cityStr = city.getName();
                            // The generic city-level names "市辖区", "市" and "县" are left out of the
                            // label, e.g. province P, city "市辖区", county C shows "PC" and stores
                            // C's area id.
                            if("市辖区".equals(cityStr) || "市".equals(cityStr) || "县".equals(cityStr)){
                                cityStr = "";
                            }
                            mSelectAreaId = city.getAreaId();
                        }

                        String countyStr = "";
                        if (county != null) {
                            countyStr = county.getName();
                            mSelectAreaId = county.getAreaId();
                        }

                        tvArea.setText(provinceStr+cityStr+countyStr);
                    }
                });
                picker.show();

            }

            @Override
            public void onDataInitFailure() {
                showToast("地址数据初始化失败");
                tvArea.setClickable(true);
            }
        });
        task.execute();
    }

    /**
     * Non-cancellable prompt: confirm sets RESULT_OK before finishing, while the other button
     * finishes without setting a result.
     */
    void showMsg(String msg){
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定",(dialog, which)->{
                    dialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                })
                .setNegativeButton("返回上一步", (dialog, which) ->{
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Remembers which slot was tapped, then opens the single-image selector with camera support
     * only if camera and storage permission are both granted; the result returns through
     * REQUEST_SELECT_IMAGE.
     */
    void selectImageToUpload(String imageTypeId, ImageView iv){
        curImageTypeId = imageTypeId;
        curImageView = iv;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                if(granted) {
                    ImageSelector.builder()
                            .useCamera(true) // 设置是否使用拍照
                            .setSingle(true)  //设置是否单选
                            .canPreview(true) //是否可以预览图片
                            .start(this, REQUEST_SELECT_IMAGE);
                }
        });
    }

    /**
     * paramsCheck returns true when something is missing. With the live check enabled, sending is
     * deferred to the face flow, which ends in the "401" upload starting SubmitInfoTask; otherwise
     * the scores are sent as 0.
     */
    void submitInfo(){
        if(paramsCheck()) return;

        if(getResources().getBoolean(R.bool.enable_alive_check)){
            aliveCheck();
        }else {
            new  SubmitInfoTask(buildParams(isCompany)).execute();
        }
    }
    /**
     * Stops at the first missing item with a toast and returns true. The order is name, ID number,
     * bank account, bank choice, company-only contact and legal person, email, area label, then
     * every configured photo; phone and referrer are not checked.
     */
    private boolean paramsCheck() {

        String name=etName.getText().toString();
        String idCard=etCardId.getText().toString();
        String bankCard=etBankAccount.getText().toString();

        String connPerson=etContactPerson.getText().toString();
        String rightPerson=etLegalPerson.getText().toString();
        String email=etEmail.getText().toString();
        String area=tvArea.getText().toString();

        if(name.isEmpty()){
            showToast(isCompany?"请填写企业名称":"请填写真实姓名");
            return true;
        }

        if(idCard.isEmpty()){
            showToast("请填写证件号码");
            return true;
        }

        if(bankCard.isEmpty()){
            showToast("请填写银行账号");
            return true;
        }

        if(mSelectedBank == null){
            showToast("请选择开户银行");
            return true;
        }

        if(isCompany){
            if(connPerson.isEmpty()){
                showToast("请填写联系人姓名");
                return true;
            }

            if(rightPerson.isEmpty()){
                showToast("请填写法人代表");
                return true;
            }
        }

        if(email.isEmpty()){
            showToast("请填写邮箱");
            return true;
        }

        if(area.isEmpty()){
            showToast("请选择地区");
            return true;
        }

        for (int i = 0; i < imgUploadConfigs.size(); i++) {
            if(TextUtils.isEmpty(uploadedPath.get(imgUploadConfigs.get(i).getID()))){
                showToast("您还有未上传的证件！");
                return true;
            }
        }

        return false;
    }
    /**
     * Requests the four permissions; the subscription receives true only when all of them are
     * granted, and only then sets ApiConstants mode 2 and opens TipsActivity for the face check.
     */
    void aliveCheck(){

//判断是否有同意授权
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if(granted){
                        ApiConstants.setMode(2);
                        Bundle extras = new Bundle();
                        extras.putBoolean("extra_from_main", true);
                        toNextActivity(TipsActivity.class, extras, false);
                    }else {
                        showToast("请授权APP获取必要的用户权限");
                    }
                });
    }

    /**
     * Starts the screen through openActivity and finishes this one only when foreFinish is true;
     * aliveCheck passes false so this activity can receive the result.
     */
    protected synchronized void toNextActivity(Class<? extends BaseActivity> toActivity, Bundle extras, boolean foreFinish) {
        this.openActivity(toActivity, extras);
        if (foreFinish) {
            this.finish();
        }

    }
    protected void openActivity(Class<? extends BaseActivity> toActivity, Bundle extras) {
        Intent intent = new Intent(this, toActivity);
        if (extras != null) {
            intent.putExtras(extras);
        }

        // Every screen opened this way uses request code 1001, which onActivityResult treats as
        // the face-check result.
        this.startActivityForResult(intent,1001);
    }
    /**
     * The company branch sends the same keys as the personal one plus CONNPERSON and RIGHTPERSON;
     * TJFIRMID is added for both. It relies on a selected certificate type and bank, and sends
     * scores as decimal text, e.g. "0.0" when no check ran.
     */
    Map<String, String> buildParams(boolean isCompany ) {
        Map<String, String> params = new HashMap<>();
        String referrerId=etReferrerId.getText().toString();
        if(isCompany)//企业
        {
             params.put("name",etName.getText().toString());
             params.put("CARDIDTYPE",mSelectedCertifcateType.get("type"));
             params.put("idNumber",etCardId.getText().toString());
             params.put("BANKID", mSelectedBank.getLOOKUP_KEY());
             params.put("BANKACCTNO",etBankAccount.getText().toString());
             params.put("MOVETEL",etPhone.getText().toString());
             params.put("CONNPERSON",etContactPerson.getText().toString());
             params.put("RIGHTPERSON",etLegalPerson.getText().toString());
             params.put("EMAIL",etEmail.getText().toString());
             params.put("AREAID",mSelectAreaId);
             params.put("IMAGE",getImagePath());
             params.put("ASCORE",Float.toString(liveScore));
             params.put("SIMI",Double.toString(similarity));

        }else { //个人
            params.put("name",etName.getText().toString());
            params.put("CARDIDTYPE",mSelectedCertifcateType.get("type"));
            params.put("idNumber",etCardId.getText().toString());
            params.put("BANKID", mSelectedBank.getLOOKUP_KEY());
            params.put("BANKACCTNO",etBankAccount.getText().toString());
            params.put("MOVETEL",etPhone.getText().toString());
            params.put("EMAIL",etEmail.getText().toString());
            params.put("AREAID",mSelectAreaId);
            params.put("IMAGE",getImagePath());
            params.put("ASCORE",Float.toString(liveScore));
            params.put("SIMI",Double.toString(similarity));
        }
        params.put("TJFIRMID",referrerId);
        return params;
    }

    /**
     * Shows the progress dialog, which stays up through comparison, upload and submission.
     * Comparison runs only for certificate type "1" with enable_id_comparison set; otherwise the
     * face image is decoded to bytes and uploaded as "401" straight away.
     */
    void idComparsion(String base64){

        mDialogPro.setTitle("信息提交中");
        mDialogPro.setMessage("请稍候……");
        mDialogPro.show();

        if(("1".equalsIgnoreCase(mSelectedCertifcateType.get("type"))) && getResources().getBoolean(R.bool.enable_id_comparison)){//1：身份证
            new IdComparsionTask(base64, "401").execute();
        }else {
            new UploadImageAsyncTask(BitmapUtil.bitmap2Bytes(BitmapUtil.base64Img2Bitmap(base64)), "401").execute();
        }

    }

    /**
     * Builds a JSON array of {LINKURL, INFOTYPE} objects in config order, e.g. slots 101 and 102
     * with the live check on give three entries, the last being "401". A JSONException is only
     * logged and the object is still appended.
     */
    String getImagePath(){
            JSONArray array = new JSONArray();

            for (int i = 0; i < imgUploadConfigs.size(); i++){
                MT1113RespImgConfigData config = imgUploadConfigs.get(i);
                JSONObject object = new JSONObject();
                try {
                    object.put("LINKURL", uploadedPath.get(config.getID()));
                    object.put("INFOTYPE", config.getID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }

            //活体检测单据
            if(getResources().getBoolean(R.bool.enable_alive_check)){
                JSONObject object = new JSONObject();
                try {
                    object.put("LINKURL",uploadedPath.get("401"));
                    object.put("INFOTYPE","401");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            return array.toString();
    }

    private void updateBankListView(){
        // Needs both the profile detail and the bank list, so it runs from updateViewData and from
        // the bank task, and only the later call can match; the first bank whose LOOKUP_KEY
        // matches the saved BANKID as text is selected.
        if(detail == null) return;
        for (int i = 0; i < bankList.size(); i++) {
            if (bankList.get(i).getLOOKUP_KEY().equalsIgnoreCase(detail.getBANKID() + "")) {
                mSelectedBank = bankList.get(i);
                tvBankId.setText(mSelectedBank.getLOOKUP_VALUE());
                return;
            }
        }
    }

    //按省、市、区县三级查找已保存的地区
    private void updateAreaView(){
        // Runs from updateViewData and from the area task, and only works once both are loaded. A
        // match at province or city level shows FULLNAME; a county match builds the label from the
        // three AREANAMEs with the same city-name filtering as selectCity. Every branch ends with
        // mSelectAreaId equal to the saved AREAID.
        if(detail == null) return;
        for (int i = 0; i < areaList.size(); i++) {
            MO1000RespData province = areaList.get(i);
            if (province.getAREAID().equalsIgnoreCase(detail.getAREAID())) {
                mSelectAreaId = detail.getAREAID();
                tvArea.setText(province.getFULLNAME());
                return;
            }
            List<MO1000RespData.MO1000NextRespData> cities = areaList.get(i).getSUBS();
            if (cities == null) continue;
            for (int j = 0; j < cities.size(); j++) {
                MO1000RespData.MO1000NextRespData city = cities.get(j);
                if (city == null) continue;
                if (city.getAREAID().equalsIgnoreCase(detail.getAREAID())) {
                    mSelectAreaId = detail.getAREAID();
                    tvArea.setText(city.getFULLNAME());
                    return;
                }
                for (int k = 0; k < city.getSUBS().size(); k++) {
                    MO1000RespData.MO1000LastNextRespData county = city.getSUBS().get(k);
                    if (county == null || !county.getAREAID().equalsIgnoreCase(detail.getAREAID())) continue;
                    mSelectAreaId = detail.getAREAID();
                    String provinceStr = province.getAREANAME();
                    mSelectAreaId = province.getAREAID();
                    String cityStr = city.getAREANAME();
                    if("市辖区".equals(cityStr) || "市".equals(cityStr) || "县".equals(cityStr)){
                        cityStr = "";
                    }
                    mSelectAreaId = city.getAREAID();
                    String countyStr = county.getAREANAME();
                    mSelectAreaId = county.getAREAID();
                    tvArea.setText(provinceStr + cityStr + countyStr);
                    return;
                }
            }
        }
    }

    /**
     * Posts the built parameters through alterAccountInof. Any exception becomes a null result and
     * a retry toast; "000000" shows the success dialog, which closes the screen, and any other
     * result shows the server message while the form stays open.
     */
    private class SubmitInfoTask extends AsyncTask<Void, Void, Map<String, Object>> {
        Map<String,String> param;
        public SubmitInfoTask(Map<String,String> param ) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialogPro.setTitle("信息提交中");
            mDialogPro.setMessage("请稍候……");
            mDialogPro.show();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {

            Map<String, Object> resmap = new HashMap<>();
            try {
                resmap = httpHelper.alterAccountInof(param);
            } catch (Exception e) {
                e.printStackTrace();
                resmap = null;
            }

            return resmap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);

            mDialogPro.dismiss();

            if (stringObjectMap != null) {

                if ("000000".equalsIgnoreCase((String) stringObjectMap.get("result"))) {//成功
                    showSuccessMsg();
                } else {
                    showErrorMsg((String) stringObjectMap.get("msg"));
                }
            } else {
                showToast("请求失败，请重试");
            }
        }
    }

    /**
     * Loads the saved profile: "data" is parsed as JSON and its "essentialInfo" object is mapped
     * to MT1120RespData. On the first start this dialog is closed by GetBankListTask, which
     * dismisses the shared progress dialog.
     */
    private class QueryInfoTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialogPro.setTitle("查询中");
            mDialogPro.setMessage("请稍候……");
            mDialogPro.show();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> stringObjectMap = new HashMap<>();
            try {
                stringObjectMap = httpHelper.queryPersonalInfo();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return stringObjectMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);

            if (stringObjectMap != null) {
                if ("000000".equals(stringObjectMap.get("result"))) {

                    try {
                        JSONObject object = new JSONObject((String) stringObjectMap.get("data"));

                        Gson gson = new Gson();
                        mt1120RespData = gson.fromJson(object.getJSONObject("essentialInfo").toString(), MT1120RespData.class);

                        updateViewData();

                        // The image config is requested only after updateViewData, because parsing
                        // it chooses the company or personal array from isCompany.
                        new GetUploadImageConfigTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast("网络开小差了,请重试");
                }
            }
            // Signing status is queried whatever the profile result was.
            new SignInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Fetches which document photos are required; the "OPEN" object carries one array per account
     * kind, "QYFR" for companies and "ZRR" for persons, and the parsed configs replace
     * imgUploadConfigs before the slots are rebuilt.
     */
    private class GetUploadImageConfigTask extends AsyncTask<Void, Void, Map<String, Object>> {

        public GetUploadImageConfigTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, String> paramString = new HashMap<>();
            Map<String, Object> stringObjectMap1 = new HashMap<>();
            try {
                stringObjectMap1 = httpHelper.getUploadImageConfig(paramString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return stringObjectMap1;
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap1) {
            super.onPostExecute(stringObjectMap1);

            if (stringObjectMap1 != null) {

                if ("000000".equalsIgnoreCase((String) stringObjectMap1.get("result"))) {
                    String responseString = (String) stringObjectMap1.get("data");

                    try {
                        JSONObject object = new JSONObject(responseString);
                        // Clearing first keeps a repeated response from adding duplicate slots.
                        imgUploadConfigs.clear();

                        Gson gson = new Gson();
                        JSONArray array = null;
                        if (object.getJSONObject("OPEN") != null) {
                            if(isCompany){
                                array = object.getJSONObject("OPEN").getJSONArray("QYFR");
                            }else {
                                array = object.getJSONObject("OPEN").getJSONArray("ZRR");
                            }
                        }

                        // "OOO" is optional here; optJSONObject returns null instead of throwing
                        // when it is missing.
                        if (object.optJSONObject("OOO") != null) {
                            defaultReferrer =  object.getJSONObject("OOO").optString("141020", defaultReferrer);
                        }

                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                imgUploadConfigs.add(gson.fromJson(array.getJSONObject(i).toString(), MT1113RespImgConfigData.class));
                            }
                        }
                        buildUploadImageViews();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast((String) stringObjectMap1.get("msg"));
                }
            } else {
                Log.d(TAG, "开户证件照片配置信息获取失败 ");
            }
        }
    }

    /**
     * Loads the bank lookup list from the "values" array, replaces bankList and reapplies the
     * saved bank; it also dismisses the shared progress dialog.
     */
    private class GetBankListTask extends AsyncTask<Void, Void, Map<String, Object>> {

        public GetBankListTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, String> paramString = new HashMap<>();
            Map<String, Object> stringObjectMap1 = new HashMap<>();
            try {
                stringObjectMap1 = httpHelper.getBankList(paramString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return stringObjectMap1;
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);

            mDialogPro.dismiss();

            if (stringObjectMap != null) {

                if ("000000".equalsIgnoreCase((String) stringObjectMap.get("result"))) {
                    String responseString = (String) stringObjectMap.get("data");

                    try {
                        JSONObject object = new JSONObject(responseString);
                        bankList.clear();

                        Gson gson = new Gson();
                        JSONArray array = object.getJSONArray("values");
                        for (int i = 0; i < array.length(); i++) {
                            bankList.add(gson.fromJson(array.getJSONObject(i).toString(), MO1002RespData.class));
                        }

                        updateBankListView();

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
     * Loads the area tree from the "values" array into areaList and reapplies the saved area so
     * the label and mSelectAreaId are set.
     */
    private class GetAreaListTask extends AsyncTask<Void, Void, Map<String, Object>> {

        public GetAreaListTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, String> paramString = new HashMap<>();
            Map<String, Object> stringObjectMap1 = new HashMap<>();
            try {
                stringObjectMap1 = httpHelper.getAreaCodes(paramString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return stringObjectMap1;
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);

            if (stringObjectMap != null) {

                if ("000000".equalsIgnoreCase((String) stringObjectMap.get("result"))) {
                    String responseString = (String) stringObjectMap.get("data");

                    try {
                        JSONObject object = new JSONObject(responseString);
                        areaList.clear();

                        Gson gson = new Gson();
                        JSONArray array = object.getJSONArray("values");
                        for (int i = 0; i < array.length(); i++) {
                            areaList.add(gson.fromJson(array.getJSONObject(i).toString(), MO1000RespData.class));
                        }

                        updateAreaView();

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
     * Uploads one image either from a file path (compressed photos) or from raw bytes (the face
     * image), always tagged with its type id.
     */
    private class UploadImageAsyncTask extends AsyncTask<String, Void, String> {
        private String path;
        private String fileTypeId;
        private byte[] picBytes;

        public UploadImageAsyncTask(String path, String fileTypeId) {
            this.path = path;
            this.fileTypeId = fileTypeId;
        }
        public UploadImageAsyncTask(byte[] pic, String fileTypeId) {
            this.fileTypeId = fileTypeId;
            picBytes = pic;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The "401" upload shows no dialog of its own because idComparsion already shows one
            // that must stay until submission finishes.
            if(!"401".equalsIgnoreCase(fileTypeId)){
                mDialogPro.setTitle("图片上传中");
                mDialogPro.setMessage("请稍候……");
                mDialogPro.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // A failed request leaves an empty string, which fails JSON parsing in onPostExecute
            // and ends in the "upload failed" toast.
            String returnString = "";
            try {
                // A non-empty path wins; the byte array is used only by the second constructor,
                // which leaves path null.
                if(!TextUtils.isEmpty(path)){
                    returnString = HttpUtils.getInstance().uploadPicture(ATradeApp.SERVER+"/"+ATradeApp.MID_SERVICE+"/upload/open?index=", path, fileTypeId);
                }else if(picBytes != null){
                    returnString = HttpUtils.getInstance().uploadPicture(ATradeApp.SERVER+"/"+ATradeApp.MID_SERVICE+"/upload/open?index=", picBytes, fileTypeId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }

            return returnString;
        }

        @Override
        protected void onPostExecute(String stringObjectMap) {

            Log.d(TAG,"上传结果"+stringObjectMap);
            try {
                JSONObject object = new JSONObject(stringObjectMap);
                if ("000000".equalsIgnoreCase(object.getString("result"))) {

                    if((object.getJSONObject("data") != null) && object.getJSONObject("data").getJSONArray("values") != null){
                        JSONArray array = object.getJSONObject("data").getJSONArray("values");
                        if(array.length() > 0){
                            // The server path is taken from the first element of data.values, and
                            // later slot rebuilds load it through the read endpoint unless it
                            // starts with "http".
                            String value = array.getJSONObject(0).getString("path");

                            uploadedPath.put(fileTypeId, value);

                            // For the face image, a successful upload is the last step before
                            // sending the profile, so the dialog stays up for SubmitInfoTask.
                            if("401".equalsIgnoreCase(fileTypeId)){
                                new SubmitInfoTask(buildParams(isCompany)).execute();
                            }else  {
                                mDialogPro.dismiss();
                                if(curImageView != null){
                                    // The slot shows the local compressed file instead of
                                    // downloading the uploaded copy.
                                    Glide.with(PersonalInfoActivity.this).load(path).into(curImageView);
                                }
                            }

                        }
                    }
                }else {
                    showToast(object.getString("msg"));
                    mDialogPro.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("上传失败，请重试");
                mDialogPro.dismiss();
            }

            super.onPostExecute(stringObjectMap);
        }
    }

    /**
     * Compares the face image with the name and ID number typed in the form through PinganUtils,
     * and only uploads the face image when the similarity reaches the returned threshold.
     */
    private class IdComparsionTask extends AsyncTask<String, Void, String> {
        private String base64;
        private String fileTypeId;

        public IdComparsionTask(String base64, String fileTypeId) {
            this.base64 = base64;
            this.fileTypeId = fileTypeId;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String returnString = null;

            // The app's versionName is passed with the request; "3.0.0" is used if the package
            // lookup fails.
            String versionName;
            try {
                PackageManager manager = getPackageManager();
                PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "3.0.0";
                e.printStackTrace();
            }

            try {
                // An IOException leaves returnString null, which onPostExecute reports as a failed
                // comparison.
                returnString = PinganUtils.idCardComparison(getResources().getString(R.string.pingan_sdk_url), base64, etName.getText().toString(), etCardId.getText().toString(), versionName);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return returnString;
        }

        @Override
        protected void onPostExecute(final String stringObjectMap) {
            Log.e(TAG, "人证比对结果: "+stringObjectMap );

            if(TextUtils.isEmpty(stringObjectMap)){
                showToast("人证比对失败，请重试");
                mDialogPro.dismiss();
            }else {
                try {
                    JSONObject object = new JSONObject(stringObjectMap);
                    String code = object.getString("code");
                    // Only code "0" carries a result; any other code shows the server message
                    // followed by the text PinganUtils.errorMsgDesp gives for that code.
                    if("0".equalsIgnoreCase(code)){
                        similarity = object.getJSONObject("data").getDouble("similarity");
                        // optDouble yields NaN when the "1e-3" threshold is missing, and NaN fails
                        // the check below, so a missing threshold counts as a failed comparison.
                        double fp_thres_e3 = object.getJSONObject("data").getJSONObject("ref_thres").optDouble("1e-3");

                        // Example: similarity 0.82 against threshold 0.75 uploads the face image
                        // and continues; 0.70 stops with an error dialog, though similarity keeps
                        // the value received.
                        if(!Double.isNaN(fp_thres_e3) && (similarity >= fp_thres_e3)){
                            new UploadImageAsyncTask(BitmapUtil.bitmap2Bytes(BitmapUtil.base64Img2Bitmap(base64)), fileTypeId).execute();
                        }else {
                            mDialogPro.dismiss();
                            showErrorMsg("人证比对失败");
                        }

                    }else {
                        mDialogPro.dismiss();
                        showErrorMsg(object.getString("msg") + PinganUtils.errorMsgDesp(code));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("人证比对结果解析失败，请重试");
                    mDialogPro.dismiss();
                }
            }
            super.onPostExecute(stringObjectMap);
        }
    }

    //签约信息查询
    private class SignInfoTask extends AsyncTask<String, Void, Map<String,Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Queries the signing status with SYSID "M001"; unlike the other tasks, this call has no
         * try/catch around it.
         */
        @Override
        protected Map<String,Object> doInBackground(String... params) {
            Map<String,String> paramString = new HashMap<>();
            Map<String,Object> stringObjectMap1 = new HashMap<>();
            paramString.put("SYSID","M001");
            stringObjectMap1 = httpHelper.getSignInfo(paramString);
            return stringObjectMap1;
        }

        @Override
        protected void onPostExecute(Map<String,Object> stringObjectMap1) {
            super.onPostExecute(stringObjectMap1);

            // An empty map gives no feedback at all; with "000000" and SIGNSTATUS "3", the edit
            // button is hidden and the banner is replaced even if updateViewData had set a review
            // status.
            if(stringObjectMap1.size()>0){
                if ("000000".equals(stringObjectMap1.get("result"))) {
                    try {
                        JSONObject jsonObject = null;
                        jsonObject = new JSONObject(stringObjectMap1.get("data").toString());
                        if("3".equals(jsonObject.get("SIGNSTATUS").toString())){
                            tvFb.setVisibility(View.GONE);
                            tvStatus.setText("已签约，不允许修改资料!");
                            tvStatus.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(stringObjectMap1.get("msg").toString());
                }
            }

        }
    }

    /**
     * Non-cancellable; confirming sets RESULT_OK and closes the screen so the caller can tell that
     * the profile changed.
     */
    void showSuccessMsg(){
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("申请提交成功")
                .setPositiveButton("确定",(dialog, which)->{
                    dialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Non-cancellable; confirming only closes the dialog, so the form stays in edit mode for
     * corrections and another submit.
     */
    void showErrorMsg(String msg){
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定",(dialog, which)->{
                    dialog.dismiss();
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
