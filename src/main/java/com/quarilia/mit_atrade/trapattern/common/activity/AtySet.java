/*
 * Shows the account-security settings screen ("账户安全"): it binds its views, sizes a spacer and the
 * title bar to the status-bar height, and sends taps on three rows to the password activities. The
 * two funds-password rows open the login screen when the current pattern's user info has neither a
 * name nor an id. Every row tap first checks the network and stops at an error dialog when
 * getNetMobile returns -1. The screen closes itself when the change-password activity returns
 * result code 111.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyChangePwd;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.funds.AtyChangeFundsPwd;
import com.quarilia.mit_atrade.funds.AtyResetFundsPwd;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

public class AtySet extends AtyBase implements View.OnClickListener {

    private ImageButton mIbtnBack; // 返回按钮
    private TextView mtxtTitle; //标题
    @BindView(R.id.rl_reset_pwd)
    RelativeLayout rlResetPwd;
    @BindView(R.id.rl_change_funds_pwd)
    RelativeLayout rlChangeFundsPwd;
    @BindView(R.id.rl_reset_funds_pwd)
    RelativeLayout rlResetFundsPwd;
    /**
     * Spacer whose height onCreate sets to the status-bar height, so content starts below the
     * status bar.
     */
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty; // 根据不同的手机调整
    /**
     * Title bar whose height onCreate sets to the status-bar height plus the title_bar_height
     * dimension.
     */
    @BindView(R.id.trade_title_bar)
    RelativeLayout mLlTitleBar; // 标题栏

    /**
     * Bound to the back button by AtySet_ViewBinding, but initView later sets this activity as
     * that button's listener, which replaces this one; back taps then reach onClick's
     * trade_ibtn_back case.
     */
    @OnClick(R.id.trade_ibtn_back)
    void clicked() {
        finish();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.set);
        // Must run before the bound fields are used below; until then mLlEmpty and mLlTitleBar are
        // null.
        ButterKnife.bind(this);
		//添加到activity统计存储器中进行统一管理
        ATradeApp.getInstance().addActivity(this);

        // 获取statusBar高度
        int iStatusBarHeight = UtilScreen.getStatusBarHeight(this);
        // 根据statusBar高度调整隐藏View大小
        ViewGroup.LayoutParams emptyParams = mLlEmpty.getLayoutParams();
        // For example, a 72 px status bar gives a 72 px spacer.
        emptyParams.height = iStatusBarHeight;
        mLlEmpty.setLayoutParams(emptyParams);
        // 根据statusBar高度调整标题栏高度
        ViewGroup.LayoutParams titleParams = mLlTitleBar.getLayoutParams();
        // For example, a 72 px status bar and a 135 px title_bar_height give a 207 px title bar,
        // so the buttons keep their height below the status bar.
        titleParams.height = iStatusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(titleParams);
        // 兼容方式实现沉浸式
        setTopBarTransparent();

		setTopBarTransparent();
        // Runs after binding and sets this activity as the back button's click listener.
        initView();

        rlResetPwd.setOnClickListener(this);
        rlChangeFundsPwd.setOnClickListener(this);
        rlResetFundsPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	// Checked before any navigation; with -1 no row opens its screen.
    	if (getNetMobile() == -1) {
        	showNetWorkErrorDialog();
        	return;
        }
        // Read again on each tap, so a login completed elsewhere is seen on the next tap.
        UserInfo mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString());
    	Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_reset_pwd:
                intent.setClass(AtySet.this, AtyChangePwd.class);
				// Request code 111 is what onActivityResult matches to close this screen.
				startActivityForResult(intent, 111);
                break;
            case R.id.rl_change_funds_pwd:
                // Login is shown only when both values are null; either one alone is enough to
                // continue.
                if (mUserInfo.getUserName() == null && mUserInfo.getUserId() == null) {
                    intent.setClass(AtySet.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(AtySet.this, AtyChangeFundsPwd.class);
                    // Sends an empty bfirmid extra.
                    intent.putExtra("bfirmid","");
                    startActivity(intent);
                }
                break;
            case R.id.rl_reset_funds_pwd:
                if (mUserInfo.getUserName() == null && mUserInfo.getUserId() == null) {
                    intent.setClass(AtySet.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(AtySet.this, AtyResetFundsPwd.class);
                    startActivity(intent);
                }
                break;
            // Reached because initView made this activity the back button's listener.
            case R.id.trade_ibtn_back:  // 返回
                AtySet.this.finish();
                break;
            default:
                break;
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 111; any other result, including a cancel, leaves this screen open.
		if((requestCode == 111) && (resultCode == 111)){
			AtySet.this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
    /*
    *
    * 初始化View
    *
    * */
    protected void initView() {
        mIbtnBack = (ImageButton) this.findViewById(R.id.trade_ibtn_back);
        mIbtnBack.setOnClickListener(this);
        mtxtTitle = (TextView) this.findViewById(R.id.trade_tv_title); //title
        mtxtTitle.setText("账户安全");
        mIbtnBack.setOnClickListener(this);
    }
    /**
     * 网络变化回调
     *
     * @param netMobile
     */
    @Override
    public void onNetChange(int netMobile) {
        // Reads getNetMobile() again instead of the netMobile argument, then shows the dialog on
        // -1.
        super.onNetChange(netMobile);
        // 没有连接用弹出对话
        if (getNetMobile() == -1) {
            showNetWorkErrorDialog();
        }
    }
}
