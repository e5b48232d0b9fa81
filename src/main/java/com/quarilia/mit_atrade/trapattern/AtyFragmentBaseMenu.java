/*
 * Base activity for screens that sit above a shared bottom menu. onCreate is final: it makes a
 * vertical WidgetBottomMenuLayout the window root and inflates the subclass layout into it. It
 * then calls onCreatOverride, builds the menu buttons, and runs initView last. Each resume binds a
 * network receiver shared through a static field and then runs initTask. Back presses open the
 * exit popup instead of finishing.
 */
package com.quarilia.mit_atrade.trapattern;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.commons.widget.botmenu.WidgetBottomBtn;
import com.quarilia.mit_atrade.commons.widget.botmenu.WidgetBottomMenuLayout;
import com.quarilia.mit_atrade.commons.widget.botmenu.entry.EntyMenuSourceBase;
import com.quarilia.mit_atrade.trapattern.common.DialogExit;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 包含底部菜单按钮的主activity基类
 */
public  abstract  class   AtyFragmentBaseMenu extends FragmentActivity {

	/**
	 * Root view of the window. It holds contentView and receives the menu buttons. It is nulled in
	 * onDestroy.
	 */
	protected WidgetBottomMenuLayout bottomMenuLayout;
	
	private LayoutInflater mInflater;
	
	/**
	 * The subclass layout inflated from getContentViewLayoutResId. Subclasses can use it from
	 * onCreatOverride onward, and it is nulled in onDestroy.
	 */
	protected View        contentView;
	
	public static ConnectivityReceiver cr; //网络监听

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ATradeApp.getInstance().addActivity(this);
		//  ****************  需要最先end定义的页面属性   ****************
		bottomMenuLayout = new WidgetBottomMenuLayout(this);
		LinearLayout.LayoutParams lpHeader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomMenuLayout.setOrientation(LinearLayout.VERTICAL);
		bottomMenuLayout.setLayoutParams(lpHeader);
		// This calls the View overload, not the no-op int overload below, so the menu layout
		// really becomes the window root.
		setContentView(bottomMenuLayout);
		
		setTopBarTransparent();
		mInflater = LayoutInflater.from(this);
		// The layout is inflated with no parent, so the layout_* attributes on its root are not
		// applied; the view is then added as a child of the menu layout.
		contentView = mInflater.inflate(getContentViewLayoutResId(), null);
		bottomMenuLayout.addView(contentView);
		//  ****************  需要最先end定义的页面属性   ****************
		
		//  多态方法调用
		onCreatOverride(savedInstanceState);

		// Subclasses that return false skip both steps, so getButtonList is not called and no menu
		// buttons are set.
		if (isHasBottomButtons()) {
			// 设置菜单button
			bottomMenuLayout.setButtonList(getButtonList());
			// 初始化菜单操作按钮
			bottomMenuLayout.processInitButton();
		}
		
		initView();
	}

	protected void setTopBarTransparent(){
		// From KitKat the status bar is made translucent and tinted red through
		// SystemBarTintManager. From API 21 the translucent flag is cleared again, and the window
		// lays out behind a fully transparent status bar instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.red);

			if (Build.VERSION.SDK_INT >= 21) {
				Window w = getWindow();
				w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				w.setStatusBarColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * Calls with a layout id do nothing, so a subclass cannot replace the menu root this way. Its
	 * layout must come from getContentViewLayoutResId.
	 */
	@Override
	public void setContentView(int layoutResID) {}

	public abstract int getContentViewLayoutResId();

	protected abstract void onCreatOverride(Bundle savedInstanceState);

	protected abstract void initView();

	/**
	 * Runs at the end of every onResume, including the extra run that follows when the network
	 * comes back.
	 */
	protected abstract void initTask();
	
	/**
	 * Defaults to true; override it to build a screen without menu buttons.
	 */
	protected boolean isHasBottomButtons() {
		return true;
	}

	/**
	 * 获得当前选中的底部菜单索引
	 */
	public abstract int getButtonType();

	@Override
	protected  void onResume(){
		super.onResume();
		// One receiver is shared by all instances through the static field. The first activity to
		// resume creates it, and every resume binds it again and makes its listener call this
		// activity.
		if(cr == null) {
			cr = new ConnectivityReceiver(this);
		}
		cr.setOnNetworkAvailableListener(new ConnectivityReceiver.OnNetworkAvailableListener() {
			@Override
			public void onNetworkUnavailable() {
				// 网络不可用
				Toast.makeText(getApplicationContext(), R.string.network_except, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onNetworkAvailable() {
				// 网络可用
				Toast.makeText(getApplicationContext(), "网络恢复正常", Toast.LENGTH_LONG).show();
				// Runs the whole resume path again, which rebinds the receiver and calls initTask
				// once more.
				onResume();
			}
		});
		cr.bind(this);
		initTask();
	}
	

	/**
	 * Builds one button per menu name from the app mode's menu source and swaps in the selected
	 * background, font color and icon at the index from getButtonType. For example, with four
	 * names and index 1, button 1 gets the selected resources and buttons 0, 2 and 3 keep the
	 * normal ones. An index of 4 or more leaves every button unselected. The selected values are
	 * written into the arrays the source returns, and each array needs at least as many entries as
	 * menuName.
	 */
	public List<WidgetBottomBtn> getButtonList() {
	    List<WidgetBottomBtn> bottomBtns = new ArrayList<WidgetBottomBtn>();
		int dultIndex = getButtonType();
		EntyMenuSourceBase entyMenuSourceBase = ATradeApp.mAppMode.getmEntyMenuSourceBase();
		
		
		String[] menuName = entyMenuSourceBase.getMenuName();
		int[] menuId      = entyMenuSourceBase.getMenuid();
		int[] bg          = entyMenuSourceBase.getBgRes();
		int[] fontcolor   = entyMenuSourceBase.getFontColor();
		
		if (dultIndex < menuName.length) {
			bg[dultIndex]        = entyMenuSourceBase.getSelectedBgdrawable(dultIndex);
			fontcolor[dultIndex] = entyMenuSourceBase.getSelectedFontdrawable();
			
			menuId[dultIndex]    = entyMenuSourceBase.getSelectedMenuid()[dultIndex];
		}
		
		for (int i = 0; i < menuName.length; i++) {
		    WidgetBottomBtn button = new WidgetBottomBtn();
		    button.setText(menuName[i]);
		    button.setFontColor(fontcolor[i]);
		    button.setImageResource(menuId[i]);
		    button.setBackgroundResource(bg[i]);
		    bottomBtns.add(button);
		}
		return bottomBtns;
	}

	/**
	 * 获得底部按钮父布局
	 */
	public WidgetBottomMenuLayout getBottomMenuLayout() {
		return bottomMenuLayout;
	}

	@Override
	protected void onDestroy() {
		// Only this activity is unbound; the shared receiver stays in the static field for the
		// next activity that resumes.
		if (cr != null)
			cr.unbind(this);
		if (mInflater != null) {
			mInflater= null;
		}
		
		if (bottomMenuLayout != null) {
			bottomMenuLayout = null;
		}
		
		if (contentView != null) {
			contentView = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Replaces the default finish with a confirmation popup, so the activity only goes away if
		// the user confirms there.
		DialogExit.showExitDialog(this);


	}
}
