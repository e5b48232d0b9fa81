/*
 * Shows a seller's contracts in four swipeable pages, one fragment per stage, under a fixed tab
 * bar. On creation it binds the views and builds a non-cancelable progress dialog. It then builds
 * the fragment list and pager adapter before tying the tab bar to the pager, since the tabs take
 * their titles from the adapter. Each return to the foreground, and each new intent delivered to
 * the running activity, asks the page fragments to reload through onFragmentVisible, and the
 * header back button closes the activity.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilHandleErrorMsg;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCustomDialogStandard;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractApply;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractGetPay;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractOInvoice;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractPrepare;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AtySellContractFrag extends AtyFragmentBaseMenu {


    @BindView(R.id.ibtn_seller_contract_back)
    ImageButton ibtnSellerContractBack;
    @BindView(R.id.tv_seller_contract_title)
    TextView tvSellerContractTitle;
    @BindView(R.id.ibtn_seller_contract_more)
    ImageButton ibtnSellerContractMore;
    @BindView(R.id.seller_contract_layout)
    RelativeLayout sellerContractLayout;
    @BindView(R.id.tl_seller_contract_tab)
    TabLayout tlSellerContractTab;
    @BindView(R.id.vp_seller_contract_content)
    ViewPager vpSellerContractContent;
    protected UtilHandleErrorMsg mUtilHandleErrorMsg;
    private WidgetCommonProgressDialog mProgressDialog;
    private WidgetCustomDialogStandard mOperateDialog;

    //定义标题
    private String[] tabs = {"待申请", "待配货", "待收款", "待开票"
    };
    /**
     * Titles copied from tabs; its size sets the page count, so it must stay the same length as
     * tabFragments.
     */
    private List<String> tabIndicators;
    /**
     * Page fragments in tab order; after recreation, entries are swapped for the fragments the
     * manager restored, so onResume refreshes the ones actually on screen.
     */
    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;

    @Override
    public int getContentViewLayoutResId() {//内容
        return R.layout.my_seller_contract;
    }

    @Override
    protected void onCreatOverride(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        mUtilHandleErrorMsg = new UtilHandleErrorMsg();
        initProgressDialog();
        initContent();
        initTab();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("TAG", "onNewIntent IS CALLED.");
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            // Every fragment held by the support fragment manager must extend FragmentBase, or
            // this cast throws ClassCastException.
            FragmentBase baseFragment = (FragmentBase) fragment;
            baseFragment.onFragmentVisible();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新刷新子界面显示数据
        if (null != tabFragments && tabFragments.size() > 0) {
            for (Fragment fragment : tabFragments) {
                FragmentBase baseFragment = (FragmentBase) fragment;
                baseFragment.onFragmentVisible();
            }
        }
    }

    /**
     * The dialog is not cancelable, so back presses leave it up until hideProgressDialog dismisses
     * it.
     */
    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        mProgressDialog.setTitle("操作已经提交");
        mProgressDialog.setMessage("请稍候……");
        mProgressDialog.setCancelable(false);
    }

    /**
     * The isShowing checks here and in hideProgressDialog make a repeated show or hide call do
     * nothing.
     */
    private void showProgressDialog() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected boolean isHasBottomButtons() {
        return false;
    }

    @Override
    protected void initTask() {

    }

    @Override
    protected void initView() {

    }
    @Override
    public int getButtonType() {
        return 3;
    }

    @OnClick({R.id.ibtn_seller_contract_back, R.id.ibtn_seller_contract_more})
    public void onViewClicked(View view) {
        // Both header buttons are routed here, but only the back button has a case.
        switch (view.getId()) {
            case R.id.ibtn_seller_contract_back:
                finish();
                break;
        }
    }

    //tab栏
    private void initTab() {//tab标签
        tlSellerContractTab.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tab text is black, while the selected tab text uses top_bg to match the
        // indicator colour.
        tlSellerContractTab.setTabTextColors(ContextCompat.getColor(this, R.color.black), ContextCompat.getColor(this, R.color.top_bg));
        tlSellerContractTab.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.top_bg));
        ViewCompat.setElevation(tlSellerContractTab, 10);
        // Must follow initContent: setupWithViewPager builds one tab per adapter page from
        // getPageTitle, so an unset adapter would leave the bar empty.
        tlSellerContractTab.setupWithViewPager(vpSellerContractContent);
    }

    //内容部分
    private void initContent() {
        tabIndicators = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            tabIndicators.add(tabs[i]);
        }
        tabFragments = new ArrayList<>();
        tabFragments.add(FragSellContractApply.newInstance(this, 1));
        tabFragments.add(FragSellContractPrepare.newInstance(this, 1));
        tabFragments.add(FragSellContractGetPay.newInstance(this, 1));
        tabFragments.add(FragSellContractOInvoice.newInstance(this, 1));
        // After recreation the pager reuses the fragments the manager restored, so use those.
        for (int i = 0; i < tabFragments.size(); i++) {
            // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<item
            // id>, and the item id equals the position by default; page 2 of this pager is
            // therefore looked up under that prefix plus :2.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + vpSellerContractContent.getId() + ":" + i);
            if (restored != null) {
                // Without the swap, the list would hold new, never-attached instances while the
                // pager shows the restored ones, because the adapter only calls getItem when no
                // fragment carries that tag.
                tabFragments.set(i, restored);
            }
        }


        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        vpSellerContractContent.setAdapter(contentAdapter);
    }


    /**
     * Serves the fixed pages: the count and titles come from tabIndicators and the fragments from
     * tabFragments, both looked up by the same position.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }
}
