/*
 * Moves money from the user's market account to the bank account and keeps the displayed fund
 * figures current. Each resume fills the fields from the shared UserInfo and starts
 * FundsDetailTask, which queries the funds, writes the formatted amounts back into that UserInfo
 * and refreshes the fields. The submit button checks the password and amount, then opens a
 * confirmation dialog whose confirm button starts GainTask. GainTask sends the amount in
 * hundredths, together with the account type chosen in the spinner (strFirmSubId), to
 * FundsMidAdapter off the UI thread. On a success state it starts FundsDetailTask again, so the
 * withdrawable figure follows the withdrawal.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.funds.adapter.FundsMidAdapter;
import com.quarilia.mit_atrade.funds.constants.ConstantsFunds;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出金fragment
 *
 */
public class FragmentFundsGain20 extends FragmentBase implements ConstantsFunds, ConstantsResult {

  private static final String TAG = Log.makeTag(FragmentFundsGain.class, true);

  // 出金钱数
  private EditText mEditChangemoney;
  // 可取资金
  private EditText mEditCompoutmoney;
  // 可用资金
  private EditText mEditCompenablemoney;
  // 银行账号信息
  private EditText mEditCustbankacctno;
  /**
   * Shows the user id from UserInfo, filled by setContent.
   */
  private EditText mEditCusttradeid;
  // 资金密码
  private EditText mEditPwd;
  // 出金按钮
  private Button mBtnSubmit;
  // 操作对话框
  private WidgetCommonDialog.Builder mOperatebuilder;
  // 确认对话框
  private WidgetCommonDialog.Builder mConfirmbuilder;
  // 进度对话框
  private WidgetCommonProgressDialog mProgressDialog;

  private RelativeLayout mContentLayout;
  private ProgressBar mProgressBar;

  /**
   * Shared app-wide UserInfo; setContent reads the bank name, user id and both fund figures from
   * it, and FundsDetailTask overwrites the fund figures after each successful query.
   */
  private UserInfo mUserInfo;

  private View mFirstView;

  // 资金信息数据列表
  private List<Map<String, String>> mListMapWare = new ArrayList<>();
  // 适配器
  private SimpleAdapter mAdapterWareList;
  private Spinner sp_funds_account_type;
  private LinearLayout item_account_type;
  /**
   * PRORET_ID of the chosen account type, sent as COMPANY_ID. It is set from the single entry when
   * the spinner row is hidden, by the spinner listener, and again in onResume.
   */
  private String strFirmSubId = "";
  private FundsMidAdapter mFundsAdapter;
  /**
   * Activity captured in onCreate; the progress dialog, the spinner adapter and the toasts use it,
   * so it must be set before initProgressDialog runs.
   */
  private Context mContext;
  // ==========================================================================
  // /组件事件监听
  // ================================================
  View.OnClickListener onClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // Checks run in a fixed order and stop at the first failure: empty password, password with a
      // space, empty or non-numeric or non-positive amount, amount format, then the amount against
      // the withdrawable field.
      if (v.getId() == R.id.trade_funds_gain_btn_submit) {
        String pwd = mEditPwd.getText().toString();
        String changemoneytemp = mEditChangemoney.getText().toString();
        if ("".equals(pwd)) {
          showToast("请输入密码信息");
          return;
        } else if (haveBlank(pwd)) {
          showToast("请不要在密码中包含空格");
          return;
        }
        if ("".equals(changemoneytemp) || !UtilNumber.isNumeric(changemoneytemp) || Double.valueOf(changemoneytemp) <= 0) {
          showToast("请输入正确金额");
          return;
        }
        if (!UtilNumber.isFundsNumeric(changemoneytemp)) {
          showToast("资金格式不正确，最多有两位小数");
          return;
        }
        // 判断出金金额是否大于可出金额
        String compoutmoney = mEditCompoutmoney.getText().toString();
        // The ceiling is the text currently shown in the withdrawable field, which setContent
        // fills. For example, with "100.00" shown, an input of "150" is rejected and "80" goes on
        // to the dialog.
        if ("".equals(compoutmoney) || Double.valueOf(changemoneytemp) > Double.valueOf(compoutmoney)) {
          showToast("出金金额超出可出金额");
          return;
        }
        // 交易逻辑
        showOperateDialog(changemoneytemp);
      }
    }

    /**
     * 判断是否有空格
     *
     * @param str
     * @return
     */
    private boolean haveBlank(String str) {
      boolean havBlankValue = false;
      // Only the plain space character counts, so a tab or other whitespace in the password passes
      // this check.
      if ((str.indexOf(" ") != -1)) {
        havBlankValue = true;
      }
      return havBlankValue;
    }

  };

  // ==========================================================================
  // /生命周期方法
  // ===============================================

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter and context are created here and the progress dialog is built from that context,
    // before any view exists.
    mFundsAdapter = new FundsMidAdapter();
    mContext = getActivity();
    mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
    initProgressDialog();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.trade_funds_gain_20, container, false);
    item_account_type = (LinearLayout) view.findViewById(R.id.item_account_type);
    //只有一条value的时候隐藏账户类型选择框
    if (ATradeApp.fundsTypeListMap.size() == 1) {
      item_account_type.setVisibility(View.GONE);
      strFirmSubId = ATradeApp.fundsTypeListMap.get(0).get("PRORET_ID").toString();
    }
    sp_funds_account_type = (Spinner) view.findViewById(R.id.sp_funds_account_type);
    sp_funds_account_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//设置账户类型选择器内容改变监听器
      @Override
      public void onItemSelected(AdapterView<?> adapterView, final View view, int i, long l) {
        // The selected item is the Map from mListMapWare that SimpleAdapter is bound to, so its
        // PRORET_ID key can be read directly.
        Map<String, String> selectWare = (Map<String, String>) sp_funds_account_type.getSelectedItem();
        strFirmSubId = selectWare.get("PRORET_ID").toString();
      }

      @Override
      public void onNothingSelected (AdapterView<?> adapterView) {
      }
    });

    //将资金账户类型数据赋值到adapter里
    mListMapWare.clear();
    // The adapter lists a copy of the app-wide account type list. The keys PRORET_ID and
    // PRORET_NAME fill the two text views of each drop-down row.
    mListMapWare.addAll(ATradeApp.fundsTypeListMap);
    // 配置适配器
    mAdapterWareList = new SimpleAdapter(
            mContext, mListMapWare, R.layout.drop_down_funds_type_item,
            new String[] {"PRORET_ID", "PRORET_NAME"},
            new int[] {R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
    sp_funds_account_type.setAdapter(mAdapterWareList);
    mContentLayout = (RelativeLayout) view.findViewById(R.id.trade_funds_gain_content_layout);

    mProgressBar = (ProgressBar) view.findViewById(R.id.trade_funds_gain_progressbar);

    mFirstView = view.findViewById(R.id.item_first);
    mEditCompenablemoney = (EditText) view.findViewById(R.id.trade_funds_gain_edit_compenablemoney);
    mEditCompoutmoney = (EditText) view.findViewById(R.id.trade_funds_gain_edit_compoutmoney);
    mEditCustbankacctno = (EditText) view.findViewById(R.id.trade_funds_gain_edit_custbankacctno);
    mEditCusttradeid = (EditText) view.findViewById(R.id.trade_funds_gain_edit_custtradeid);
    mEditChangemoney = (EditText) view.findViewById(R.id.trade_funds_gain_edit_changemoney);
    mEditPwd = (EditText) view.findViewById(R.id.trade_funds_gain_edit_pwd);
    mBtnSubmit = (Button) view.findViewById(R.id.trade_funds_gain_btn_submit);
    mBtnSubmit.setOnClickListener(onClickListener);

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The cast requires the content layout's parent to be a FrameLayout. The height is then fixed
    // at 1200 pixels whatever the content measures.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentLayout.getLayoutParams();
    layoutParams.height = 1200;
    mContentLayout.setLayoutParams(layoutParams);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The displayed fields are reloaded from mUserInfo on every resume, then from the funds query
    // (on the order screen's 充值 path nothing else has loaded them).
    setContent();
    new FundsDetailTask().execute();
    //设置默认值
    if (sp_funds_account_type.getSelectedItem() != null) {
      Map<String, String> selectWare = (Map<String, String>) sp_funds_account_type.getSelectedItem();
      // Selection can change between visits, so the chosen type is re-read here. With no
      // selection, the first account type is used, which requires fundsTypeListMap to hold at
      // least one entry.
      strFirmSubId = selectWare.get("PRORET_ID").toString();
    } else {
      strFirmSubId = ATradeApp.fundsTypeListMap.get(0).get("PRORET_ID").toString();
    }
  }

  // ==========================================================================
  // /业务方法
  // ===================================================

  private void setContent() {

    // mEditCompoutmoney receives the withdrawable figure that onClick treats as the upper limit,
    // so stale UserInfo values make that check stale too.
    mEditCustbankacctno.setText(mUserInfo.getBankName());
    mEditCusttradeid.setText(mUserInfo.getUserId());
    mEditCompenablemoney.setText(mUserInfo.getKyzj());
    mEditCompoutmoney.setText(mUserInfo.getKczj());
  }

  @Override
  protected void lazyLoadData() {
  }

  // ==========================================================================
  // /私有方法
  // =====================================================

  private void clearEdittext() {
    mEditPwd.setText("");
  }

  /**
   * 禁用输入框和按钮
   * 
   * @param isLock
   */
  private void lockUI(boolean isLock) {
    // The password, amount and submit button are switched together; true disables all three and
    // false enables them.
    mEditPwd.setEnabled(!isLock);
    mEditChangemoney.setEnabled(!isLock);
    mBtnSubmit.setEnabled(!isLock);
  }

  /**
   * 初始化进度对话框
   */
  private void initProgressDialog() {
    mProgressDialog = WidgetCommonProgressDialog.createDialog(mContext);
    mProgressDialog.setTitle("操作已经提交");
    mProgressDialog.setMessage("请稍候……");
    // Because the dialog cannot be cancelled, it stays until GainTask's onPostExecute hides it.
    mProgressDialog.setCancelable(false);
  }

  /**
   * 显示进度对话框
   */
  private void showProgressDialog() {
    // The isShowing checks make repeated show or hide calls harmless.
    if (!mProgressDialog.isShowing()) {
      mProgressDialog.show();
    }
  }

  /**
   * 隐藏进度对话框
   */
  private void hideProgressDialog() {
    if (mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  /**
   * 显示委托对话框。点击确定提交委托信息.
   * 
   */
  private void showOperateDialog(String changemoney) {
    // The builder is reused, but the message and both listeners are set again on every call, so
    // each dialog shows the current amount.
    if (mOperatebuilder == null) {
      mOperatebuilder = new WidgetCommonDialog.Builder(this.getActivity());
    }

    mOperatebuilder.setMessage("从您的市场账户向银行账户转入" + changemoney + "元");
    mOperatebuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    mOperatebuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A new task is created on each confirmation because an AsyncTask instance can be executed
        // only once.
        GainTask task = new GainTask();
        task.execute();

      }
    });
    mOperatebuilder.create(true).show();
  }

  /**
   * 显示确定信息对话框
   * 
   * @param content
   */
  private void showConfirmDialog(String content, final boolean isTempPwdRightResult) {
    if (mConfirmbuilder == null) {
      mConfirmbuilder = new WidgetCommonDialog.Builder(this.getActivity());
    }
    mConfirmbuilder.setMessage(content);
    mConfirmbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    // The result arrives asynchronously and the fragment may have left its activity by then; in
    // that case no dialog is shown.
    if (isAdded()) {
      mConfirmbuilder.create(false).show();
    }

  }

  /**
   * 把jsonObject转化为字符串形式，放入map中 <br>
   * 把jsonObject有sourceObj的key取出，以key-value的形式放入成Map<br>
   * 
   * @param sourceObj 要处理的JSONObject
   */
  private Map<String, String> parseKeyAndValueToMap(JSONObject sourceObj) {
    // A null input returns null rather than an empty map.
    Map<String, String> mapValueTemp = null;

    if (sourceObj == null) {
      return mapValueTemp;
    }

    mapValueTemp = new HashMap<>();
    // 把jsonObject有sourceObj的key取出，以key-value的形式放入成Map
    Iterator<String> sIterator = sourceObj.keys();
    while (sIterator.hasNext()) {
      // 获得key
      String key = sIterator.next();
      // 根据key获得字符串形式的value，放入map中
      UtilMap.putMapNotEmptyKey(mapValueTemp, key, getString(sourceObj, key, ""));
    }
    return mapValueTemp;
  }

  /**
   * On Android, JSONObject.getString turns a number into its text form. A missing key throws
   * JSONException, which is printed, and the default is returned. A null object or empty name also
   * returns the default.
   */
  public static String getString(JSONObject jsonObject, String name, String defaultValue) {
    String result = defaultValue;
    if (jsonObject != null && !UtilString.isEmpty(name)) {
      try {
        result = jsonObject.getString(name);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  // ==========================================================================
  // /服务器端通信
  // ===============================================

  private class GainTask extends AsyncTask<Void, Void, Map<String, Object>> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // onPreExecute runs on the UI thread, so the progress dialog is visible before the request
      // starts.
      showProgressDialog();
    }

    @Override
    protected Map<String, Object> doInBackground(Void... params) {

      Map<String, Object> reqParams = new HashMap<>();
      reqParams.put("SYSID", "M001");
      reqParams.put("CUSTMONEYPWD", mEditPwd.getText().toString());
      reqParams.put("MONEYSTY", "0");
      reqParams.put("MONEYTYPE", "0");
      reqParams.put("TRANSTYPE", "0");
      // The account type picked in the spinner, as the funds query sends it.
      reqParams.put("COMPANY_ID", strFirmSubId);
      // The amount is sent as an integer count of hundredths. The trimmed text and 100.0 go to
      // UtilArith.mul, and %.0f rounds the result to no decimals, so with a product of 1234.0 for
      // "12.34" the field is "1234". The earlier format check limits input to two decimals.
      reqParams.put("CHANGEMONEY",
              String.format("%.0f", UtilArith.mul(UtilNumber.DoubleValueOf(mEditChangemoney.getText().toString().trim()).doubleValue(), 100.0)));
      // 返回结果

      return mFundsAdapter.market2BankMoney(reqParams);
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
      super.onPostExecute(result);
      hideProgressDialog();

      // Only a response that carries STATE is treated as answered. A STATE of "000000" shows the
      // sent dialog and refreshes the funds; any other state shows the server's MSG.
      if (result.size() > 0 && result.containsKey("STATE")) {
        Log.e(TAG, "出金响应结果：" + result.toString());
        if ("000000".equals(result.get("STATE"))) {
          showConfirmDialog("出金申请已成功发出", false);
          new FundsDetailTask().execute();
        } else {
          Toast.makeText(mContext, result.get("MSG").toString() ,Toast.LENGTH_SHORT).show();
        }
        // The password is cleared whenever the server answered, whether the request succeeded or
        // failed. On the generic failure path below it is kept.
        clearEdittext();
      } else {
        Toast.makeText(mContext, "操作失败" ,Toast.LENGTH_SHORT).show();
      }

    }
  }

  /**
   * Queries the current fund figures and copies the withdrawable and available amounts into
   * UserInfo and the screen. It is started from onResume and after each successful withdrawal.
   */
  private class FundsDetailTask extends AsyncTask<Void, Void, Map<String, Object>> {

    @Override
    protected Map<String, Object> doInBackground(Void... params) {
      Map<String, Object> availMap = doRequest();
      return availMap;
    }

    @Override
    protected void onPostExecute(Map<String, Object> fundsMap) {
      super.onPostExecute(fundsMap);
      Map<String, String> fundsValueMap = new HashMap<>();


      // Parsing happens only when the "result" entry is "000000". Any other outcome leaves
      // UserInfo and the fields as they were.
      if (fundsMap.get("result") != null && "000000".equals(fundsMap.get("result"))) {
        try {
          // The data is nested: the "data" entry is parsed as an object, its "DATA" value as an
          // array, and only the first element is used.
          JSONObject jsonObject = new JSONObject(fundsMap.get("data").toString());

          JSONArray jsonArray = new JSONArray(jsonObject.get("DATA").toString());
          JSONObject temp = jsonArray.getJSONObject(0);

          fundsValueMap.putAll(parseKeyAndValueToMap(temp));
          if (fundsValueMap.containsKey("OUTABLEMONEY")) {
            // 设置出入金金额可取
            mUserInfo.setKczj(String.format("%.2f",
                Double.parseDouble(fundsValueMap.get("OUTABLEMONEY").toString())));
          }
          if (fundsValueMap.containsKey("USEMONEY")) {
            // 设置可用资金
            mUserInfo.setKyzj(String.format("%.2f",
                    Double.parseDouble(fundsValueMap.get("USEMONEY").toString())));
            // The available money is also stored unformatted, as received.
            mUserInfo.setAvailableMoney(fundsValueMap.get("USEMONEY"));
          }
          // Refreshes all four fields from the updated UserInfo; a JSON error skips this and
          // leaves the previous values shown.
          setContent();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }

    /**
     * 发起请求
     * 
     * @return
     */
    private Map<String, Object> doRequest() {

      // 请求参数
      HashMap<String, String> reqParams = new HashMap<>();
      // 返回结果
      Map<String, Object> result = new HashMap<>();

      // 请求交易服务器
      result = new TradeMarketAdapter().getFundsInfo(reqParams);

      // No parameters are sent, so the query does not depend on the account type chosen in the
      // spinner.
      return result;
    }

  }


}
