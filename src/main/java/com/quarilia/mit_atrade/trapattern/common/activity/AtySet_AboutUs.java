/*
 * Shows the about-us screen with its title and version, and holds a hidden server-address dialog
 * that opens after the logo is tapped more than eight times. In the dialog, "测试连接" starts a
 * background thread that points the global ATradeApp.SERVER at the typed address, calls
 * CommonAdapter.getCheckNetwork, puts the old server back and posts the reply to mHandler. On a
 * successful reply handleMsg relabels the button "确定" and locks the fields, and a second press
 * stores the address through UtilServerIP and makes it the current server. Cancel puts back the
 * server value saved when the dialog opened.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.UtilHandleErrorMsg;
import com.quarilia.mit_atrade.commons.util.UtilServerIP;
import com.quarilia.mit_atrade.commons.widget.dialog.WigCustomDialog2;
import com.quarilia.mit_atrade.data.CommonAdapter;

import java.util.HashMap;
import java.util.Map;

public class AtySet_AboutUs extends AtyBase implements View.OnClickListener {
    private static final String TAG = "Actiy_Set_AboutUs";
    private static final int MSG_NET_TEST = 1001;

    /**
     * Static, and replaced in each onCreate; the check thread posts its result through it.
     */
    private static Handler mHandler = null;

    private ViewGroup mvgMain;
    private ImageButton mIbtnBack; // aboutbtnBack
    private ImageButton mIbtnSet;//设置
    private TextView mtxtTitle; // 标题
    private ImageView mIvMarketLogo, mLogoIcon;

    private EditText mtxtIP;
    private EditText mtxtPort;
    private UtilServerIP mUtilSevIP;
    private Button mbtnSev;
    private String strNewServer;
    /**
     * Server value saved when the dialog opens; the thread, handleMsg and Cancel all put it back.
     */
    private String strOldServer;
    /**
     * Start time of a connection test, used for the milliseconds shown on success.
     */
    private long mlNetTime;
    /**
     * Static tap counter for the logo; reset on resume, pause, destroy and any click except back.
     */
    private static int miClkCount;
    UtilHandleErrorMsg mUtilHandleErrorMsg;
    private WigCustomDialog2 dlg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.set_about_us);
		//添加到activity统计存储器中进行统一管理
        ATradeApp.getInstance().addActivity(this);
        mUtilSevIP = new UtilServerIP(this);
        dlg = null;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                AtySet_AboutUs.this.handleMsg(msg);
            }
        };

        initView();
    }

    protected void initView() {
        mUtilHandleErrorMsg = new UtilHandleErrorMsg();
        mIvMarketLogo = (ImageView) this.findViewById(R.id.imgMarket_logo);
        mIvMarketLogo.setVisibility(View.GONE);
        mIbtnBack = (ImageButton) this.findViewById(R.id.ibtnBack);
        mIbtnBack.setOnClickListener(this);
        mIbtnSet = (ImageButton) this.findViewById(R.id.ibtnSet);
        mIbtnSet.setVisibility(View.GONE);
        mtxtTitle = (TextView) this.findViewById(R.id.txtTitle);
        mtxtTitle.setText(R.string.about_us);
        mvgMain = (ViewGroup) this.findViewById(R.id.set_AboutUs_rlyt);
        mvgMain.setOnClickListener(this);
        mLogoIcon = (ImageView)findViewById(R.id.set_aboutus_icon);
        // Count starts at 0 after onResume, so the ninth tap makes 9, which is above 8, opens the
        // dialog and resets the count.
        mLogoIcon.setOnClickListener((view)-> {
            miClkCount += 1;
            if (miClkCount > 8) {
                ShowNote();
                miClkCount = 0;
            }
        });
        ((TextView) findViewById(R.id.tv_current_version)).setText("3.2.9");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnBack:
                this.onBackPressed();
                break;
            default:
                miClkCount = 0;
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        miClkCount = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();

        miClkCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        miClkCount = 0;
    }

    private void ShowNote() {

        strOldServer = ATradeApp.SERVER;

        WigCustomDialog2.Builder customBuilder = new WigCustomDialog2.Builder(
                this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View newPwdLayout = inflater.inflate(R.layout.set_abouts_serverip,
                null);

        mtxtIP = (EditText) newPwdLayout.findViewById(R.id.edtServerIP);
        mtxtPort = (EditText) newPwdLayout.findViewById(R.id.edtServerPort);
        mbtnSev = (Button) newPwdLayout.findViewById(R.id.btnServerOk);
        mbtnSev.setText("测试连接");
        // The button's label holds the dialog's state: "测试连接" runs a test, any other label saves
        // the address.
        mbtnSev.setOnClickListener((view) -> {
            String sIp = mtxtIP.getText().toString();
            String sPort = mtxtPort.getText().toString();
            if ("测试连接".equals(mbtnSev.getText())) {
                // If either field is empty, the stored parameters are cleared and the dialog
                // closes without a test.
                if (("".equals(sIp)) || ("".equals(sPort))) {
                    mUtilSevIP.setParams(null);
                    showToast("网络参数配置已清空！");
                    if (null != dlg) {
                        dlg.dismiss();
                    }
                } else {
                    strNewServer = sIp + ":" + sPort;
                    mlNetTime = SystemClock.elapsedRealtime();
                    // The result comes back later through mHandler as MSG_NET_TEST.
                    new AtySet_AboutUs.ThreadCheckServerConnect().start();
                }
            } else {
                mUtilSevIP.setParams(null);
                if (!("".equals(sIp)) && !("".equals(sPort))) {
                    mUtilSevIP.addParam("Server=http://" + sIp + ":" + sPort);
                    setNetServer(sIp + ":" + sPort);
                }
                if (null != dlg) {
                    dlg.dismiss();
                }
            }
        });

        Button btn = (Button) newPwdLayout.findViewById(R.id.btnServerCancel);
        btn.setText("取消");
        btn.setOnClickListener(view -> {
            // Undoes any server change made since the dialog opened.
            ATradeApp.SERVER = strOldServer;
            if (null != dlg) {
                dlg.dismiss();
            }
        });

        String strServer = mUtilSevIP.getParamStr();
        // With nothing stored, the current SERVER prefixed with "Server=" is used to fill the
        // fields.
        if (null == strServer || "".equals(strServer)) {
            strServer = "Server=" + ATradeApp.SERVER;
        }


        try {
            if ((null != strServer) && !("".equals(strServer))) {
                Log.i(TAG, "strServer===============>" + strServer);
                int idx1 = strServer.lastIndexOf("//");
                int idx2 = strServer.lastIndexOf(":");
                if (-1 != idx1) {
                    String sIp = strServer.substring(idx1 + 2, idx2);
                    String sPort = strServer.substring(idx2 + 1,
                            strServer.length());
                    Log.i(TAG, "sIp==============>" + sIp);
                    mtxtIP.setText(sIp);
                    mtxtPort.setText(sPort);
                }
            }

            customBuilder.setContentView(newPwdLayout);
            customBuilder.setTitle("服务器网络");
            // dlg is set only here, so the button handlers above check it for null before
            // dismissing.
            dlg = customBuilder.create();
            dlg.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleMsg(Message msg) {
        // 接受数据消息
        if (msg.what == MSG_NET_TEST) {
            if (null != msg.obj) {
                try {
                    Map<String, Object> rspMap = (Map<String, Object>) msg.obj;
                    if (UtilCommon.isStateOk(rspMap)) {
                        if (UtilCommon.isSuccessful(rspMap)) {
                            // Math.abs wraps the difference between elapsedRealtime now and the
                            // test start time.
                            showToast("连接成功！\n耗时" + Math.abs(SystemClock.elapsedRealtime() - mlNetTime) + "毫秒");
                            mbtnSev.setText("确定");
                            ATradeApp.SERVER = strOldServer;
                            // Fields are locked so the saved address is the one that was tested.
                            mtxtIP.setEnabled(false);
                            mtxtPort.setEnabled(false);
                        } else {
                            Log.i(TAG, "检测服务器连接状态发生失败" + rspMap);
                            showToast("连接失败！");
                            ATradeApp.SERVER = strOldServer;
                        }
                    } else {
                        Log.i(TAG, "检测服务器连接状态发生异常" + rspMap);
                        showToast("连接失败！");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.i(TAG, "检测服务器连接状态发生异常" + ex.getMessage());
                    showToast("连接失败！");
                }
            } else {
                Log.i(TAG, "检测服务器连接状态发生异常");
                showToast("连接失败！");
            }

        }
    }

    /**
     * Static because it only writes the global ATradeApp.SERVER.
     */
    private static void setNetServer(String strServer) {
        ATradeApp.SERVER = "http://" + strServer;
    }

    private class ThreadCheckServerConnect extends Thread {
        @Override
        public void run() {
            // The message is always sent, with an empty map when the network is down or the check
            // throws; handleMsg then reports failure.
            Message msg = mHandler.obtainMessage(MSG_NET_TEST);
            Map<String, Object> rspMap = new HashMap<String, Object>();

            if (isNetworkAvailable(AtySet_AboutUs.this)) {
                // SERVER is global, so any other code reading it during the check sees the test
                // address.
                setNetServer(strNewServer);
                CommonAdapter mCommonAdapter = new CommonAdapter();

                try {
                    rspMap = mCommonAdapter.getCheckNetwork();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.i(TAG, "检测服务器连接状态发生异常 - 1" + ex.getMessage());
                }
            } else {
                Log.i(TAG, getResources().getString(R.string.network_except));
            }

            // Put back before posting, so the global server changes only when the user saves.
            ATradeApp.SERVER = strOldServer;
            msg.obj = rspMap;
            msg.sendToTarget();
        }
    }
}
