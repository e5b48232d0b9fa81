/*
 * Base for the module's screens. onCreate turns on left-edge swipe-back, sets the subclass layout
 * and creates a LoadingDialog, then calls baseInit and initStatusBar in that order. Screens are
 * opened for result with request code 1000, and a RESULT_OK or -5 result is passed back and
 * finishes the screen, so a chain of screens closes together. The isClick flag blocks a second
 * launch until this screen resumes again.
 */
package com.pingan.alivedemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pingan.alivedemo.PingAnAlive;
import com.pingan.alivedemo.componet.LoadingDialog;
import com.pingan.alivedemo.utils.ScreenUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Base activity
 */
public abstract class BaseActivity extends SwipeBackActivity {
    /**
     * Set by toNextActivity so a double tap cannot start two screens; onResume clears it.
     */
    private boolean isClick = false;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setDefault(this);
        setSwipeBackEnable(true);
        final SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.setEdgeSize(40);
        int layoutId = getLayoutId();
        // A layout id of 0 or less skips setContentView and leaves the content to the subclass.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        // The dialog is created before baseInit, so subclasses may use getLoadingDialog there;
        // initStatusBar runs after baseInit so it can find views from the layout.
        mLoadingDialog = new LoadingDialog();
        baseInit(savedInstanceState);
        initStatusBar();
    }

    protected abstract void baseInit(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected abstract void initStatusBar();

    protected void showShortToast(String msg) {
        Toast.makeText(PingAnAlive.getApplication(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event finishes the screen; repeats from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public LoadingDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    protected synchronized void toNextActivity(Class<? extends BaseActivity> kls, boolean isClear) {
        toNextActivity(kls, null, isClear);
    }

    protected synchronized void toNextActivity(Class<? extends BaseActivity> kls, Bundle bundle, boolean isClear) {
        if (!isClick) {
            isClick = true;
            openActivity(kls, bundle);
            // With isClear this screen finishes right after starting the next one, so it leaves
            // the back stack and gets no result from it.
            if (isClear)
                finish();
        }
    }

    protected void openActivity(Class<? extends BaseActivity> kls, Bundle bundle) {
        Intent intent = new Intent(this, kls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is handled. A child's RESULT_OK or -5 becomes this screen's own result,
        // and this screen finishes, so the result moves back through each screen opened by
        // openActivity.
        if (RESULT_OK == resultCode) {
            setResult(resultCode, data);
            finish();
        } else if (-5 == resultCode) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isClick = false;
    }
}
