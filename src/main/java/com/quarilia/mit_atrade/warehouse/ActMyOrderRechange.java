/*
 * Screen holding a three-tab pager for deposit, withdrawal and transfer records, opened on the tab
 * whose index arrives in the "postion" intent extra. initView builds the fragments once, and the
 * same list feeds both the pager adapter and onResume, which tells every fragment it is visible
 * unless the network state is -1. The title text follows the selected page. Opening on the
 * withdrawal tab also starts CompleteInfoTask, which asks the server whether the user's profile is
 * complete. If it is not, the task opens a web page for completing it.
 */
package com.quarilia.mit_atrade.warehouse;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.ViewPagerSlide;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.funds.FragmentFundsGain20;
import com.quarilia.mit_atrade.funds.FragmentFundsPay;
import com.quarilia.mit_atrade.funds.FragmentFundsTodayDetail;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ActMyOrderRechange extends AtyBase
{

  @BindView(R.id.indicator) WidgetPagerSlidingTabStrip mTabs;
  @BindView(R.id.vp_content) ViewPagerSlide mVpContent;
  @BindView(R.id.trade_tv_title) TextView mTvTitle;
  @BindView(R.id.trade_ibtn_back) ImageButton mIbtnBack;
  @BindView(R.id.ll_empty) LinearLayout mLlEmpty;
  @BindView(R.id.rlayout_title_bar) RelativeLayout mLlTitleBar;


  /**
   * Starting tab index from the intent, default 0; it indexes TABS_TITLE_ARRAY directly, so values
   * outside 0..2 throw.
   */
  private int postion;
  /**
   * sign and bankId come from the intent and are handed only to the deposit fragment's arguments.
   */
  String sign;
  String bankId;

  private WidgetCommonProgressDialog mProgressDialog;
  private UserInfo mUserInfo;


  /**
   * Order must match mFragmentList: the adapter takes its page count from this array's length but
   * its pages from the list.
   */
  private String[] TABS_TITLE_ARRAY = { "入金", "出金", "转账记录" };

  FragmentFundsPay fragmentFundsPay;//入金
  FragmentFundsGain20 fragmentFundsGain;      //出金

  /**
   * Serves prebuilt fragment instances instead of creating them in getItem, so the activity and
   * pager share the same objects.
   */
  public static class MyPagerAdapter extends FragmentPagerAdapter {
    String[] mPageTitles;
    List<Fragment> mFragmentList;

    public MyPagerAdapter(String[] mPageTitles, List<Fragment> mFragmentList, FragmentManager fm) {
      super(fm);
      this.mPageTitles = mPageTitles;
      this.mFragmentList = mFragmentList;
    }

    @Override public CharSequence getPageTitle(int position) {
      return mPageTitles[position];
    }

    @Override public Fragment getItem(int position) {
      return mFragmentList.get(position);
    }

    @Override public int getCount() {
      return mPageTitles.length;
    }
  }

  /**
   * Filled once in initView; onResume casts each entry to FragmentBase, so every fragment added
   * here must extend it.
   */
  private List<Fragment> mFragmentList = new ArrayList<>();
  MyPagerAdapter mPagerAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Views are bound before setTopBarTransparent and initView because both touch the bound
    // fields.
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    setContentView(R.layout.activity_my_order);
    ButterKnife.bind(this);
    setTopBarTransparent();
    initProgressDialog();
    initView();
    mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();

  }

  /**
   * Sizes the spacer view to the status bar height and grows the title bar by the same amount,
   * e.g. a 24 px status bar and 48 px title_bar_height give a 72 px title bar.
   */
  @Override protected void setTopBarTransparent() {
    int statusHeight = UtilScreen.getStatusBarHeight(this);
    ViewGroup.LayoutParams statusParam = mLlEmpty.getLayoutParams();
    statusParam.height = statusHeight;
    mLlEmpty.setLayoutParams(statusParam);
    ViewGroup.LayoutParams layoutParams = mLlTitleBar.getLayoutParams();
    layoutParams.height = statusHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
    mLlTitleBar.setLayoutParams(layoutParams);

    Window window = getWindow();
    // Translucent status bar
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
      // Lets the layout draw under the translucent status bar; the spacer sized above keeps the
      // title content below it.
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      ViewGroup contentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
      contentView.getChildAt(0).setFitsSystemWindows(false);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // A state of -1 is treated as no network, and the fragments are then not refreshed.
    if (getNetMobile() == -1) {
      this.showNetWorkErrorDialog();
    } else {
      // Notifies all three fragments, not only the one currently shown.
      for (Fragment fragment : mFragmentList) {
        ((FragmentBase) fragment).onFragmentVisible();
      }
    }
  }

  void initView() {

    postion = getIntent().getIntExtra("postion", 0);
    sign = getIntent().getStringExtra("sign");
    bankId = getIntent().getStringExtra("bankId");

    // Only the deposit fragment receives sign and bankId; the other two are created without
    // arguments.
    fragmentFundsPay = new FragmentFundsPay();
    Bundle bundle = new Bundle();
    bundle.putString("sign", sign);
    bundle.putString("bankId", bankId);
    fragmentFundsPay.setArguments(bundle);
    mFragmentList.add(fragmentFundsPay);
    fragmentFundsGain = new FragmentFundsGain20();
    mFragmentList.add(fragmentFundsGain);
    mFragmentList.add(new FragmentFundsTodayDetail());
    mPagerAdapter = new MyPagerAdapter(TABS_TITLE_ARRAY, mFragmentList, getSupportFragmentManager());

    // Set explicitly because the page-change listener that keeps the title in sync is attached
    // only later, after setCurrentItem.
    mTvTitle.setText(TABS_TITLE_ARRAY[postion]);
    mVpContent.setOffscreenPageLimit(0);
    mVpContent.setAdapter(mPagerAdapter);
    // The profile-completeness check runs only when the screen is opened on the withdrawal tab,
    // not when the user swipes to it.
    if(postion==1){
      new CompleteInfoTask().execute();
    }
    mVpContent.setCurrentItem(postion);

    int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
        this.getResources().getDisplayMetrics());
    mVpContent.setPageMargin(pageMargin);
    mTabs.setViewPager(mVpContent, true);
    mTabs.setTextColorResource(R.color.light_gray);
    mTabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.normal_font_size));
    mTabs.setTabPaddingLeftRight(UtilScreen.dpToPxInt(0));
    mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override public void onPageScrolled(int i, float v, int i1) {

      }

      // Re-checks the network on each page change, then takes the title from the pager's current
      // item.
      @Override public void onPageSelected(int i) {
        if (getNetMobile() == -1) {
          showNetWorkErrorDialog();
        }
        mTvTitle.setText(TABS_TITLE_ARRAY[mVpContent.getCurrentItem()]);
      }

      @Override public void onPageScrollStateChanged(int i) {

      }
    });
  }

  /**
   * A non-cancelable dialog; the show and hide helpers check isShowing, so calling either one
   * twice changes nothing.
   */
  private void initProgressDialog() {
    mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
    mProgressDialog.setTitle("操作已经提交");
    mProgressDialog.setMessage("请稍候……");
    mProgressDialog.setCancelable(false);
  }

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

  /**
   * The back button in the title bar is bound to this method, so it and the system back key share
   * one path.
   */
  @OnClick(R.id.trade_ibtn_back)
  @Override public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  public void onNetChange(int netWorkState) {
    super.onNetChange(netWorkState);
    // Only the -1 state produces the error dialog; other states are passed to the base class and
    // nothing more.
    if (netWorkState == -1) {
      this.showNetWorkErrorDialog();
    }
  }
  //完善信息
  private class CompleteInfoTask extends AsyncTask<Void, Void, Map<String, Object>> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    /**
     * Sends an empty parameter map to isInfoCompleted off the main thread; the reply map goes to
     * onPostExecute.
     */
    @Override
    protected Map<String, Object> doInBackground(Void... params) {
      Map<String, Object> smap = null;
      TradeMarketAdapter adapter = new TradeMarketAdapter();
      HashMap<String, String> map = new HashMap<String, String>();
      smap = adapter.isInfoCompleted(map);
      return smap;
    }

    @Override
    protected void onPostExecute(Map<String, Object> map) {
      // "000000" means success. data holds JSON whose essentialInfo field is itself a JSON string,
      // so it is parsed twice. If isPerfect is "1", the profile page opens; if it is "2", nothing
      // happens. Any parse or format error is printed and no page is opened.
      if ("000000".equals(map.get("result"))) {
        try {
          JSONObject jsonObject = new JSONObject(map.get("data").toString());
          String essenInfo = jsonObject.getString("essentialInfo");
          JSONObject jsonObjectEs = new JSONObject(essenInfo);
          if (Integer.valueOf(jsonObjectEs.getString("isPerfect"))!=2){
            Intent atyIntent = new Intent();
            atyIntent.setClass(ActMyOrderRechange.this, AtyMall.class);
            // The page URL joins the server host, the token-login path, the current H5 token and
            // update-profile.html as the mainUrl target.
            String url = ATradeApp.SC_SERVER_HOST + "/h5/customer/all/0000/html/login-by-token.html?token=" + ATradeApp.mAppMode.getPatternMode(
                ATradeApp.ATRADE_PATTERN).getH5Token() +"&mainUrl=update-profile.html";
            atyIntent.putExtra("url", url);
            atyIntent.putExtra("title", "完善资料");
            startActivity(atyIntent);

          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        // When the result code is not success, the server's msg text is shown as a toast.
        UtilToast.show(ActMyOrderRechange.this,(String) map.get("msg"));
      }
    }
  }

}
