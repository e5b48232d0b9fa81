/*
 * Lets the user apply for part of a contract, or convert it to an agreement, from a field map
 * passed in the launching intent. onCreate sets up the system bars, binds the views and installs a
 * four-decimal input filter. onResume reads the intent extras and fills the labels. It then either
 * starts a background query that pre-fills the quantity, or installs a watcher that caps the typed
 * quantity and recomputes the amount. The submit button starts a second background task whose
 * request fields depend on the buy/sell flag and on the mode, and both tasks report through
 * dialogs.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合约转让或申请
 */
public class AtyContractApply extends AtyBase {
    public static final String TAG = "AtyContractApply";
    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.tv_ware_id)
    TextView tvWareId;
    @BindView(R.id.tv_ware_name)
    TextView tvWareName;
    @BindView(R.id.tv_set_price)
    TextView tvSetPrice;
    @BindView(R.id.tv_wset_num)
    TextView tvWsetNum;
    @BindView(R.id.tv_set_num)
    TextView tvSetNum;
    @BindView(R.id.tv_set_money)
    TextView tvSetMoney;
    @BindView(R.id.edt_input_num)
    EditText edtInputNum;
    @BindView(R.id.tv_current_set_money)
    TextView tvCurrentSetMoney;
    @BindView(R.id.btn_apply_for_transfer)
    Button btnApplyForTransfer;

    /**
     * All three come from intent extras in onResume and are read again by the click handler and
     * the submit task.
     */
    private String buyOrSal, applyOrTransfer ,mFrom;
    /**
     * Contract row from the intent's MAP extra; values such as WSETNUM, SETNUM and SETPRICE are
     * parsed as doubles wherever a quantity or amount is computed.
     */
    private Map<String, String> mapItem;
    /**
     * Kept so that onResume, which runs on each return to the screen, can remove the previous
     * watcher before adding a new one instead of stacking them.
     */
    private TextWatcher mInputWatcher;
    private static final int DEFAULT_DECIMAL_NUMBER = 4;

//限制输入小数位

    InputFilter[] inputFilter = new InputFilter[]{
            // 限制小数位数 4 位
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start,
                                           int end, Spanned dest, int dstart, int dend) {

                    String s = dest.toString();

                    // dest is the text before the edit and dend is where the replaced range ends.
                    // Once a dot is present, an edit ending five or more places after it is
                    // refused. From "1.2345" (dot at 1), typing at the end gives dend 6, and 6 − 1
                    // = 5, so it is rejected. From "1.234", dend 5 gives 4, so the fourth decimal
                    // is accepted. Edits ending at or before the dot always pass.
                    if (s.contains(".") && dend - s.indexOf(".") >= 5) {
                        // 若超过4位，则不接受输入
                        return "";
                    }
                    // Returning null keeps the typed text as it is.
                    return null;
                }
            }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent and tinted red. On Lollipop and
        // later this block still runs first, and then the next block clears the translucent flag
        // and makes the status bar transparent, with the layout drawn behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            // enable navigation bar tint
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        setContentView(R.layout.activity_buy_contract_opt);
        ButterKnife.bind(this);
        // onResume overwrites this title with the mode-specific one whenever an intent is present.
        txtTitle.setText("买方合同");
        edtInputNum.setFilters(inputFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            // OPT selects the mode: "applyfor" applies, and any other value converts. The same
            // field later decides the request fields in BuyContractOptAsyncTask.
            applyOrTransfer = getIntent().getExtras().getString("OPT");
            mFrom = getIntent().getExtras().getString("from");
            if ("applyfor".equals(applyOrTransfer)) {
                txtTitle.setText("合同申请");
            } else {
                txtTitle.setText("合同转协议");
            }
            buyOrSal = getIntent().getExtras().getString("BUYORSAL");
            mapItem = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();

            ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString());

            if (com.quarilia.mit_atrade.commons.util.map.UtilMap.mapContainName(mapItem, "WAREID"))
                tvWareId.setText(mapItem.get("WAREID"));
            if (com.quarilia.mit_atrade.commons.util.map.UtilMap.mapContainName(mapItem, "WARENAME"))
                tvWareName.setText(mapItem.get("WARENAME"));
            if (com.quarilia.mit_atrade.commons.util.map.UtilMap.mapContainName(mapItem, "SETPRICE")) {
                tvSetPrice.setText(UtilNumber.numBigDecimaStr(mapItem.get("SETPRICE"), 2));
            }

            if (com.quarilia.mit_atrade.commons.util.map.UtilMap.mapContainName(mapItem, "WSETNUM")) {
                tvWsetNum.setText(UtilNumber.numBigDecimaStr(mapItem.get("WSETNUM"), 2));
            }

            // ISOWHOLE "1" lets the user type a quantity. Any other value fixes the quantity at
            // WSETNUM and shows SETPRICE × WSETNUM, for example 12.5 × 40 = 500.
            if (com.quarilia.mit_atrade.commons.util.map.UtilMap.mapContainName(mapItem, "ISOWHOLE")) {
                if ("1".equals(mapItem.get("ISOWHOLE")))//ISOWHOLE:是否可整合 1：可，0：否
                    edtInputNum.setEnabled(true);
                else {//不可分割
                    edtInputNum.setText(mapItem.get("WSETNUM"));
                    tvCurrentSetMoney.setText(UtilArith.mul(UtilNumber.str2Double(mapItem.get("SETPRICE")),
                            UtilNumber.str2Double(mapItem.get("WSETNUM"))) + "");
                    edtInputNum.setEnabled(false);
                }
            }
            // Shows the quantity still open, which is WSETNUM minus SETNUM; with WSETNUM 100 and
            // SETNUM 30 the label shows 70.
            if (com.quarilia.mit_atrade.commons.util.map.UtilMap.mapContainName(mapItem, "SETNUM")) {
                tvSetNum.setText(UtilNumber.numBigDecimaStr(UtilArith.sub(UtilNumber.str2Double(mapItem.get("WSETNUM")),
                        UtilNumber.str2Double(mapItem.get("SETNUM"))) + "", 2));//保留两位小数
            }
            //自动输入
            if (!"0".equals(mapItem.get("PAYNUM")) && "1".equals(mapItem.get("PAYAGT"))) {
                if("sell".equals(mFrom))
                edtInputNum.setFocusable(true);
                else edtInputNum.setFocusable(false);
                new GetPayMoneyOrApplyNumberAsyncTask().execute(mapItem.get("WSETNO"));
            } else {
                if (mInputWatcher != null)
                    edtInputNum.removeTextChangedListener(mInputWatcher);
                // Caps the quantity at the open amount WSETNUM − SETNUM and keeps
                // tvCurrentSetMoney at SETPRICE × quantity; it does nothing unless the map has
                // both SETPRICE and SETNUM.
                mInputWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mapItem != null) {
                            if (mapItem.containsKey("SETPRICE")) {
                                if (mapItem.containsKey("SETNUM")) {
                                    double num = UtilArith.sub(UtilNumber.str2Double(mapItem.get("WSETNUM")), UtilNumber.str2Double(mapItem.get("SETNUM")));
                                    // Typing 80 when 70 is open replaces the text with 70 and
                                    // shows SETPRICE × 70. That setText fires this watcher again,
                                    // and since 70 is not above the cap, the else branch runs and
                                    // the recursion stops.
                                    if (UtilNumber.str2Double(s.toString().trim()) > num) {
                                        edtInputNum.setText(UtilNumber.numBigDecimaStr(num + "", 2));
                                        edtInputNum.setSelection(edtInputNum.getText().length());//把光标移到末位
                                        tvCurrentSetMoney.setText(UtilArith.mul(UtilNumber.str2Double(mapItem.get("SETPRICE")),
                                                num) + "");
                                    } else {
                                        tvCurrentSetMoney.setText(UtilArith.mul(UtilNumber.str2Double(mapItem.get("SETPRICE")),
                                                UtilNumber.str2Double(s.toString().trim())) + "");
                                    }
                                }

                            }
                        }
                    }
                };
                edtInputNum.addTextChangedListener(mInputWatcher);
            }
        }
    }

    @OnClick({R.id.ibtnBack, R.id.btn_apply_for_transfer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                finish();
                break;
            case R.id.btn_apply_for_transfer:
                // Only an empty quantity is refused here; no range check is made before the
                // request is sent.
                if (TextUtils.isEmpty(edtInputNum.getText().toString().trim())) {
                    showToast("请输入交收量");
                    return;
                }
                // The conversion path passes the displayed amount as a fourth argument. The task
                // reads param[3] only in that same mode, so both checks on applyOrTransfer must
                // stay in agreement.
                if ("applyfor".equals(applyOrTransfer)) {
                    new BuyContractOptAsyncTask().execute(mapItem.get("WSETNO"), edtInputNum.getText().toString().trim(), buyOrSal);
                } else {
                    new BuyContractOptAsyncTask().execute(mapItem.get("WSETNO"), edtInputNum.getText().toString().trim(), buyOrSal, tvCurrentSetMoney.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Sends one sub-contract request built from WSETNO, the quantity, the side and, for
     * conversion, the amount, then shows the outcome in a dialog.
     */
    private class BuyContractOptAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(String... param) {
            Map<String, Object> mapContractTradeRes = new HashMap<>();
            Map<String, Object> mapReqSetPara = null;
            mapReqSetPara = new HashMap<>();
            mapReqSetPara.put("WSETNO", param[0]);
            mapReqSetPara.put("SETNUM", param[1]);
            // buyOrSal "B" becomes side code "1", and any other value, including null, becomes
            // "2".
            if ("B".equals(buyOrSal)) {
                mapReqSetPara.put("AGT_BUYORSAL", "1");
            } else {
                mapReqSetPara.put("AGT_BUYORSAL", "2");
            }
            // Applying sends SETTLEFLAG "1", while conversion sends "3" together with AGT_MONEY.
            if ("applyfor".equals(applyOrTransfer)) {
                mapReqSetPara.put("SETTLEFLAG", "1");
            } else {
                mapReqSetPara.put("SETTLEFLAG", "3");
                mapReqSetPara.put("AGT_MONEY", param[3]);
            }

            try {
                // 申请子合同
                ContractAdapter adapter = new ContractAdapter();
                mapContractTradeRes = adapter.applyForSubContract(mapReqSetPara);
                // A null reply and a thrown exception both leave an empty map, which onPostExecute
                // reports as a failure instead of failing on size().
                if (mapContractTradeRes == null)
                    mapContractTradeRes = new HashMap<>();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return mapContractTradeRes;
        }


        @Override
        protected void onPostExecute(Map<String, Object> result) {
            if (result.size() > 0
                    && result.containsKey("STATE")) {
                com.quarilia.mit_atrade.commons.base.log.Log.e(TAG, "申请子合同响应结果：" + result.toString());

                // Only STATE "000000" counts as success; otherwise the server's MSG is shown when
                // present, and a generic failure text when it is not.
                if ("000000".equals(result
                        .get("STATE"))) {
                    myDialog(AtyContractApply.this, "申请成功！", true);
                    try {
                        JSONObject jsonObject = new JSONObject(result.get("DATAS").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (result.containsKey("MSG")) {
                        myDialog(AtyContractApply.this, result
                                .get("MSG").toString());
                    } else {
                        myDialog(AtyContractApply.this, "申请失败");
                    }
                }
            } else {
                myDialog(AtyContractApply.this, "申请失败");
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Asks the server for the quantity to pre-fill for contract WSETNO. On success it writes that
     * quantity into the input and the matching amount into tvCurrentSetMoney.
     */
    private class GetPayMoneyOrApplyNumberAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            Map<String, Object> respMap = new HashMap<>();
            Map<String, Object> reqMap = new HashMap<>();
            reqMap.put("WSETNO", strings[0]);
            try {
                // 查询付款金额或申请数量
                ContractAdapter adapter = new ContractAdapter();
                respMap = adapter.getPayMoneyOrApplyNumber(reqMap);
                // Uses the same empty-map fallback as the submit task, so a failed call ends in
                // the dialog branch.
                if (respMap == null)
                    respMap = new HashMap<>();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return respMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            if (result.size() > 0
                    && result.containsKey("STATE")) {
                Log.e(TAG, "主合同付款金额或申请数量查询响应结果：" + result.toString());

                if ("000000".equals(result
                        .get("STATE"))) {
                    try {
                        JSONObject object = new JSONObject(result.get("DATAS").toString());
                        // JSONObject.get throws JSONException when a key is absent, so a reply
                        // missing TRUEPRICE or TRUENUM falls to the catch and leaves the quantity
                        // and amount unchanged.
                        if (object.get("TRUEPRICE") != null) {
                            edtInputNum.setText(object.get("TRUENUM").toString());
                            edtInputNum.setSelection(edtInputNum.getText().length());//把光标移到末位
                            // The amount is TRUENUM × the full SETPRICE, not the two-decimal
                            // price shown on screen.
                            BigDecimal b1 = new BigDecimal(UtilNumber.DoubleValueOf(object.get("TRUENUM").toString()).doubleValue());
                            BigDecimal b2 = new BigDecimal(UtilNumber.str2Double(mapItem.get("SETPRICE")));
                            // For example, TRUENUM 3 and SETPRICE 12.345 give about 37.035 before
                            // numBigDecimaStr formats it for display.
                            double f1 = b1.multiply(b2).doubleValue();


                            tvCurrentSetMoney.setText(UtilNumber.numBigDecimaStr(f1));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    if (result.containsKey("MSG")) {
                        myDialog(AtyContractApply.this, result.get("MSG").toString());
                    } else {
                        myDialog(AtyContractApply.this, "合同付款金额查询失败");
                    }
                }
            } else {
                myDialog(AtyContractApply.this, "合同付款金额查询失败");
            }
            super.onPostExecute(result);
        }
    }
}
