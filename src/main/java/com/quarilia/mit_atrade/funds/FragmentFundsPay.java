/*
 * Runs the bank-to-market deposit screen. onCreateView fills in the user name and starts
 * SignInfoTask. When SignInfoTask succeeds it sets sign and bankId, lays out the matching panel
 * through setBthang, and then starts QueryInfo2Task, which shows the receiving account details
 * that the copy icons place on the clipboard. The submit button checks the password and the
 * amount, asks for confirmation in showOperateDialog, and only then does startPay run PayTask,
 * which sends the amount in hundredths and reports the outcome in a dialog or a toast. Bound views
 * become null once onDestroyView unbinds them, so task callbacks that finish later check each view
 * before touching it.
 */
package com.quarilia.mit_atrade.funds;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.RegAdapter;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCustomDialogProgress;
import com.quarilia.mit_atrade.funds.adapter.FundsMidAdapter;
import com.quarilia.mit_atrade.funds.constants.ConstantsFunds;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金入金/转账
 */
public class FragmentFundsPay extends FragmentBase implements
        ConstantsFunds, ConstantsResult {
    private static final String TAG = Log.makeTag(FragmentFundsPay.class, true);

    private Context mContext;

    /**
     * Created in onCreate and used only by PayTask to send the deposit request.
     */
    private FundsMidAdapter mFundsMidAdapter;

    private UserInfo mUserInfo;

    private EditText mEditCusttradeid;

    private EditText mEditChangemoney;

    private EditText mEditPwd;

    private Button mBtnSubmit;

    /**
     * Created on first use and reused for every submission; each call to showOperateDialog sets
     * the message and both buttons again.
     */
    private WidgetCommonDialog.Builder mOperatebuilder;

    /**
     * Created on first use and reused; the message and button are set again on each call.
     */
    private WidgetCommonDialog.Builder mConfirmbuilder;

    /**
     * Built once in onCreate and made non-cancellable, so it stays up from PayTask.onPreExecute
     * until onPostExecute hides it.
     */
    private WidgetCommonProgressDialog mProgressDialog;

    protected WidgetCustomDialogProgress mDialogPro;
    @BindView(R.id.tv_skzh)
    TextView tvSkzh;
    @BindView(R.id.iv_skzh)
    ImageView ivSkzh;
    @BindView(R.id.tv_skzhh)
    TextView tvSkzhh;
    @BindView(R.id.iv_skzhh)
    ImageView ivSkzhh;
    @BindView(R.id.tv_khhlhh)
    TextView tvKhhlhh;
    @BindView(R.id.iv_khhlhh)
    ImageView ivKhhlhh;
    @BindView(R.id.ll_benhang)
    LinearLayout llBenhang;
    Unbinder unbinder;
    @BindView(R.id.tv_khzhdz)
    TextView tvKhzhdz;
    @BindView(R.id.iv_khzhdz)
    ImageView ivKhzhdz;
    @BindView(R.id.ll_tahang)
    LinearLayout llTahang;
    @BindView(R.id.ll_tishi)
    LinearLayout llTishi;
    /**
     * Starts from the fragment arguments and is overwritten by SIGN from SignInfoTask; the value
     * "0" selects llBenhang in setBthang.
     */
    String sign;
    @BindView(R.id.tv_tishi)
    TextView tvTishi;
    Dialog dialog;
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    /**
     * Starts from the fragment arguments, is replaced by BANKID from SignInfoTask, and is sent as
     * BANKID by QueryInfo2Task; setBthang picks the logo and notice from it.
     */
    String bankId;
    /**
     * Used only by QueryInfo2Task to fetch the account details.
     */
    LoginAdapter httpHelper = new LoginAdapter();
    /**
     * Hold COMPBANKACCTNO, COMPBANKACCTNAME, COMPBANKSUBNO and COMPBANKSUBNAME from
     * QueryInfo2Task; they stay null until that task succeeds, and onViewClicked copies them.
     */
    String skzh, skzhh, lhh, zhdz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before initProgressDialog, which builds the dialog from mContext.
        mContext = getActivity();

        mFundsMidAdapter = new FundsMidAdapter();

        initProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_funds_in_money, container, false);

        // 获取界面控件和设置事件监听器
        mEditCusttradeid = (EditText) v
                .findViewById(R.id.trade_funds_pay_edit_custtradeid);
        mEditChangemoney = (EditText) v
                .findViewById(R.id.trade_funds_pay_edit_changemoney);
        mEditPwd = (EditText) v.findViewById(R.id.trade_funds_pay_edit_pwd);
        mBtnSubmit = (Button) v.findViewById(R.id.trade_funds_pay_btn_submit);
        mBtnSubmit.setOnClickListener(onClickListener);
        // Binding runs after inflation so that every annotated field and the onViewClicked handler
        // attach to this layout; onDestroyView releases the returned unbinder.
        unbinder = ButterKnife.bind(this, v);

        mDialogPro = WidgetCustomDialogProgress.createDialog(mContext);
        // 组装页面显示数据
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
        // The current user's name fills the trade id field; the payment request itself does not
        // read this field.
        mEditCusttradeid.setText(mUserInfo.getUserName());

        Bundle bundle = getArguments();
        // Arguments are optional; without them sign and bankId stay null until SignInfoTask
        // answers.
        if (bundle != null) {
            sign = bundle.getString("sign");
            bankId = bundle.getString("bankId");
        }
        // Starts the chain SignInfoTask, then setBthang, then QueryInfo2Task for the first
        // display.
        new SignInfoTask().execute();
        // Lets lazyLoadData repeat the fetch later, once the fragment is visible.
        isViewPrepared = true;
        return v;
    }

    /**
     * 根据签约类型和银行显示对应的布局与提示
     */
    private void setBthang() {

        // The constant-first equals is null-safe, so a null or any other sign takes the else
        // branch and shows llTahang.
        if ("0".equals(sign)) {
            if (llBenhang != null) {
                llBenhang.setVisibility(View.VISIBLE);
            }
            if (llTishi != null) {
                llTishi.setVisibility(View.VISIBLE);
            }
            if (llTahang != null) {
                llTahang.setVisibility(View.GONE);

            }
        } else {
            if (llBenhang != null) {
                llBenhang.setVisibility(View.GONE);
            }
            if (llTahang != null) {
                llTahang.setVisibility(View.VISIBLE);
            }
            if (llTishi != null) {
                llTishi.setVisibility(View.VISIBLE);
            }
        }
        // A bankId other than "014" or "019" leaves the logo and notice text unchanged.
        if (ivBank != null) {
            if ("014".equals(bankId)) {
                ivBank.setImageResource(R.drawable.bank_014);
                if (tvTishi != null) {
                    tvTishi.setText("入金时间：20：00-次日15：00，出金时间：9：00-15：00，节假日除外，请在该时间段内入金和出金，其他时间请勿操作。");
                }

            } else if ("019".equals(bankId)) {
                ivBank.setImageResource(R.drawable.bank_logo);
                if (tvTishi != null) {
                    tvTishi.setText("入金时间:交易日09:00-15:00，节假日除外，请在该时间段内入金，其他时间请勿操作！");

                }
            }
        }

    }

    /**
     * 段落描述：清空文本编辑框
     */
    private void clearEdittext() {
        // Only the password is cleared; the amount and the trade id keep their text.
        mEditPwd.setText("");
    }

    //----------------------------------------------------------------------------------
    //-----------------------------------进度弹出框-------------------------------------
    //----------------------------------------------------------------------------------


    /**
     * 段落描述：初始化进度弹出框（自定义）
     */
    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(mContext);
        mProgressDialog.setTitle("操作已经提交");
        mProgressDialog.setMessage("请稍候……");
        mProgressDialog.setCancelable(false);
    }

    /**
     * 段落描述：展示进度
     */
    private void showProgressDialog() {
        // The guard stops a second show while PayTask's dialog is already up.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 段落描述：隐藏进度
     */
    private void hideProgressDialog() {
        // Dismisses only when the dialog is showing, so an extra call does nothing.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 段落描述：展示操作弹出框
     *
     * @param money 转入金额
     */
    private void showOperateDialog(String money) {
        if (mOperatebuilder == null) {
            mOperatebuilder = new WidgetCommonDialog.Builder(getActivity());
        }
        // The amount appears exactly as the user typed it, for example "100.5".
        mOperatebuilder.setMessage("从您的银行账户向市场账户转入" + money + "元");
        mOperatebuilder.setNegativeButton("取消",
                (dialog, which) -> dialog.dismiss());
        // The payment starts only from this button, after the dialog closes; cancelling sends
        // nothing.
        mOperatebuilder.setPositiveButton("确定",
                (dialog, which) -> {
                    dialog.dismiss();
                    startPay();
                });

        mOperatebuilder.create(true).show();
    }

    /**
     * 段落描述：展示确认弹出框
     *
     * @param resultMsg 提示信息
     * @param error     是否为失败结果
     */
    private void showConfirmDialog(String resultMsg, final boolean error) {
        if (mConfirmbuilder == null) {
            mConfirmbuilder = new WidgetCommonDialog.Builder(getActivity());
        }
        // The message is replaced on each call, so a reused builder never shows an older result.
        mConfirmbuilder.setMessage(resultMsg).setPositiveButton("确定",
                (dialog, which) -> {
                    dialog.dismiss();
                });

        mConfirmbuilder.create(false).show();
    }

    //----------------------------------------------------------------------------------
    //-----------------------------------内部类-----------------------------------------
    //----------------------------------------------------------------------------------

    private class SignInfoTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> mapParam = new HashMap<>();
            Map<String, Object> resultMap = new HashMap<>();

            mapParam.put("SYSID", "M001");
            return new RegAdapter().getSignInfo(mapParam);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);

            // An empty map ends the callback silently, with no layout change and no toast.
            if (resultMap.size() > 0) {

                // "000000" in result is the only value treated as success; any other result shows
                // the server's msg.
                if ("000000".equals(resultMap.get("result"))) {
                    try {
                        // data holds the text of a JSON object whose SIGN and BANKID replace the
                        // values taken from the arguments.
                        JSONObject object = new JSONObject(resultMap.get("data").toString());
                        sign = object.get("SIGN").toString();
                        bankId = object.get("BANKID").toString();
                        setBthang();
                        // Started only after bankId has been updated, so the account query uses
                        // the server's bank id.
                        new QueryInfo2Task().execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast(resultMap.get("msg").toString());
                }
            }
        }
    }

    private class PayTask extends AsyncTask<Void, Void, Map<String, Object>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog covers the whole request.
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, String> mapParam = new HashMap<>();
            Map<String, String> mapPack = new HashMap<>();

            mapPack.put("SYSID", "M001");// 系统标识符
            mapPack.put("CUSTMONEYPWD", mEditPwd.getText().toString());// 资金密码
            mapPack.put("CUSTBANKPASS", "123456");// 银行密码
            mapPack.put("MONEYSTY", "0");// 资金方向
            mapPack.put("MONEYTYPE", "0");
            mapPack.put("TRANSTYPE", "0");
            // Converts the amount to hundredths, and "%.0f" rounds rather than truncates: "0.29"
            // gives 28.999999999999996, which formats as "29", while "12.5" gives "1250".
            mapPack.put("CHANGEMONEY", String.format("%.0f", UtilNumber.DoubleValueOf(mEditChangemoney
                    .getText().toString().trim()) * 100));// 发生金额（分）

            // The raw Map cast gets past the generic type check so the String-to-String map can be
            // passed.
            return mFundsMidAdapter.bank2MarketMoney((Map)mapPack);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            hideProgressDialog();

            // A reply without STATE counts as a failure, and the password is left in place.
            if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
                Log.e(TAG, "入金响应结果：" + resultMap.toString());
                // "000000" in STATE is success; any other STATE shows the server's MSG in a toast.
                if ("000000".equals(resultMap.get("STATE"))) {
                    // 操作成功
                    // 确认弹出框
                    showConfirmDialog("资金申请已成功发出，等待审核", false);
                } else {
                    Toast.makeText(mContext, resultMap.get("MSG").toString(), Toast.LENGTH_SHORT)
                            .show();

                }
                // Runs for every reply that has STATE, successful or not, so the password must be
                // typed again.
                clearEdittext();
            } else {
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //----------------------------------------------------------------------------------
    //-----------------------------------操作执行---------------------------------------
    //----------------------------------------------------------------------------------

    // 开始入金
    private void startPay() {
        // 网络连接正常，继续操作
        if (isNetworkAvailable(mContext)) {
            // A new task is created on each call because an AsyncTask instance can execute only
            // once.
            new PayTask().execute();
        } else {
            showToast(R.string.network_except);
        }
    }

    //----------------------------------------------------------------------------------
    //-----------------------------------事件监听器-------------------------------------
    //----------------------------------------------------------------------------------

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            Intent intent = new Intent();

            // Only the submit button is handled; any other id does nothing.
            switch (view.getId()) {
                case R.id.trade_funds_pay_btn_submit: {
                    // 获取页面所有显示数据
                    String newPwd = mEditPwd.getText().toString();

                    String money = mEditChangemoney.getText().toString();

                    // 判断数据是否有效
                    if ("".equals(newPwd)) {
                        showToast("请输入密码信息");
                        return;
                    }
                    // haveBlank looks only for the space character, anywhere in the text: "abc "
                    // is rejected, while a tab passes.
                    if (haveBlank(newPwd)) {
                        showToast("请不要在密码中包含空格");
                        return;
                    }

                    // The || chain short-circuits, so Double.valueOf runs only after isNumeric has
                    // accepted the text; "0" then fails the > 0 test.
                    if (("".equals(money) || !UtilNumber
                            .isNumeric(money)
                            || (Double.valueOf(money) <= 0))) {
                        showToast("请输入正确金额");
                        return;
                    }

                    // The toast gives the limit as two decimal places, which keeps PayTask's ×100
                    // conversion a whole number of hundredths.
                    if (!UtilNumber.isFundsNumeric(money)) {
                        showToast("资金格式不正确，最多有两位小数");
                        return;
                    }
                    // 弹出确认框
                    showOperateDialog(money);

                    break;
                }
                default: {
                    break;
                }
            }
        }

        /**
         * 判断字符串是否包含空格
         *
         * @param password 密码
         * @return true 包含空格；false 不包含空格
         */
        private boolean haveBlank(String password) {
            // 判断包含空格位置，哪怕是最后一位空格
            return password.indexOf(" ") != -1;
        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound fields to null, which is why later task callbacks check each
        // view before use.
        unbinder.unbind();
    }

    /**
     * Each icon copies one of the four values filled by QueryInfo2Task; before that task succeeds
     * the value is still null.
     */
    @OnClick({R.id.iv_khhlhh, R.id.iv_khzhdz, R.id.iv_skzh, R.id.iv_skzhh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_khhlhh:
                copy(lhh);
                Toast.makeText(mContext, "开户行联行号复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_khzhdz:
                copy(zhdz);
                Toast.makeText(mContext, "开户支行地址复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_skzh:
                copy(skzh);
                Toast.makeText(mContext, "平台收款账号复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_skzhh:
                copy(skzhh);
                Toast.makeText(mContext, "平台收款账户复制成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void copy(String lhh) {
        ClipboardManager clipboard = (ClipboardManager)
                mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label; only the text matters for pasting.
        ClipData clip = ClipData.newPlainText(null, lhh);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    protected void lazyLoadData() {
        // Both flags come from FragmentBase, and the fetch repeats only when the view exists and
        // the fragment is visible.
        if (isViewPrepared && isFragmentVisible) {
            new SignInfoTask().execute();
        }
    }

    private class QueryInfo2Task extends AsyncTask<Void, Void, Map<String, Object>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> resultMap = new HashMap<>();
            Map<String, String> mapParam = new HashMap<>();

            mapParam.put("BANKID", bankId);
            //获取银行账户信息
            try {
                resultMap = httpHelper.getBase2(mapParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);

            // Guards against getBase2 returning null; in that case nothing is shown.
            if (resultMap != null) {

                if ("000000".equals((String) resultMap.get("result"))) {
                    try {
                        JSONArray array = new JSONArray(resultMap.get("data").toString());
                        // Only the first record is used; an empty array throws a JSONException,
                        // which is caught below.
                        JSONObject object = array.getJSONObject(0);
                        skzh = object.getString("COMPBANKACCTNO");//收款账户
                        skzhh = object.getString("COMPBANKACCTNAME");//收款账户户名
                        lhh = object.getString("COMPBANKSUBNO");//开户行联行号
                        zhdz = object.getString("COMPBANKSUBNAME");//开户支行地址

                        // Each view is checked in case onDestroyView already unbound it, and each
                        // value is checked before setText.
                        if (tvSkzh != null && skzh != null) {
                            tvSkzh.setText(skzh);
                        }
                        if (tvSkzhh != null && skzhh != null) {
                            tvSkzhh.setText(skzhh);
                        }
                        if (tvKhhlhh != null && lhh != null) {
                            tvKhhlhh.setText(lhh);
                        }
                        if (tvKhzhdz != null && zhdz != null) {
                            tvKhzhdz.setText(zhdz);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Object msg = resultMap.get("msg");
                    showToast(msg != null ? msg.toString() : "操作失败");
                }
            }
        }
    }
}
