/*
 * Settings screen that sizes its header like the other screens, titles itself "设置" and routes
 * taps. The service and privacy rows open AtyXieYiWebView with a title and a key under "url", the
 * third row opens AtyZhuXiao, and the back button finishes.
 */
package com.quarilia.mit_atrade;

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

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;

public class AtyXieyi extends AtyBase {

  @BindView(R.id.ll_empty)
  LinearLayout mLlEmpty;
  @BindView(R.id.rlayout_title_bar)
  RelativeLayout mLlTitleBar;
  @BindView(R.id.trade_ibtn_back)
  ImageButton tradeIbtnBack;
  @BindView(R.id.trade_tv_close)
  TextView tradeTvClose;
  @BindView(R.id.trade_tv_title)
  TextView mTvTitle;
  @BindView(R.id.trade_ibtn_set)
  ImageButton tradeIbtnSet;
  @BindView(R.id.tv_fb)
  TextView tvFb;
  @BindView(R.id.topRlyt)
  LinearLayout topRlyt;
  @BindView(R.id.rl_fwxy)
  RelativeLayout rlFwxy;
  @BindView(R.id.rl_yszc)
  RelativeLayout rlYszc;
  @BindView(R.id.rl_zx)
  RelativeLayout rlZx;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aty_xieyi);
    ButterKnife.bind(this);
    // Header sizing matches AtyXieYiWebView: the spacer equals the status bar height, and the
    // title bar adds the title dimension.
    int mStatusHeight = UtilScreen.getStatusBarHeight(this); // 状态栏高度
    ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
    layoutParams.height = mStatusHeight;
    mLlEmpty.setLayoutParams(layoutParams);
    layoutParams = mLlTitleBar.getLayoutParams();
    layoutParams.height = mStatusHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
    mLlTitleBar.setLayoutParams(layoutParams);
    setTopBarTransparent();

    mTvTitle.setText("设置");
  }

  /**
   * The listed ids must match the listeners AtyXieyi_ViewBinding attaches; each tap arrives here
   * with the tapped view.
   */
  @OnClick({R.id.rl_fwxy, R.id.rl_yszc, R.id.rl_zx,R.id.trade_ibtn_back})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rl_fwxy: {
        Intent intent = new Intent(this, AtyXieYiWebView.class);
        intent.putExtra("title", "用户服务协议");
        // AtyXieYiWebView sends this key as the type parameter of its request, not as a page
        // address.
        intent.putExtra("url", "service");
        startActivity(intent);


      }
      // The break after each block stops a fall-through into the next case, which would start a
      // second screen.
      break;
      case R.id.rl_yszc: {
        Intent intent = new Intent(this, AtyXieYiWebView.class);
        intent.putExtra("title", "用户隐私政策");
        intent.putExtra("url", "privacy");
        startActivity(intent);
      }
      break;
      case R.id.rl_zx: {
        Intent intent = new Intent(AtyXieyi.this, AtyZhuXiao.class);
        startActivity(intent);
      }
      break;
      case R.id.trade_ibtn_back:
      finish();
      break;
    }
  }
}
