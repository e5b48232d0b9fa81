/*
 * Shows the banks the current firm may sign with, and opens the signing screen that matches the
 * tapped bank. onCreate binds the views, sizes the status-bar spacer and title bar, then starts
 * QueryInfo1Task. That task queries the server off the main thread using the firm id, and fills
 * mListBanks with the bank codes from the reply. The same list object goes to the adapter and is
 * read by the item-click listener, so a row's position is its index into the code list. Picking a
 * bank starts the chosen activity and closes this one.
 */
package com.quarilia.mit_atrade.banksign;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBankSign;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.banksign.suning.company.AtyCompanySignStep1;
import com.quarilia.mit_atrade.banksign.suning.person.AtyPersonSignStep1;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyBankSignList extends AtyBase {

    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.trade_ibtn_back)
    ImageButton tradeIbtnBack;
    @BindView(R.id.trade_tv_close)
    TextView tradeTvClose;
    @BindView(R.id.trade_tv_title)
    TextView tradeTvTitle;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.topRlyt)
    LinearLayout topRlyt;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.lv_bank_sign)
    ListView lvBankSign;
    private UserInfo mUserInfo;
    private AdapterBankSign mAdapter;
    /**
     * Holds bank codes only: the part before "=" in each entry of the server reply. It is changed
     * in onPostExecute on the main thread before the adapter is notified.
     */
    private ArrayList<String> mListBanks = new ArrayList<>();//银行列表
    LoginAdapter httpHelper = new LoginAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_bank_sign_list);
        ButterKnife.bind(this);
        // initView must run before the task starts. It sets mUserInfo, which doInBackground reads
        // for the firm id, and mAdapter, which onPostExecute notifies.
        initView();
        new QueryInfo1Task().execute();
    }

    private void initView() {
        // The spacer gets exactly the status bar height, and the title bar grows by the same
        // amount, so the title stays below the status bar. Example: a 24px status bar plus a 48px
        // title_bar_height gives a 72px bar.
        int mStatusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams ll = mLlEmpty.getLayoutParams();
        ll.height = mStatusBarHeight;
        mLlEmpty.setLayoutParams(ll);

        ViewGroup.LayoutParams ll2 = mLlTitleBar.getLayoutParams();
        ll2.height = mStatusBarHeight + ((int) getResources().getDimension(R.dimen.title_bar_height));
        mLlTitleBar.setLayoutParams(ll2);

        setTopBarTransparent();

        tradeTvTitle.setText("选择签约银行");
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
        mAdapter = new AdapterBankSign(this, mListBanks);
        lvBankSign.setAdapter(mAdapter);
        // Routes by bank code. "014" and "076" have their own screens, and "076" splits further by
        // firm kind. "019" and any other code, including an unknown one, go to AtyBankSign.
        // finish() closes this list, so Back from the next screen does not return here.
        lvBankSign.setOnItemClickListener((parent, view, position, id) -> {
            String code = mListBanks.get(position);
            Intent intent = new Intent();
            if ("014".equals(code)) {
                intent.setClass(this, AtyPinganBankSign.class);
            } else if ("019".equals(code)) {
                intent.setClass(this, AtyBankSign.class);
            } else if ("076".equals(code)) {
                // A firm kind of "0" opens the person flow. Any other value opens the company
                // flow.
                if ("0".equalsIgnoreCase(ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getFirmKind())) {
                    intent.setClass(this, AtyPersonSignStep1.class);
                } else {
                    intent.setClass(this, AtyCompanySignStep1.class);
                }
            } else {
                intent.setClass(this, AtyBankSign.class);
            }
            startActivity(intent);
            finish();
        });

    }

    @OnClick(R.id.trade_ibtn_back)
    public void onViewClicked() {
        finish();
    }

    private class QueryInfo1Task extends AsyncTask<Void, Void, Map<String, Object>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> resultMap = new HashMap<>();
            Map<String, String> map = new HashMap<>();
            map.put("SYSID", "M001");
            map.put("FIRMID", mUserInfo.getFirmId());
            try {
                // If this throws, resultMap is still the empty map created above, so it carries
                // only "msg". onPostExecute then finds no "000000" result and shows that message.
                resultMap = httpHelper.getBase1(map);
            } catch (Exception e) {
                e.printStackTrace();
                resultMap.put("msg", "查询签约银行失败，请稍后重试");
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            // A null map, which getBase1 could return, is ignored without any message.
            if (resultMap != null) {
                if ("000000".equals((String) resultMap.get("result"))) {
                    try {
                        JSONObject oj = new JSONObject((String) resultMap.get("data"));
                        // Example: SELFSIGNBANK "014=A,,076=B" splits into "014=A", "", "076=B".
                        // The empty piece is skipped, and the list becomes ["014", "076"]. An
                        // entry with no "=" is kept whole. A missing key or non-JSON data throws
                        // before clear(), so the old list stays.
                        String str = oj.getString("SELFSIGNBANK");
                        String str1[] = str.split(",");
                        String str2[];
                        mListBanks.clear();
                        for (int i = 0, len = str1.length; i < len; i++) {
                            if (TextUtils.isEmpty(str1[i])) {
                                continue;
                            }
                            str2 = str1[i].split("=");
                            mListBanks.add(str2[0]);
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any result other than "000000" shows msg when it is present. An empty or
                    // absent msg shows nothing.
                    String msg = (String) resultMap.get("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                    }
                }
            }
        }
    }
}
