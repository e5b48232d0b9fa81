package com.quarilia.mit_atrade.banksign;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

/**
 * 平安银行签约（持平安银行卡），与 FragmentNoPingAnSign 同为 AtyPinganBankSign 的一页
 */
public class FragmentPingAnSign extends FragmentBase {

    UserInfo mUserInfo;

    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    Button btnJump;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ping_an_sign, null);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);
        btnJump = view.findViewById(R.id.btn_jump);

        initView();
        isViewPrepared = true;
        return view;
    }

    private void initView() {
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();

        tv1.setText("使用平安银行卡签约，请登录平安银行网上银行或手机银行");
        tv2.setText("进入签约页面，搜索\"" + mUserInfo.getAcctName() + "\"后，点击\"签约\"");
        tv3.setText("在\"会员代码\"框中填入您的会员代码\"" + mUserInfo.getFirmId() + "\"，按提示完成签约");
        tv4.setText("签约完成");

        btnJump.setOnClickListener(v -> {
            // 交给系统中能打开链接的应用，离开本应用
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://bank.pingan.com/"));
            getActivity().startActivity(intent);
        });
    }

    @Override
    protected void lazyLoadData() {
        // 本页只有说明文字，没有要加载的数据
    }
}
