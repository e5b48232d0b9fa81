/*
 * Runs a company bank-signing screen. It prefills a form from the JSON string held in
 * ATradeApp.detail, then looks up the card's opening bank and the bank list in background tasks.
 * The user picks company type, certificate category and certificate type from popups, and submit
 * checks each field before posting a signing request. Every network call goes through one
 * RegAdapter inside an AsyncTask; results come back on the UI thread and write shared fields such
 * as bankOpenName, branchId and cardIdType. A successful signing starts a payment-verification
 * check that may open a verification screen and then always closes this one.
 */
package com.quarilia.mit_atrade.banksign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtySearchBank;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.RegAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilDialog;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：企业签约
 * 功能描述：企业签约
 */
public class AtyFunds2BankSignCompany extends AtyBase {

    /**
     * Title bar whose height onCreate sets to the status bar height plus the title_bar_height
     * dimension, so the bar can sit under a transparent status bar.
     */
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    /**
     * Spacer view that onCreate sizes to exactly the status bar height.
     */
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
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
    @BindView(R.id.trade_btn_reg)
    Button tradeBtnReg;
    /**
     * cbGd and checkother act as one two-way choice: the listeners in onCreate keep exactly one of
     * them checked, and submit derives the SIGN parameter from cbGd alone.
     */
    @BindView(R.id.cb_gd)
    CheckBox cbGd;
    @BindView(R.id.cb_other)
    CheckBox checkother;
    /**
     * 功能描述:注册适配器 逻辑处理层
     */
    private RegAdapter mRegAdapter;
    /**
     * 功能描述:BankSignTask异步任务
     */
    private BankSignTask mBankSignTask;
    /**
     * 功能描述:基本信息异步任务
     */
    private BaseInfoTask mBaseInfoTask;
    /**
     * 账户
     */
    String bankAccount;
    /**
     * 资金密码
     **/
    String fundsPwd;
    /**
     * 授权标志 0勾 1不勾
     **/
    String sign = "0";
    /**
     * 联行号
     */
    String branchId = "";

    /**
     * Certificate number read from edCardNumber at submit time and sent as CARDID.
     */
    String cardNo;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    /**
     * 银行列表
     **/
    List<Map<String, String>> mBankList = new ArrayList<>();
    /**
     * Holds no data in the code shown; the bank list itself is kept in mBankList as id/name maps.
     */
    String[] bankList;
    /**
     * 开户银行ID
     **/
    String bankId = "";
    /**
     * 卡开户银行名称
     */
    String bankOpenName;
    /**
     * Not read or written by the methods shown.
     */
    String bankSubName;
    /**
     * 是否已查到开户银行
     */
    boolean isFind = false;

    /**
     * Code of the chosen certificate type, sent as CARDIDTYPE. It stays empty until getCardStr
     * maps "28" to "T" or the user picks a row in popupCardIdTypeSelect, and submit refuses to
     * proceed while it is empty.
     */
    String cardIdType = "";

    /**
     * 证件类型名称列表
     */
    private String[] cardTypeNameList;

    /**
     * 用于查询开户银行的银行账号
     */
    String cardBankName;
    /**
     * 自定义广播消息接收器对象
     */
    private MyBroadcastReceiver mBroadcastReceiver;

    /**
     * The name field is filled from UserInfo.getRealName(), and that same value is what submit
     * sends as FIRMNAME.
     */
    @BindView(R.id.ed_name)
    TextView edName;
    @BindView(R.id.ed_card_type)
    TextView tvCardIdType;
    @BindView(R.id.ed_card_number)
    TextView edCardNumber;
    @BindView(R.id.ed_bank_card_account)
    EditText edBankCardAccount;
    @BindView(R.id.ed_open_bank)
    EditText etOpenBank;
    @BindView(R.id.ed_funds_pwd)
    EditText etFundsPwd;
    @BindView(R.id.et_company_phone)
    EditText etCompanyPhone;
    @BindView(R.id.et_company_phone_area_code)
    EditText etCompanyPhoneAreaCode;
    /**
     * Agent phone comes from CONNPHONE in the prefill JSON and is sent as MOVETEL.
     */
    @BindView(R.id.et_agent_person_phone)
    TextView tvAgentPersonPhone;

    /**
     * llTax and llOrganization are only shown when certCategory is "1"; updateVisible toggles
     * them.
     */
    @BindView(R.id.ll_tax)
    View llTax;
    @BindView(R.id.et_tax_id)
    EditText etTaxId;
    @BindView(R.id.ll_organization)
    View llOrganization;
    @BindView(R.id.et_organization_id)
    EditText etOrganizationId;

    /**
     * Branch (interbank) number box. It is prefilled from BANKID, can be overwritten by KabiTask
     * with NEWBANKID, and is re-read into branchId at submit.
     */
    @BindView(R.id.et_bank_branch_id)
    EditText etBranchId;
    @BindView(R.id.tv_company_type)
    TextView tvCompanyType;
    @BindView(R.id.tv_company_cert_category)
    TextView tvCompanyCertCategory;
    @BindView(R.id.et_legal_person_name)
    EditText etLegalPersonName;
    @BindView(R.id.et_legal_person_card_id)
    EditText etLegalPersonCardId;
    @BindView(R.id.et_agent_person_name)
    EditText etAgentPersonName;
    @BindView(R.id.et_agent_person_card_id)
    EditText etAgentPersonCardId;
    /**
     * Code half of the pair chosen in popupCompanyTypeSelect; null until a choice is made, which
     * blocks submit.
     */
    private String companyType;
    /**
     * Code half of the pair chosen in popupCertCategorySelect; "1" switches on the tax and
     * organization fields both in the form and in JSONDATA.
     */
    private String certCategory;

    /**
     * Current user record. Submit and CheckNeedPaymentVerifyTask read its name, virtual number,
     * firm kind and firm id.
     */
    private UserInfo mUserInfo;
    /**
     * Raw JSON text copied from ATradeApp.detail in onCreate and parsed there for prefilling.
     */
    private String detail = "";

    /**
     * Set by getCardStr to the title it found; not read elsewhere in the code shown.
     */
    private String cardTyeStr = "";
    /**
     * 存储解析的卡开户银行信息
     */
    private Map<String, String> _resultMap = new HashMap<String, String>();
    /**
     * 证件类型列表
     */
    private List<Map<String, String>> cardIdTypeList = new ArrayList<Map<String, String>>(8);


    /**
     * Sets up views and services in a fixed order. initTypeList must run before getCardStr,
     * because getCardStr searches cardIdTypeList. mUserInfo must be set before edName is filled
     * and before any task reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds2_bank_sign_company);
        ButterKnife.bind(this);
        // Fills the four certificate-type rows now, since both the prefill lookup and the type
        // popup depend on them.
        initTypeList();
        // Example: a 24px status bar and a 48px title_bar_height make the spacer 24px and the
        // title bar 72px.
        int barHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = barHeight;
        mLlEmpty.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = mLlTitleBar.getLayoutParams();
        float titleBarHeight = getResources().getDimension(R.dimen.title_bar_height);
        layoutParams1.height = barHeight + (int) titleBarHeight;
        mLlTitleBar.setLayoutParams(layoutParams1);
        // Called after the heights are set, so the enlarged title bar can extend under the
        // now-transparent status bar.
        setTopBarTransparent();

        mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        cardTypeNameList = getResources().getStringArray(R.array.card_type_company);
        mRegAdapter = new RegAdapter();

        // Listens only for the "bank" action; the receiver copies BRANCHID from the broadcast's
        // map into branchId.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("bank");
        // From API 33 a receiver registered at runtime must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Older releases use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }

        detail = ATradeApp.detail;
        edName.setText(mUserInfo.getRealName());

        tradeTvTitle.setText("企业签约");

        // If detail is not valid JSON, everything in this block is skipped: no prefill, no
        // KabiTask, no bank list load and no updateVisible call.
        try {
            Log.e("AtyBankSign", "########1" + detail);
            JSONObject jsonParam = new JSONObject(detail);
            // Only "28" is translated here (to "T"). Other codes leave cardIdType empty at this
            // point, so the label stays blank.
            tvCardIdType.setText(getCardStr(jsonParam.optString("CARDIDTYPE", "")));

            edCardNumber.setText(jsonParam.optString("idNumber"));
            edBankCardAccount.setText(jsonParam.optString("BANKACCTNO", ""));
            // The prefilled account number also becomes the query key for the opening-bank lookup
            // started just below.
            cardBankName = jsonParam.optString("BANKACCTNO", "");
            tvAgentPersonPhone.setText(jsonParam.optString("CONNPHONE", ""));
            bankOpenName = jsonParam.optString("BANKNAME", "");
            etOpenBank.setText(bankOpenName);
            etLegalPersonName.setText(jsonParam.optString("RIGHTPERSON", ""));

            // Prefilled branch number. KabiTask may replace the box's text later, and submit
            // re-reads the box anyway.
            branchId = jsonParam.optString("BANKID", "");
            etBranchId.setText(branchId);
            // Starts the opening-bank lookup with cardBankName. When the lookup succeeds, it
            // overwrites the bank name and branch boxes filled above.
            new KabiTask().execute();
            // Loads the bank list into mBankList in the background.
            getBase();
            // certCategory is still null here, so this hides the tax and organization rows.
            updateVisible();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        edBankCardAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text of 8 or more characters is taken as a new account to look up. It
                // clears isFind and updates cardBankName, but does not start a new KabiTask
                // itself.
                if (s.toString().length() >= 8) {
                    isFind = false;
                    cardBankName = s.toString();
                }
            }
        });



        // Keeps the two boxes mutually exclusive. Unchecking cbGd checks checkother and sets sign
        // to "1". setChecked only fires the other listener when its state actually changes, so the
        // pair settles after one round.
        cbGd.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                checkother.setChecked(false);
                sign = "0";
            } else {
                checkother.setChecked(true);
                sign = "1";
            }
        });

        // Mirror of the cbGd listener: checking checkother sets sign "1", and unchecking it
        // re-checks cbGd with sign "0".
        checkother.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                cbGd.setChecked(false);
                sign = "1";
            } else {
                sign = "0";
                cbGd.setChecked(true);
            }
        });

        tvCompanyType.setOnClickListener(view -> popupCompanyTypeSelect());
        tvCompanyCertCategory.setOnClickListener(view -> popupCertCategorySelect());
        tvCardIdType.setOnClickListener(view -> popupCardIdTypeSelect());

    }

    /**
     * List order is the row order in popupCardIdTypeSelect, and the popup maps a tapped position
     * straight back into this list. Each map holds a display "title" and the "value" code sent as
     * CARDIDTYPE.
     */
    void initTypeList() {
        cardIdTypeList.add(new HashMap<String, String>() {{
            put("title", getString(R.string.txt_other));
            put("value", "0");
        }});
        cardIdTypeList.add(new HashMap<String, String>() {{
            put("title", "统一社会信用代码");
            put("value", "T");
        }});
        cardIdTypeList.add(new HashMap<String, String>() {{
            put("title", "组织机构代码");
            put("value", "8");
        }});
        cardIdTypeList.add(new HashMap<String, String>() {{
            put("title", "营业执照");
            put("value", "9");
        }});
    }

    /**
     * The back button finishes the screen. The register button checks the fields in a fixed order,
     * stops at the first empty one with a toast, and only when all pass builds the request and
     * calls postSign.
     */
    @OnClick({R.id.trade_ibtn_back, R.id.trade_btn_reg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                finish();
                break;
            case R.id.trade_btn_reg:
                // The account, certificate number, opening bank, password, branch number,
                // legal-person, agent and tax fields are trimmed, so blank-only input counts as
                // empty. The two phone fields are taken as typed.
                bankAccount = edBankCardAccount.getText().toString().trim();
                if (TextUtils.isEmpty(bankAccount)) {
                    showToast("请输入银行账号");
                    return;
                }
                cardNo = edCardNumber.getText().toString().trim();
                if (TextUtils.isEmpty(cardNo)) {
                    showToast("请输入证件号码");
                    return;
                }
                if (TextUtils.isEmpty(companyType)) {
                    showToast("请选择企业主体类型");
                    return;
                }
                if (TextUtils.isEmpty(certCategory)) {
                    showToast("请选择企业证件类别");
                    return;
                }
                bankOpenName = etOpenBank.getText().toString().trim();
                if (TextUtils.isEmpty(bankOpenName)) {
                    showToast("请输入开户银行");
                    return;
                }
                if (TextUtils.isEmpty(cardIdType)) {
                    showToast("请选择企业证件类型");
                    return;
                }
                fundsPwd = etFundsPwd.getText().toString().trim();
                if (TextUtils.isEmpty(fundsPwd)) {
                    showToast("请输入资金密码");
                    return;
                }
                String companyPhoneAreaCode = etCompanyPhoneAreaCode.getText().toString();
                if (TextUtils.isEmpty(companyPhoneAreaCode)) {
                    showToast("请输入企业联系电话区号");
                    return;
                }
                String companyPhone = etCompanyPhone.getText().toString();
                if (TextUtils.isEmpty(companyPhone)) {
                    showToast("请输入企业联系电话");
                    return;
                }
                // Taken from the box rather than the branchId field, so whatever is shown
                // (prefill, KabiTask result or user edit) is what gets sent.
                branchId = etBranchId.getText().toString().trim();
                if (TextUtils.isEmpty(branchId)) {
                    showToast("请输入联行号");
                    return;
                }
                String taxId = etTaxId.getText().toString().trim();
                String organizationId = etOrganizationId.getText().toString().trim();
                // Tax and organization numbers are required only for category "1", matching the
                // rows updateVisible shows; otherwise they are neither checked nor sent.
                if ("1".equalsIgnoreCase(certCategory)) {
                    if (TextUtils.isEmpty(taxId)) {
                        showToast("请输入税务登记号");
                        return;
                    }
                    if (TextUtils.isEmpty(organizationId)) {
                        showToast("请输入组织机构代买");
                        return;
                    }
                }
                String legalPersonName = etLegalPersonName.getText().toString().trim();
                String legalPersonCardId = etLegalPersonCardId.getText().toString().trim();
                if (TextUtils.isEmpty(legalPersonName)) {
                    showToast("请输入法人姓名");
                    return;
                }
                if (TextUtils.isEmpty(legalPersonCardId)) {
                    showToast("请输入法人身份证号码");
                    return;
                }
                String agentPersonName = etAgentPersonName.getText().toString().trim();
                String agentPersonCardId = etAgentPersonCardId.getText().toString().trim();
                if (TextUtils.isEmpty(agentPersonName)) {
                    showToast("请输入经办人姓名");
                    return;
                }
                if (TextUtils.isEmpty(agentPersonCardId)) {
                    showToast("请输入经办人身份证号码");
                    return;
                }
                String agentPersonPhone = tvAgentPersonPhone.getText().toString().trim();
                if (TextUtils.isEmpty(agentPersonPhone)) {
                    showToast("请输入经办人手机号");
                    return;
                }


                // Fixed literals in this map are sent unchanged on every request. Only the
                // user-entered values and the UserInfo values vary.
                Map<String, String> requestParams = new HashMap<String, String>(64);
                requestParams.put("SYSID", "M001");
                requestParams.put("CUSTBANKACCTNO", bankAccount);
                requestParams.put("CUSTMONEYPWD", fundsPwd);
                requestParams.put("BUSINTYPE", "0");
                requestParams.put("MONEYSTY", "0");
                requestParams.put("MONEYTYPE", "0");
                requestParams.put("CHANGEMONEY", "0");
                // Read from the checkbox itself at submit time: checked gives "0", unchecked gives
                // "1".
                String SIGN = cbGd.isChecked() ? "0" : "1";
                requestParams.put("SIGN", SIGN);
                requestParams.put("FIRMNAME", mUserInfo.getRealName());
                String virTualNo = mUserInfo.getVirTualNo();
                // An empty virtual number falls back to the same literal used for BANKIDIN.
                requestParams.put("FIRMBANKNO", TextUtils.isEmpty(virTualNo) ? "076" : virTualNo);
                // The same branch number goes out twice, as BANKSUBID and as RELBANKID.
                requestParams.put("BANKSUBID", branchId); // 银行分支代号
                requestParams.put("CUSTOPENTYPE", mUserInfo.getFirmKind());
                requestParams.put("BANKIDIN", "076");
                requestParams.put("ACCBANKNAME", bankOpenName);
                requestParams.put("CARDIDTYPE", cardIdType); //证件类型  0-其他、10-居民身份证、21-学生证、22-临时居民身份证、23-军人证、24-武警证、25-临时身份证、26-警官证、27-回乡证、28-组织机构代码、2b-护照、2c-外国人居留证、2d-港澳台居民往来大陆通行证、2e-港澳往来大陆通行证、2f-台湾来往大陆通行证、9-营业执照、W-税务登记证、Z-其他证件
                requestParams.put("CARDID", cardNo);
                requestParams.put("ACCTTYPE","0");
                requestParams.put("SIGNTYPE","0");

                requestParams.put("RELBANKID", branchId);//联行号
                // Area code and number are joined with a hyphen; for example "021" and "12345678"
                // become "021-12345678".
                requestParams.put("TELNO", companyPhoneAreaCode + "-" + companyPhone);
                requestParams.put("MOVETEL", agentPersonPhone);


                // Company details travel as a nested JSON string under JSONDATA. taxregno and
                // orgno are added only when certCategory is "1".
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("corptype", companyType);
                    jsonObject.put("openliccmii", "0");
                    jsonObject.put("corpidkind", certCategory);
                    if ("1".equalsIgnoreCase(certCategory)) {
                        jsonObject.put("taxregno", taxId);
                        jsonObject.put("orgno", organizationId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestParams.put("JSONDATA", jsonObject.toString());

                requestParams.put("LEGLNAME", legalPersonName);
                requestParams.put("LEGLCARDID", legalPersonCardId);
                requestParams.put("RELCARDIDTYPE", "1");
                requestParams.put("LEGLCARDIDTYPE", "1");
                requestParams.put("RELNAME", agentPersonName);
                requestParams.put("RELCARDID", agentPersonCardId);


                // Starts the signing request; the progress dialog stays up until
                // BankSignTask.onPostExecute.
                postSign(requestParams);

                break;
        }
    }

    /**
     * Unregisters the receiver registered in onCreate, then nulls it so a repeat call does not
     * unregister twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }


    /**
     * 把银行列表展示出来
     */
    @SuppressWarnings({"deprecation", "rawtypes"})
    private void popupBankListSelect() {
        // Shows mBankList, which BaseInfoTask fills, in a full-screen popup. A tapped row copies
        // its "id" and "name" into bankId and bankOpenName and closes the popup. The list is
        // whatever has loaded so far, so it can be empty if the load has not finished.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_buy_or_sal_select, null);
        contentView.getBackground().setAlpha(100);
        TextView tview_tips_title = (TextView) contentView
                .findViewById(R.id.tw_problem_select_title);
        tview_tips_title.setVisibility(View.VISIBLE);
        tview_tips_title.setText(R.string.selcet_bank_list);
        // The popup is full-screen and has no built-in focus. The settings below make it focusable
        // and ignore touches outside, so it closes through a row tap or the cancel button.
        final PopupWindow pop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        SimpleAdapter adapter = new SimpleAdapter(this, mBankList,
                R.layout.tw_problem_list_item, new String[]{"id", "name"},
                new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView lview_problem = (ListView) contentView
                .findViewById(R.id.lview_problem_list);
        lview_problem.setAdapter(adapter);
        lview_problem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                bankId = mBankList.get(position).get("id");
                bankOpenName = mBankList.get(position).get("name");
                pop.dismiss();

            }
        });
        // 关闭窗口
        Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(v -> pop.dismiss());
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        // showAtLocation uses the anchor view only for its window; the popup's position comes from
        // the BOTTOM gravity with zero offsets.
        pop.showAtLocation((View) findViewById(R.id.ed_open_bank), Gravity.BOTTOM,
                0, 0);
        pop.update();
    }

    /**
     * Same popup pattern as the bank list. Rows come from TypeConfigUtil.COMPANY_TYPE_LIST, and a
     * pick stores the pair's first value as companyType and shows its second value as the label.
     */
    private void popupCompanyTypeSelect() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_buy_or_sal_select, null);
        contentView.getBackground().setAlpha(100);
        TextView tview_tips_title = (TextView) contentView
                .findViewById(R.id.tw_problem_select_title);
        tview_tips_title.setVisibility(View.VISIBLE);
        tview_tips_title.setText("请选择企业主体类型");
        final PopupWindow pop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, TypeConfigUtil.COMPANY_TYPE_LIST);
        ListView lview_problem = (ListView) contentView
                .findViewById(R.id.lview_problem_list);
        lview_problem.setAdapter(adapter);
        lview_problem.setOnItemClickListener((parent, itemView, position, id) -> {
            companyType = TypeConfigUtil.COMPANY_TYPE_LIST.get(position).first;
            tvCompanyType.setText(TypeConfigUtil.COMPANY_TYPE_LIST.get(position).second);
            pop.dismiss();
        });
        // 关闭窗口
        Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(v -> pop.dismiss());
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.showAtLocation((View) findViewById(R.id.ed_open_bank), Gravity.BOTTOM,
                0, 0);
        pop.update();
    }

    /**
     * Like the company-type popup, but over COMPANY_CERT_CATEGORY_LIST. It stores certCategory and
     * then calls updateVisible, so choosing "1" reveals the tax and organization rows at once.
     */
    private void popupCertCategorySelect() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_buy_or_sal_select, null);
        contentView.getBackground().setAlpha(100);
        TextView tview_tips_title = (TextView) contentView
                .findViewById(R.id.tw_problem_select_title);
        tview_tips_title.setVisibility(View.VISIBLE);
        tview_tips_title.setText("请选择企业证件类别");
        final PopupWindow pop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, TypeConfigUtil.COMPANY_CERT_CATEGORY_LIST);
        ListView lview_problem = (ListView) contentView
                .findViewById(R.id.lview_problem_list);
        lview_problem.setAdapter(adapter);
        lview_problem.setOnItemClickListener((parent, itemView, position, id) -> {
            certCategory = TypeConfigUtil.COMPANY_CERT_CATEGORY_LIST.get(position).first;
            tvCompanyCertCategory.setText(TypeConfigUtil.COMPANY_CERT_CATEGORY_LIST.get(position).second);
            // Must follow the certCategory assignment, since updateVisible reads the new value.
            updateVisible();
            pop.dismiss();
        });
        // 关闭窗口
        Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(v -> pop.dismiss());
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.showAtLocation((View) findViewById(R.id.ed_open_bank), Gravity.BOTTOM,
                0, 0);
        pop.update();
    }


    /**
     * 把企业证件类型列表展示出来
     */
    @SuppressWarnings({"deprecation", "rawtypes"})
    private void popupCardIdTypeSelect() {
        // Lists the four cardIdTypeList entries, showing each code next to its title. A tap sets
        // cardIdType to the row's value and shows its title; this is the only way to set a type
        // other than the "28"→"T" prefill.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_buy_or_sal_select, null);
        contentView.getBackground().setAlpha(100);
        TextView tview_tips_title = (TextView) contentView
                .findViewById(R.id.tw_problem_select_title);
        tview_tips_title.setVisibility(View.VISIBLE);
        tview_tips_title.setText("请选择企业证件类型");
        final PopupWindow pop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        SimpleAdapter adapter = new SimpleAdapter(this, cardIdTypeList,
                R.layout.tw_problem_list_item, new String[]{"value", "title"},
                new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView lview_problem = (ListView) contentView
                .findViewById(R.id.lview_problem_list);
        lview_problem.setAdapter(adapter);
        lview_problem.setOnItemClickListener((parent, itemView, position, id) -> {
            cardIdType = cardIdTypeList.get(position).get("value");
            tvCardIdType.setText(cardIdTypeList.get(position).get("title"));
            pop.dismiss();
        });
        // 关闭窗口
        Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(v -> pop.dismiss());
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.showAtLocation((View) findViewById(R.id.ed_open_bank), Gravity.BOTTOM,
                0, 0);
        pop.update();
    }

    /**
     * "1".equalsIgnoreCase handles a null certCategory and returns false, so before any choice
     * both rows are GONE and take no space.
     */
    private void updateVisible() {
        if ("1".equalsIgnoreCase(certCategory)) {
            llTax.setVisibility(View.VISIBLE);
            llOrganization.setVisibility(View.VISIBLE);
        } else {
            llTax.setVisibility(View.GONE);
            llOrganization.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到卡开户银行
     */
    private void goSubBank() {
        // Opens AtySearchBank with the current bankOpenName as the "bank_name" extra.
        Intent intent = new Intent();
        intent.setClass(this, AtySearchBank.class);
        intent.putExtra("bank_name", bankOpenName);
        startActivity(intent);
    }

    /**
     * 根据用户所填写的信息签约
     *
     * @param rqstParams 用户输入的信息
     */
    private void postSign(Map<String, String> rqstParams) {
        // The dialog is shown before the status check, so it also appears when a request is
        // already running.
        UtilDialog.showProgressDialog(this, "签约中");
        // An AsyncTask runs only once. A PENDING task is started, a RUNNING one is left alone and
        // the new params are not sent, and a FINISHED one is replaced by a new task built from the
        // current params.
        if (mBankSignTask == null) {
            mBankSignTask = new BankSignTask(rqstParams);
        }

        if (mBankSignTask.getStatus() == AsyncTask.Status.PENDING) {
            mBankSignTask.execute();
        } else if (mBankSignTask.getStatus() == AsyncTask.Status.RUNNING) {

        } else if (mBankSignTask.getStatus() == AsyncTask.Status.FINISHED) {
            mBankSignTask = new BankSignTask(rqstParams);
            mBankSignTask.execute();
        }

    }


    /**
     * 根据证件类型代码取得证件类型名称
     *
     * @param in 证件类型代码
     * @return 证件类型名称，找不到时为空串
     */
    private String getCardStr(String in) {
        // Example: in "28" sets cardIdType to "T", which matches the second entry, so the result
        // is "统一社会信用代码". For any other input the search uses the cardIdType already held, and with
        // the empty starting value no entry matches and "" is returned.
        String show_num = "";
        if ("28".equalsIgnoreCase(in)) {
            cardIdType = "T";
        }
        for (int i = 0; i < cardIdTypeList.size(); i++) {
            if (cardIdType.equals(cardIdTypeList.get(i).get("value"))) {
                show_num = cardIdTypeList.get(i).get("title");
                cardTyeStr = cardIdTypeList.get(i).get("title");
                break;
            }
        }
        return show_num;
    }

    /**
     * 获取银行列表
     */
    private void getBase() {
        // Same reuse rule as postSign: run when pending, skip when running, recreate once
        // finished.
        if (mBaseInfoTask == null) {
            mBaseInfoTask = new BaseInfoTask();
        }

        if (mBaseInfoTask.getStatus() == AsyncTask.Status.PENDING) {
            mBaseInfoTask.execute();
        } else if (mBaseInfoTask.getStatus() == AsyncTask.Status.RUNNING) {

        } else if (mBaseInfoTask.getStatus() == AsyncTask.Status.FINISHED) {
            mBaseInfoTask = new BaseInfoTask();
            mBaseInfoTask.execute();
        }
    }

    /**
     * 签约网络任务
     */
    private class BankSignTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Built once per task; postSign creates a new task whenever it needs different params.
         */
        private Map<String, String> requestParams;

        public BankSignTask(Map<String, String> rqstParams) {
            this.requestParams = rqstParams;
        }

        /**
         * <p>初始化工作</p>
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * <p>
         * 签约，与服务器进行交互
         * </p>
         */
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Runs on a worker thread; orderSign performs the signing request with the map built
            // at submit.
            return mRegAdapter.orderSign(requestParams);
        }

        @Override
        protected void onPostExecute(Map<String, Object> rspnParams) {
            // The dialog is closed first, so it closes whether signing succeeds or fails.
            UtilDialog.dissProgressDialog();
            super.onPostExecute(rspnParams);
            // Only a result of "000000" goes on to the payment-verification check. Any other
            // result shows the returned msg and closes the screen.
            if ("000000".equals(rspnParams.get("result"))) {

                new CheckNeedPaymentVerifyTask().execute();
            } else {
                showToast((String) rspnParams.get("msg"));
                finish();
            }
        }
    }


    // 获取基本信息
    private class BaseInfoTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * <p>初始化工作</p>
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * <p>
         * 获取基本信息
         * </p>
         * <p>
         * 会跟服务器已经产生交互的工作都是在此函数内
         * </p>
         */
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // The bank-list query is sent with an empty parameter map; responseParams is never
            // filled or returned.
            Map<String, String> requestParams = new HashMap<>();
            Map<String, Object> responseParams = new HashMap<>();
            return mRegAdapter.getBankAllInfo(requestParams);
        }

        @Override
        protected void onPostExecute(Map<String, Object> rspnParams) {
            super.onPostExecute(rspnParams);
            // On "000000", data is parsed as a JSON array whose objects each need BRANCHID and
            // BANKNAME. A missing key throws, and parsing stops with the rows added so far kept.
            if ("000000".equals(rspnParams.get("result"))) {
                try {
                    JSONArray jsonArray = new JSONArray(rspnParams.get("data").toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, String> params = new HashMap<>();
                        params.put("id", jsonObject.getString("BRANCHID"));
                        params.put("name", jsonObject.getString("BANKNAME"));
                        // Rows are appended and the list is never cleared, so a second run adds
                        // its rows after the first run's.
                        mBankList.add(params);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //查询卡开户银行
    private class KabiTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * <p>初始化工作</p>
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * <p>
         * 查询卡开户银行，与服务器进行交互
         * </p>
         */
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Looks up the bank for cardBankName, which onCreate takes from the prefill and the
            // text watcher updates.
            Map<String, String> requestParams = new HashMap<>(8);

            requestParams.put("CUSTBANKACCTNO", cardBankName);
            return mRegAdapter.getKabi(requestParams);
        }

        @Override
        protected void onPostExecute(Map<String, Object> rspnParams) {
            super.onPostExecute(rspnParams);
            // On "000000", data must be a JSON object. optString gives "" for missing keys, so the
            // boxes may be blanked rather than left untouched.
            if ("000000".equals(rspnParams.get("result"))) {
                try {
                    JSONObject jsonObject = new JSONObject(rspnParams.get("data").toString());
                    bankOpenName = jsonObject.optString("BANKNAME");
                    etOpenBank.setText(bankOpenName);
                    etBranchId.setText(jsonObject.optString("NEWBANKID"));
                    // Marks the opening bank as found; the text watcher resets this when a new
                    // account of 8 or more characters is typed.
                    isFind = true;

                    // When the returned bank name lacks the literal checked here, authorization
                    // flips to the other box, which sets sign to "1" through the listeners.
                    if (!bankOpenName.contains("苏宁")) {
                        checkother.setChecked(true);
                        cbGd.setChecked(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * <li>功能描述：接收自定义广播的接收器</li>
     *
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract the data.
            if (intent.getAction().equals("bank")) {
                // The "map" extra is cast to Map<String, String> without a check; its BRANCHID
                // replaces branchId, and a missing key makes branchId null.
                _resultMap = (Map<String, String>) intent.getExtras().get("map");


                branchId  = _resultMap.get("BRANCHID");

            }
        }


    }


    /**
     * Runs only after a successful signing. It asks whether payment verification is needed, opens
     * AtyPaymentVerify when it is, and closes this screen in every case.
     */
    private class CheckNeedPaymentVerifyTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * <p>初始化工作</p>
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {

            // fundsPwd is the password captured at submit; the firm id comes from mUserInfo and
            // BANKID is a fixed literal.
            Map<String, String> requestParams = new HashMap<>(8);

            requestParams.put("CUSTTRADEID", mUserInfo.getFirmId());
            requestParams.put("CUSTMONEYPWD", fundsPwd);
            requestParams.put("BANKID", "076");

            return mRegAdapter.checkNeedPaymentVerify(requestParams);
        }

        @Override
        protected void onPostExecute(Map<String, Object> rspnParams) {
            super.onPostExecute(rspnParams);

            if ("000000".equals(rspnParams.get("result"))) {
                try {
                    // Two levels of parsing: data is a JSON object whose JSONDATA string is itself
                    // JSON holding payact. A missing JSONDATA becomes "", which fails to parse, so
                    // the catch skips the verification screen.
                    JSONObject jsonParam = new JSONObject(rspnParams.get("data").toString());
                    String jsonData = jsonParam.optString("JSONDATA");
                    String bankAccount = jsonParam.optString("CUSTBANKACCTNO", "");
                    JSONObject jsonDataParam = new JSONObject(jsonData);
                    String payact = jsonDataParam.optString("payact");
                    // Example: payact "3" opens AtyPaymentVerify with the account from the
                    // response; "1" or an empty value opens nothing.
                    if ("0".equalsIgnoreCase(payact) || "3".equalsIgnoreCase(payact)) {
                        Intent intent = new Intent();
                        intent.setClass(AtyFunds2BankSignCompany.this, AtyPaymentVerify.class);
                        intent.putExtra("bankAccount",bankAccount);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                showToast((String) rspnParams.get("msg"));

            }
            // Runs after both the success and error branches, so this screen closes whether or not
            // the verification screen was started.
            finish();
        }
    }
}
