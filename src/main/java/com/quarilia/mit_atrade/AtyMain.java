package com.quarilia.mit_atrade;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.jetpack.viewmodel.NewsViewModel;
import com.quarilia.mit_atrade.register.RiskAgreementActivity;
import com.quarilia.mit_atrade.trapattern.common.DialogExit;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main screen with three bottom tabs (home, notices, mine). It shows an unread dot on the notices
 * tab and checks for protocol changes on every resume while logged in.
 */
public class AtyMain extends AtyBase {

    private static final String TAG = "AtyMain";
    private EasyNavigationBar easyBars;
    private String[] strings = {"首页", "公告", "我的"};//文字
    private int[] unSelectList = {R.drawable.ic_bottom_home, R.drawable.ic_bottom_news, R.drawable.ic_bottom_mine};//未选中
    private int[] selectList = {R.drawable.ic_bottom_home_selected, R.drawable.ic_bottom_news_selected, R.drawable.ic_bottom_mine_selected};//选中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_main_new);

        newsViewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        HomeFragment homeFragment = new HomeFragment();
        // A value of -1 from getNetMobile is treated the same as in onNetChange and shows the
        // network error dialog.
        homeFragment.setmOnViewClickListener(v -> {
            if (getNetMobile() == -1) {
                showNetWorkErrorDialog();
            }
        });
        NoticeFragment noticeFragment = new NoticeFragment();
        MineFragment mineFragment = new MineFragment();
        //Fragment数组
        List fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(noticeFragment);
        fragments.add(mineFragment);

        easyBars = findViewById(R.id.easy_bars);
        easyBars.defaultSetting()
                .titleItems(strings)
                .normalIconItems(unSelectList)
                .selectIconItems(selectList)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .iconSize(30f)
                .tabTextSize(14)//字体大小
                .tabTextTop(2) //设置字体离图标距离 单位 dp
                .normalTextColor(getResources().getColor(R.color.bttom_def))
                .selectTextColor(getResources().getColor(R.color.red))
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                .navigationBackground(getResources().getColor(R.color.black_back))
                .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabSelectEvent(View view, int position) {
                        if (position == 1) {
                            if (ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getAuth_token() != null) {
                                return false;
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(AtyMain.this, LoginActivity.class);
                                // onActivityResult acts only on 10001, so nothing runs when this
                                // login returns.
                                startActivityForResult(intent, 60);
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onTabReSelectEvent(View view, int position) {
                        if (position == 1) {
                            if (ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getAuth_token() != null) {
                                return false;
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(AtyMain.this, LoginActivity.class);
                                startActivity(intent);
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .smoothScroll(false) //点击切换tab，tab滑动过渡效果
                .canScroll(false) //是否可以滑动
                .navigationHeight(60) //tab 高度
                .lineHeight(0) // 顶部线条高度
                .hasPadding(true)
                .hintPointLeft(-3)//icon小红点偏右边的距离单位dp
                .hintPointTop(-3)//icon小红点偏上边距离单位dp
                .hintPointSize(6f)//小红点大小单位dp
                .msgPointLeft(-10) //数字偏右边的距离单位dp
                .msgPointTop(-10)//数字偏上边距离单位dp
                .msgPointTextSize(9)//数字大小单位sp
                .msgPointSize(18f)//数字角标大小单位dp
                .centerAlignBottom(true)//位于中间的icon按钮是否距离下边bottom为0
                .setMsgPointColor(Color.RED)//数字角标颜色
                .setMsgPointMoreRadius(5)//设置消息大于99角标的圆角大小
                .setMsgPointMoreWidth(50f)//设置消息大于99角标的宽度
                .setMsgPointMoreHeight(40f)//设置消息大于99角标的高度
                .textSizeType(1) //文字单位设置 dp或sp
                .setOnTabLoadListener(() -> {
                })
                .build();

        //有未读公告时在公告tab上显示小红点
        newsViewModel.observeNewsList().observe(this, list -> {
            // The dot shows if at least one item is unread. An empty list clears it.
            boolean hasNoRead = false;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isRead()) {
                    hasNoRead = true;
                    break;
                }
            }
            easyBars.setHintPoint(1, hasNoRead);
        });

        // Starts the load whose result the observer above receives.
        newsViewModel.getAllNews(1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the check repeats after returning from the login or
        // agreement screens.
        checkProtocolChange();
    }



    private class AgreeProtocolChangeTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(final Void... params) {
            Map<String, String> map = new HashMap<>();
            // The map starts empty. If the query throws, this empty map is what onPostExecute
            // gets.
            Map<String, Object> resultMap = new HashMap<>();
            // The user id is read from the logged-in mode. checkProtocolChange starts this task
            // only when a token exists.
            map.put("BFIRMID", ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getUserId());
            try {
                LoginAdapter loginAdapter = new LoginAdapter();
                resultMap = loginAdapter.queryProtocolChange(map);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultMap;
        }

        @Override
        protected void onPostExecute(final Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            if (resultMap != null) {
                // "000000" means no action is needed. For any other result, the unread-protocol
                // message opens the agreement in confirm mode; every other message becomes a
                // toast.
                if (!"000000".equalsIgnoreCase((String) resultMap.get("result"))) {
                    if ("未读取当前入市协议".equalsIgnoreCase((String) resultMap.get("msg"))) {
                        Intent intent = new Intent(AtyMain.this,
                                RiskAgreementActivity.class);
                        intent.putExtra("mode", "confirm_new_protocol");
                        // onActivityResult handles this code: any result other than OK exits the
                        // app.
                        AtyMain.this.startActivityForResult(intent, 10001);
                    } else {
                        showToast((String) resultMap.get("msg"));
                    }

                }
            }
        }
    }


    NewsViewModel newsViewModel;


    /**
     * 已登录时检查入市协议是否变更
     */
    private void checkProtocolChange() {
        if (ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getAuth_token() != null) {
            new AgreeProtocolChangeTask().execute();
        }
    }


    @Override
    public void onBackPressed() {
        // Back on the notices tab returns to home. On any other tab, including mine, the exit
        // dialog shows.
        if (easyBars.getViewPager().getCurrentItem() == 1) {
            setFirst();
        } else {
            DialogExit.showExitDialog(this);
        }
    }

    public void setFirst() {
        easyBars.getViewPager().setCurrentItem(0);
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);

        if (netMobile == -1) {
            showNetWorkErrorDialog();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. Backing out of or declining the new protocol exits the whole app.
        if (10001 == requestCode && -1 != resultCode) {
            ATradeApp.getInstance().exit();
        }
    }
}
