/*
 * Shows the steps for signing with another bank. initView builds a registration address from the
 * current user's details and fills eight text views with instructions, addresses, and the user's
 * account name and member code. Tapping either address opens it in AtyMall, the copy buttons put
 * an address on the clipboard, and the last button opens the bank's site in an outside app. Views
 * are bound in onCreateView and unbound in onDestroyView.
 */
package com.quarilia.mit_atrade.banksign;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

/**
 * 非平安银行签约
 */
public class FragmentNoPingAnSign extends FragmentBase {
    UserInfo mUserInfo;
    /**
     * Stays empty when the user's firm kind is null, so tv2 and the copied registration address
     * are then empty too.
     */
    String url="";

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.btn_copy_register)
    Button btnCopyRegister;
    @BindView(R.id.btn_copy_login)
    Button btnCopyLogin;
    @BindView(R.id.btn_jump)
    Button btnJump;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_ping_an_sign, null);
        unbinder = ButterKnife.bind(this, view);

        // initView runs before isViewPrepared is set, and then lazyLoadData is called once. It
        // still returns early unless FragmentBase reports the fragment as visible.
        initView();
        // 标志变量当前view和变量都已经初始化过了
        isViewPrepared = true;
        //调用一次懒加载
        lazyLoadData();
        return view;
    }

    private void initView() {
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
        // Firm kind "0" gives the address without a contact name, and any other non-null value
        // adds CONTACTER_NAME. Only the club name and contact name pass through Uri.encode; the
        // other values are concatenated as they are.
        if (mUserInfo.getFirmKind() != null) {
            if ("0".equals(mUserInfo.getFirmKind())) {
                url = "https://my.orangebank.com.cn/corporplat/perRegedit_H5.do?" +
                        "MainAcctId="+mUserInfo.getAcctid()+"&clubName="+Uri.encode(mUserInfo.getClubName())+
                        "&idnumber="+mUserInfo.getIdNumber()+"&mobile="+mUserInfo.getMovetel()+"" +
                        "&cardNo="+mUserInfo.getCardNo()+"&ThirdCustId="+mUserInfo.getThirdCustId()+
                        "&clubType="+mUserInfo.getClubType()+"&idtype="+mUserInfo.getIdType();
            } else {
                url ="https://my.orangebank.com.cn/corporplat/perRegedit_H5.do?"+
                        "MainAcctId="+mUserInfo.getAcctid()+"&clubName="+Uri.encode(mUserInfo.getClubName())+
                        "&idnumber="+mUserInfo.getIdNumber()+"&mobile="+mUserInfo.getMovetel()+"" +
                        "&cardNo="+mUserInfo.getCardNo()+"&ThirdCustId="+mUserInfo.getThirdCustId()+
                        "&clubType="+mUserInfo.getClubType()+"&idtype="+mUserInfo.getIdType()+
                        "&CONTACTER_NAME="+Uri.encode(mUserInfo.getRightPreson());
            }
        }

        tv1.setText("点击下面链接进入平安银行会员注册页面注册");
        tv2.setText(url);
        tv3.setText("注册完成后在平安会员管理系统登录页面登录");
        tv4.setText("https://my.orangebank.com.cn/corporplat/index_payb_H5.jsp");
        tv5.setText("修改密码再次登录后，点击\"商品管理\"下的\"签约\"");
        // The account name and member code are quoted into the steps so the user can search for
        // and type them on the bank pages.
        tv6.setText("搜索\""+mUserInfo.getAcctName()+"\"后，点击\"签约\"");
        tv7.setText("在填写\"会员代码\"框中填入您的会员代码\""+mUserInfo.getFirmId()+"\"，选择\"查询开户行\"后，点击\"下一步\"");
        tv8.setText("签约完成");
    }

    @Override
    protected void lazyLoadData() {

        // Both guards must pass; even then nothing further happens in this method.
        if (!isFragmentVisible) {
            // 视图不可见，不执行任何操作
            return;
        }
        if (!isViewPrepared) {
            // 视图没有准备好，不执行任何操作
            return;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners so they do not outlive the destroyed
        // view.
        unbinder.unbind();
    }

    @OnClick({R.id.tv2, R.id.tv4, R.id.btn_copy_register, R.id.btn_copy_login, R.id.btn_jump})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv2:
                // The address is read from the text view, so whatever initView put there, even an
                // empty string, is opened under a fixed title.
                Intent intent1 = new Intent(getActivity(), AtyMall.class);
                intent1.putExtra("url",tv2.getText().toString());
                intent1.putExtra("title","签约");
                startActivity(intent1);
                break;
            case R.id.tv4:
                Intent intent2 = new Intent(getActivity(), AtyMall.class);
                intent2.putExtra("url",tv4.getText().toString());
                intent2.putExtra("title","签约");
                startActivity(intent2);
                break;
            case R.id.btn_copy_register:
                // The toast appears only when copy succeeded; a failure shows nothing.
                if (copy(tv2.getText().toString())) {
                    Toast.makeText(getActivity(), "注册地址复制成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_copy_login:
                if (copy(tv4.getText().toString())) {
                    Toast.makeText(getActivity(), "登录地址复制成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_jump:
                // Hands the address to whichever app handles ACTION_VIEW instead of the in-app
                // page used for tv2 and tv4.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://bank.pingan.com/"));
                getActivity().startActivity(intent);
                break;
        }
    }

    private boolean copy(String copyStr) {
        // Any exception, such as getActivity returning null after detachment or a missing
        // clipboard service, makes this return false.
        try {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
