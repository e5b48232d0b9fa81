/*
 * Shows one contract from the "MAP" intent extra and lets the user submit either a sub-contract
 * application (OPT "applyfor") or a contract-to-agreement transfer. onCreate sets up the window
 * and a watcher on the quantity field. onResume reads the extras into fields, fills the labels and
 * wires three radio buttons that set agtBuyOrSal and the amount field. The watcher checks that
 * _mapItem is set before it acts. Tapping the apply button starts BuyContractOptAsyncTask, which
 * sends the request through ContractAdapter off the main thread and shows a dialog with the
 * outcome.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyContractTransfer extends AtyBase {
    public static final String TAG = AtyContractTransfer.class.getSimpleName();
    /**
     * Taken from the "BUYORSAL" extra and sent as the third task parameter, but only on the
     * application path.
     */
    private String buyOrSal;//申请买卖方向
    /**
     * "1" means the buyer receives money and "2" means the seller pays. It is set by the radio
     * listeners, reset to "0" on every resume and sent as the third task parameter on the transfer
     * path.
     */
    private String agtBuyOrSal;//协议买卖方向  0：无偿转让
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
    EditText tvCurrentSetMoney;
    @BindView(R.id.btn_apply_for_transfer)
    Button btnApplyForTransfer;
    /**
     * "applyfor" selects the application path for both the title and the submit button; any other
     * value, including null, takes the transfer path.
     */
    private String applyOrTransfer;//判断是合同申请还是合同转协议
    /**
     * Replaced from the intent on every onResume and null before the first one, which is why the
     * quantity watcher tests it for null.
     */
    private Map<String, String> _mapItem;//申请合同信息
    @BindView(R.id.rbtn_none)
    RadioButton rbtnNone;
    @BindView(R.id.rbtn_back_buy_money)
    RadioButton rbtnBackBuyMoney;
    @BindView(R.id.rbtn_pay_sale_money)
    RadioButton rbtnPaySaleMoney;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and 20 the status bar is made translucent and tinted red; on API 21 and above
        // the translucent flag is cleared again and the content is laid out under a transparent
        // status bar that the window draws itself.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.red);
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        setContentView(R.layout.activity_contract_transfer);
        // Must follow setContentView, because the generated binding searches the decor view; every
        // @BindView field is null until this runs.
        ButterKnife.bind(this);
        txtTitle.setText("买方合同");
        edtInputNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the typed quantity at the remaining amount, WSETNUM minus SETNUM, and for
                // paid transfers shows SETPRICE times the quantity. For example, with WSETNUM 100,
                // SETNUM 30 and SETPRICE 5, typing 80 exceeds 70, so the field is reset to 70 and
                // the amount becomes 350; typing 20 shows an amount of 100.
                if (_mapItem != null) {
                    if (_mapItem.containsKey("SETPRICE") && _mapItem.containsKey("SETNUM")) {
                        double sub = UtilArith.sub(UtilNumber.str2Double(_mapItem.get("WSETNUM")), UtilNumber.str2Double(_mapItem.get("SETNUM")));
                        if(UtilNumber.str2Double(s.toString().trim()) > sub){
                            //如果输入值大于剩余可转让量，以剩余可转让量为准
                            edtInputNum.setText(UtilNumber.numBigDecimaStr(sub + "",2));
                            // When agtBuyOrSal is "0" the amount field keeps the 0 set by the
                            // free-transfer default.
                            if (!"0".equals(agtBuyOrSal)){
                                //有偿转让时才显示收款/付款金额
                                tvCurrentSetMoney.setText("" + (UtilArith.mul(UtilNumber.str2Double(_mapItem.get("SETPRICE")), sub)));
                            }
                        }else{
                            if (!"0".equals(agtBuyOrSal)){
                                //有偿转让时才显示收款/付款金额
                                tvCurrentSetMoney.setText("" + (UtilArith.mul(UtilNumber.str2Double(_mapItem.get("SETPRICE")), UtilNumber.str2Double(s.toString().trim()))));
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getIntent() != null) {
            // The extras are read again on every resume, so the screen is rebuilt from the intent
            // each time it comes back to the front.
            applyOrTransfer = getIntent().getExtras().getString("OPT");
            if ("applyfor".equals(applyOrTransfer)) {
                txtTitle.setText("合同申请");
            } else {
                txtTitle.setText("合同转协议");
            }

            //合约买卖方向
            buyOrSal = getIntent().getExtras().getString("BUYORSAL");
            //合约信息
            _mapItem = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();

            ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString());

            //品种号
            if (UtilMap.mapContainName(_mapItem, "WAREID")) {
                tvWareId.setText(_mapItem.get("WAREID"));
            }

            //品种名称
            if (UtilMap.mapContainName(_mapItem, "WARENAME")) {
                tvWareName.setText(_mapItem.get("WARENAME"));
            }

            //转让单价
            if (UtilMap.mapContainName(_mapItem, "SETPRICE")) {
                tvSetPrice.setText(UtilNumber.numBigDecimaStr(_mapItem.get("SETPRICE"), 2));
            }

            //可转让量
            if (UtilMap.mapContainName(_mapItem, "WSETNUM")) {
                tvWsetNum.setText(UtilNumber.numBigDecimaStr(_mapItem.get("WSETNUM"), 2));
            }

            //为1时可输入交收量，否则按可转让量整单交收
            if (UtilMap.mapContainName(_mapItem, "ISOWHOLE")) {
                if ("1".equals(_mapItem.get("ISOWHOLE"))) {
                    edtInputNum.setEnabled(true);
                } else {
                    // This setText fires the quantity watcher. When the record has SETPRICE and
                    // SETNUM and SETNUM is above 0, the full WSETNUM exceeds the remaining amount,
                    // so the watcher replaces it with WSETNUM minus SETNUM.
                    edtInputNum.setText(_mapItem.get("WSETNUM"));
                    // Shows SETPRICE times WSETNUM, for example 5 × 100 = 500; the free-transfer
                    // default further down then sets this field to "0".
                    tvCurrentSetMoney.setText((UtilArith.mul(UtilNumber.str2Double(_mapItem.get("SETPRICE")), UtilNumber.str2Double(_mapItem.get("WSETNUM")))) + "");
                    edtInputNum.setEnabled(false);
                }
            }
            //剩余可转让量
            if (UtilMap.mapContainName(_mapItem, "SETNUM")) {
                // The same remaining figure the quantity watcher caps at, for example 100 − 30 =
                // 70.
                tvSetNum.setText(UtilNumber.numBigDecimaStr((UtilArith.sub(UtilNumber.str2Double(_mapItem.get("WSETNUM")), UtilNumber.str2Double(_mapItem.get("SETNUM"))) + ""), 2));
            }

            // SETTYPE "2" hides both paid options, leaving only the free transfer to choose.
            // INVISIBLE keeps their space in the layout, while the money row is removed entirely.
            if (UtilMap.mapContainName(_mapItem, "SETTYPE")) {
                //SETTYPE为2时不显示协议买卖方向
                if ("2".equalsIgnoreCase(_mapItem.get("SETTYPE"))) {
                    rbtnBackBuyMoney.setVisibility(View.INVISIBLE);
                    rbtnPaySaleMoney.setVisibility(View.INVISIBLE);
                    llMoney.setVisibility(View.GONE);
                }
            }
            //默认选择无偿转让
            tvCurrentSetMoney.setText("0");//收款/付款金额为0
            tvCurrentSetMoney.setEnabled(false);//不可更改
            agtBuyOrSal = "0";//无偿转让标识
            llMoney.setVisibility(View.GONE);//隐藏收款/付款

            //无偿转让
            rbtnNone.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                // A new listener is attached on each resume; setOnCheckedChangeListener replaces
                // the old one, so listeners do not pile up.
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // The call with b false, made when the button is unchecked, changes nothing;
                    // only the newly checked option updates the fields.
                    if (b) {
                        agtBuyOrSal = "0";
                        tvCurrentSetMoney.setText("0");//收款/付款金额为0
                        tvCurrentSetMoney.setEnabled(false);//不可更改
                        llMoney.setVisibility(View.GONE);//收款/付款，有偿时才可操作，无偿转让时不显示
                    }
                }
            });
            //有偿转让（买方收款）
            rbtnBackBuyMoney.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {
                        agtBuyOrSal = "1";
                        // The amount is cleared for the user to enter. While agtBuyOrSal is not
                        // "0", the quantity watcher also writes SETPRICE times the quantity into
                        // this field.
                        tvCurrentSetMoney.setText("");//收款/付款金额
                        tvCurrentSetMoney.setEnabled(true);
                        llMoney.setVisibility(View.VISIBLE);//收款/付款，有偿时才可操作，无偿转让时不显示
                    }
                }
            });
            //有偿转让（卖方付款）
            rbtnPaySaleMoney.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {
                        agtBuyOrSal = "2";
                        tvCurrentSetMoney.setText("");//收款/付款金额
                        tvCurrentSetMoney.setEnabled(true);
                        llMoney.setVisibility(View.VISIBLE);//收款/付款，有偿时才可操作，无偿转让时不显示

                    }
                }
            });
            // Called after the listeners are attached, so that if a paid option was checked, the
            // listener switches everything back to free transfer.
            rbtnNone.setChecked(true);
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
                // Only the quantity is checked for emptiness before the request is sent.
                if (TextUtils.isEmpty(edtInputNum.getText().toString().trim())) {
                    showToast("请输入交收量");
                } else {
                    if ("applyfor".equals(applyOrTransfer)) {
                        BuyContractOptAsyncTask buyContractOptAsyncTask = new BuyContractOptAsyncTask();
                        // With three parameters the task sees params.length 3 and adds no
                        // AGT_MONEY; buyOrSal is sent under the AGT_BUYORSAL key.
                        buyContractOptAsyncTask.execute(_mapItem.get("WSETNO"), edtInputNum.getText().toString().trim(), buyOrSal);
                    } else {
                        //合同转协议

                        BuyContractOptAsyncTask buyContractOptAsyncTask = new BuyContractOptAsyncTask();
                        // The fourth parameter makes the task add AGT_MONEY, holding the text of
                        // the amount field.
                        buyContractOptAsyncTask.execute(_mapItem.get("WSETNO"), edtInputNum.getText().toString().trim(), agtBuyOrSal, tvCurrentSetMoney.getText().toString().trim());
                    }
                }
                break;
        }
    }


    /**
     * 申请子合同
     */
    private class BuyContractOptAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Runs on a background thread. It packs WSETNO, the quantity, the direction and the
         * optional amount into the request map, with SETTLEFLAG fixed at "3".
         */
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> map = new HashMap<String, Object>();

            Map<String, Object> retMap = new HashMap<>();
            retMap.put("WSETNO", params[0]);//申请流水号
            retMap.put("SETNUM", params[1]);//数量
            retMap.put("AGT_BUYORSAL", params[2]);//买卖方向
            retMap.put("SETTLEFLAG", "3");//结算方式

            //合同申请时不传金额
            if (params.length > 3) {
                retMap.put("AGT_MONEY", params[3]);//收款/付款金额
            }

            ContractAdapter contractAdapter = new ContractAdapter();

            // A null reply and a thrown exception both leave an empty map, which onPostExecute
            // reports as a failure; the exception is only printed.
            try {
                map = contractAdapter.applyForSubContract(retMap);
                if (map == null) {
                    map = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return map;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // Success requires STATE to be exactly "000000". Any other STATE shows MSG when
            // present, and an empty result or one without STATE shows the generic failure text.
            if (result.size() > 0) {
                if (result.containsKey("STATE")) {

                    Log.e(TAG, "申请子合同响应结果：" + result.toString());

                    if ("000000".equals(result.get("STATE"))) {
                        myDialog(AtyContractTransfer.this, "申请成功！", true);

                        try {
                            new JSONObject(result.get("DATAS").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (result.containsKey("MSG")) {
                            myDialog(AtyContractTransfer.this, result.get("MSG")
                                    .toString());
                        } else {
                            myDialog(AtyContractTransfer.this, "申请失败");
                        }
                    }
                } else {
                    myDialog(AtyContractTransfer.this, "申请失败");
                }
            } else {
                myDialog(AtyContractTransfer.this, "申请失败");
            }
            super.onPostExecute(result);
        }

    }
}
