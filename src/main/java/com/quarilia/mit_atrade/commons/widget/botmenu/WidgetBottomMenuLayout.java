/*
 * Builds a bottom tab bar: it inflates a base layout into itself, adds one equal-width button per
 * entry of the list passed to setButtonList, and sizes the base layout to the screen for the
 * current orientation. setButtonList must be called before processInitButton, because
 * bindingButton reads the list when it runs; with a null or empty list no buttons are added. A tap
 * starts the activity configured for that position in the app's menu source, except the last
 * position, which opens login first when no user name is stored.
 */
package com.quarilia.mit_atrade.commons.widget.botmenu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.botmenu.entry.EntyMenuSourceBase;
import com.quarilia.mit_atrade.config.LoginActivity;

import java.util.List;

/**
 * 描述：底部按钮组
 */
public class WidgetBottomMenuLayout extends LinearLayout {
	/*********************************************************************************
	 * 常量区
	 *********************************************************************************/
	/** bottom_menu 高度 （ dpi ） */
	private static final float bottom_mnuetHeight = 50f;
	
	/** bottom_layout 高度 （ dpi ） */
	private static final float bottom_layoutHeight = 76f;
	
	/*********************************************************************************
	 * 变量区
	 *********************************************************************************/
	private LayoutInflater mInflater;
	
	/** 上下文环境 */
	private Context mContext;
	
	/** 底部按钮组 对象 列表 */
	private List<WidgetBottomBtn> bottomButtons;
	
	/**
	 * The inflated widget_bottom root, added to this layout by initLayout; resizeLayout reads it
	 * back through getChildAt(0).
	 */
	private View bottomMenuLayout; // 主面板
	private PopupWindow popupwindow;
	
	private LinearLayout mlytDialog01, mLlytDialog02;
	
	/*********************************************************************************
	 * 方法 区
	 *********************************************************************************/
	
	/**
	 * 构造函数
	 * @param context
	 */
	public WidgetBottomMenuLayout(Context context) {
		super(context);
		this.mContext = context;
	}
	
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public WidgetBottomMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	/**
	 * 对外部提供的调用接口
	 */
	public void processInitButton() {
		// The order matters: initLayout creates mInflater and adds the child that bindingButton
		// searches for the group id and that resizeLayout resizes, so either of those run first
		// would find a null inflater or no view.
		initLayout(getContext());
		bindingButton();
		resizeLayout();
	}
	
	/**
	 * 初始化布局
	 * @param context
	 */
	private void initLayout(Context context) {
		mInflater = LayoutInflater.from(context);
		// Inflated without a parent, so addView gives it default layout params, whose height and
		// width resizeLayout later overwrites.
		bottomMenuLayout = mInflater.inflate(R.layout.widget_bottom, null);
		this.addView(bottomMenuLayout);
		mContext = context;
	}
	/**
	 * 尺寸自适应函数
	 */
	private void resizeLayout() {
		// (1)首先按钮组 根据 手机的尺寸 自适应
		View mLayout = getChildAt(0);
		ViewGroup.LayoutParams mTabLayoutParams = mLayout
				.getLayoutParams();
		// An orientation that is neither landscape nor portrait leaves the layout params
		// unchanged.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mTabLayoutParams.height = (int) UtilScreen.getScreenHeight(); // 设置新的高
			mTabLayoutParams.width = (int) UtilScreen.getScreenWidth(); // 设置新的宽
			mLayout.setLayoutParams(mTabLayoutParams);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait height is the screen height minus 76 dp, plus the status bar height; if the
			// screen is 1920 px, dpToPx(76) gives 228 and the status bar is 75 px, the result is
			// 1920 - 228 + 75 = 1767 px.
			mTabLayoutParams.height = (int) ((int) UtilScreen.getScreenHeight() - UtilScreen
					.dpToPx(bottom_layoutHeight)) + this.getStatusBarHeight(); // 设置新的高
			mTabLayoutParams.width = (int) UtilScreen.getScreenWidth(); // 设置新的宽
			mLayout.setLayoutParams(mTabLayoutParams);
		}
	}
	
	/**
	 * 1、按钮 属性绑定
	 * 2、按钮 分割；均分
	 * 3、设置 按钮点击跳转
	 */
	private void bindingButton() {
		// (0)获取按钮组
		LinearLayout mButtonBottom = (LinearLayout) findViewById(R.id.bottom_menu_button_group_id);
		mButtonBottom.setBackgroundResource(R.drawable.bottom_bg);
		
		// (1)获取 按钮
		LinearLayout.LayoutParams layout_bottom_btn = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A null or empty list adds no buttons and also skips the division below, which would
		// otherwise divide by zero.
		if (bottomButtons != null && bottomButtons.size() > 0) {
			// Integer division splits the screen width evenly, for example 1080 px over 2 buttons
			// gives 540 px each; leftover pixels are dropped (1080 / 7 = 154, leaving 2 px).
			layout_bottom_btn.width = (int) UtilScreen.getScreenWidth()
					/ bottomButtons.size();
			
			for (int i=0; i < bottomButtons.size() ; i++) {
				// (2)初始化工作
				final WidgetBottomBtn mBtnBottom = bottomButtons.get(i);
				View bottomMenu = mInflater.inflate(
						R.layout.widget_bottom_menu, null);
				// (3)设置文字
				TextView mTextTab = (TextView) bottomMenu
						.findViewById(R.id.bottom_menu_template_text_id);
				mTextTab.setTextColor(mBtnBottom.getFontColor());
				mTextTab.setText(mBtnBottom.getText());
				
				// (4)设置图片
				ImageView mImgTab = (ImageView) bottomMenu
						.findViewById(R.id.bottom_menu_template_img_id);
				mImgTab.setImageResource(mBtnBottom.getImageResource());
				
				// (5) 设置背景
				final LinearLayout mLlyTAb = (LinearLayout) bottomMenu
						.findViewById(R.id.bottom_menu_template_button_id);
				mLlyTAb.setBackgroundResource(mBtnBottom.getBackgroundResource());
				
				// (6) 设置按钮点击跳转
				final String menuStri = mBtnBottom.getText();
				// Copied into final locals so that each anonymous listener keeps its own index and
				// text.
				final int itemId = i;
				mButtonBottom.addView(bottomMenu);
				// The listener is set on the template root, not on the inner mLlyTAb view.
				bottomMenu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActity(menuStri, itemId);
					}
				});
				// One LayoutParams instance is shared by every button, so all buttons get the same
				// width.
				mLlyTAb.setLayoutParams(layout_bottom_btn);
			}
		}
	}

	/**
	 * 跳转判断
	 * @param menuStri
	 * @param itemId
	 */
	private void startActity(String menuStri, int itemId) {
		sentIntent(menuStri, itemId);
	}
	
	public void setButtonList(List<WidgetBottomBtn> button_list) {
		this.bottomButtons = button_list;
	}
	
	/**
	 * 页面跳转；最后一个菜单项未登录时先跳转登录页
	 * @param itemId
	 */
	private void sentIntent(String menu_title, int itemId) {
		Intent mIntent = new Intent();
		EntyMenuSourceBase entyBase = ATradeApp.mAppMode.getmEntyMenuSourceBase();
		// Position i in the button list is used as an index into the menu source's activities
		// array, so both lists must be in the same order. Only the last index of the menu names is
		// gated on a stored user name.
		if (itemId == entyBase.getMenuName().length - 1) {
			if (ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getUserName() != null) {
				//跳转目标类
				mIntent.setClass(mContext, entyBase.getActivities()[itemId]);
			} else {
				//跳转参数，用户点击菜单项位置
				mIntent.putExtra("position", itemId);
				//跳转目标类
				mIntent.setClass(mContext, LoginActivity.class);
			}
		} else {
			//跳转目标类
			mIntent.setClass(mContext, entyBase.getActivities()[itemId]);
		}
		//页面跳转
		mContext.startActivity(mIntent);
	}
	
	/**
	 * 获取顶部 状态栏的高度
	 * @return
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform dimension by name at runtime; getIdentifier returns 0 when the
		// name is not found, which leaves the result at 0.
		int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen","android");
		if (resourceId > 0) {
			result = mContext.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
