/*
 * Turns the STATE code of a response map into user feedback. setCallback stores a callback,
 * context and toast flag, then runs handleErrorMsg. Codes 102 and 11114 toast MSG, and 11111
 * toasts the network error text. Code 108 opens a dialog that clears login data and opens
 * LoginActivity. Any other code goes to the callback or, when there is none, to a toast if the
 * flag is set.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.Constants;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCustomDialogStandard;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.Map;

public class UtilHandleErrorMsg implements Constants, ConstantsResult {
	private boolean isShowToast;
	private Callback callback;
	private Context mContext;
	private static WidgetCustomDialogStandard mDialog;

	public void doCall(int num, String msg) {
		callback.handle(num, msg);
	}

	/**
	 * @param callback 处理错误的回调接口
	 * @param map
	 */
	public void setCallback(Callback callback, Context context, Map<String, Object> map,boolean isShowToast) {
		// A null callback keeps the one stored earlier on this object rather than clearing it.
		if (callback != null)
			this.callback = callback;
		this.mContext = context;
		this.isShowToast = isShowToast;
		handleErrorMsg(context,map);
	}

	/**
	 * 处理请求返回的错误信息
	 *
	 * @param map 请求返回的数据
	 */
	public void handleErrorMsg(final Context context,Map<String, Object> map) {
		int num;
		if (UtilMap.mapObjectContainName(map, "STATE")) {
			num = 0;
			try {
				// A STATE that is not an integer leaves num at 0, which falls through to the
				// default branch.
				num = Integer.valueOf(map.get("STATE").toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			switch (num) {
			case 102:
				if(UtilMap.mapObjectContainName(map, "MSG")){
					Toast.makeText(context, map.get("MSG").toString(), Toast.LENGTH_LONG).show();
				}
				break;
			case 11111: // 网络异常提示
				Toast.makeText(context, context.getResources().getString(R.string.network_except), Toast.LENGTH_LONG).show();
				break;
			case 11114:
			    if(UtilMap.mapObjectContainName(map, "MSG")){
			        Toast.makeText(context, map.get("MSG").toString(), Toast.LENGTH_LONG).show();
			    }
				break;
			// mDialog is static, so while one such dialog is showing, further 108 responses are
			// dropped for every instance of this class.
			case 108: //登录在别处：弹出对话框
				//避免多次弹对话框
				if(mDialog !=null && mDialog.isShowing()){
					return;
				}
				Log.e("LOGIN_ON_OTHER_DEVICE","弹出对话框");
				mDialog = createDialog(context,map);
				mDialog.show();
				break;
			default:
				if(UtilMap.mapObjectContainName(map, "MSG")){
					// When handleErrorMsg is called directly without setCallback, callback and
					// isShowToast keep their defaults of null and false, so default codes show
					// nothing.
					if (callback != null) {
						doCall(num,map.get("MSG").toString());
					}else{
						if(isShowToast){
							Toast.makeText(context, map.get("MSG").toString(), Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
			}
		}else{
			Log.e(context.getClass().getName(),"业务异常");
		}
	}
	private WidgetCustomDialogStandard  createDialog(final Context context, Map<String, Object> map) {
		final WidgetCustomDialogStandard.Builder dialog = new WidgetCustomDialogStandard.Builder(context);
		if(map.containsKey("MSG")){
			dialog.setMessage(map.get("MSG").toString());
		}
		dialog.setTitle("信息提示").setPositiveButton("确定", (dialog1, which) -> {
			dialog1.dismiss();
			// Login and funds info are cleared before LoginActivity is started.
			UserInfo user = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
			user.clearLoginInfo();
			user.clearFundsInfo();
			// 清除数据
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		});
		return dialog.create();
	}


	public interface Callback {
		public void handle(int num,String msg);
	}
}
