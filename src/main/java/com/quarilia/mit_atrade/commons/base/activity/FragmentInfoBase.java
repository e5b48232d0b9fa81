/*
 * Lighter base fragment with the same lazy-loading and toast and dialog helpers as FragmentBase,
 * but no idle-timeout check, heartbeat or font-configuration reset. setUserVisibleHint updates
 * isFragmentVisible and calls onFragmentVisible or onFragmentInvisible. A visible fragment hides
 * the soft keyboard and then calls the subclass's lazyLoadData. onCreate must run first to set
 * mContext and the error-message helper.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.UtilHandleErrorMsg;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;

public abstract class FragmentInfoBase extends Fragment {
    /** fragment 加载状态 */
    protected boolean isViewPrepared;
    /** fragment 显示状态 */
    protected boolean isFragmentVisible;

    private static final String TAG = Log.makeTag(FragmentBase.class, true);
    protected Context mContext;
    protected WidgetCommonDialog.Builder mbuilder;
    protected UtilHandleErrorMsg mUtilHandleErrorMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is null until here, so visibility changes before onCreate skip the keyboard
        // step.
        mContext = getActivity();
        mUtilHandleErrorMsg = new UtilHandleErrorMsg();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every hint change calls one of the two hooks, so lazyLoadData runs again each time the
        // fragment becomes visible.
        if (getUserVisibleHint()) {
            isFragmentVisible = true;
            onFragmentVisible();
        } else {
            isFragmentVisible = false;
            onFragmentInvisible();
        }
    }

    /* fragment 任何显示到不可以之间的转换都会引入fragment的可见与不可见的变化 */
    public void onFragmentVisible() {
        if (mContext != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && ((Activity) mContext).getCurrentFocus() != null && ((Activity) mContext).getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        lazyLoadData();
    }

    public void onFragmentInvisible() {
        // 可以在这里做一些操作，如关闭自动轮播，停止动画
    }


    /****************************0.判断网络是否可用 ************************/
    protected static boolean isNetworkAvailable(Context context) {
        return UtilCommon.isNetworkAvailable(context);
    }


    /*************************** 0.信息提示类 ******************************/
    // Toast信息提示
    protected void showToast(int intMsg) {
        UtilToast.show(getActivity(), intMsg, Toast.LENGTH_SHORT);
    }

    // Toast信息提示
    protected void showToast(String strMsg) {
        UtilToast.show(getActivity(), strMsg, Toast.LENGTH_SHORT);
    }

    protected void myDialog(Context context, String resultMsg) {
        // The builder is built once with the first context passed in; later calls only replace the
        // message and button.
        if (mbuilder == null) {
            mbuilder = new WidgetCommonDialog.Builder(context);
        }
        mbuilder.setMessage(resultMsg)
                .setPositiveButton("确定",
                        (dialogInterface, i) -> dialogInterface.dismiss());
        mbuilder.create(false).show();

    }

    /**
     * Subclasses load their data here; onFragmentVisible calls it on every visible transition.
     */
    protected abstract void lazyLoadData();

}
