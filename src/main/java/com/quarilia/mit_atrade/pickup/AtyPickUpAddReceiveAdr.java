/*
 * Lets the user add a new delivery address, or edit one passed in through the intent, then submits
 * it in the background and reports the outcome in a dialog. onResume reads the extras once and
 * fills the form. A bottom popup holding a CityPicker sets the province, city and district fields.
 * The save button checks the text fields and starts either AddNewAddressAsyncTask or
 * UpdateAddressAsyncTask. Both tasks share one progress dialog, and a success reply opens
 * myDialog1, whose confirm button closes the screen.
 */
package com.quarilia.mit_atrade.pickup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.widget.city.CityPicker;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetMyDialog;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

/**
 *	新增和编辑收货地址
 *
 */
public class AtyPickUpAddReceiveAdr extends AtyBase implements OnClickListener {
	private final static String TAG = Log.makeTag(
			AtyPickUpAddReceiveAdr.class, true);
	/**
	 * Screen width and height in pixels, filled in onCreate and used to size the city popup to
	 * full width and one third of the height.
	 */
	int allwidth = 0;
	int allheight = 0;
	private ImageButton ibtnBack;
	private TextView txtTitle;
	private Bundle bundle;
	/**
	 * Address data from the "map" extra; it is set only in edit mode, where its "id" entry becomes
	 * addressId.
	 */
	private Map<String, String> _mapResult;
	private EditText edit_name,edit_mobile,edit_address_details,edit_post_code;
	private LinearLayout add_goods_address;

	private Button btn_add_new_address;

	private PopupWindow city_pop;
	private View city_layview;
	private Button cancel_btn;
	private Button sure_btn;
	
	private String addressId;

	private LinearLayout city_linea ;
	private CityPicker citypicker;
	private TextView provice_city_eit;
	/**
	 * Province, city and district sent with the request. In edit mode they start from the extra,
	 * and confirming the city popup overwrites them. If neither happens they stay null and are
	 * sent as null.
	 */
	private String province;
	private String cityName;
	private String couny;

	protected WidgetMyDialog.Builder mbuilder1;
	// 新增收货地址异步
	private AddNewAddressAsyncTask mAddNewAddressAsyncTask;
	//修改收货地址异步
	private UpdateAddressAsyncTask mUpdateAddressAsyncTask;
	// 进度条
	private WidgetCommonProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//透明状态栏
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//绘制系统栏背景
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// From KitKat on, the status bar is made translucent and tinted red through
			// SystemBarTintManager.
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);

			tintManager.setStatusBarTintResource(R.color.red);

			// From Lollipop on, the translucent flag is cleared again, the layout extends under
			// the status bar, and the window paints that bar transparent.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);

			}
		}

		setContentView(R.layout.activity_add_receive_adr);
		
		ibtnBack = (ImageButton) findViewById(R.id.ibtnBack);
		ibtnBack.setOnClickListener(this);

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Metrics are read once here and kept in allwidth and allheight for the popup size.
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		allwidth = outMetrics.widthPixels;
		allheight = outMetrics.heightPixels;

		add_goods_address = (LinearLayout) findViewById(R.id.add_goods_address);


		
		city_linea = (LinearLayout) findViewById( R.id.city_linea);
		city_linea.setOnClickListener(this);
		provice_city_eit = (TextView) findViewById(R.id.provice_city_eit);
		
		// edittext框
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_address_details = (EditText) findViewById(R.id.edit_address_details);//详细地址
		edit_post_code = (EditText) findViewById(R.id.edit_post_code);//邮政编码
		
		//按钮
		btn_add_new_address = (Button) findViewById(R.id.btn_add_new_address);//保存收货地址
		btn_add_new_address.setOnClickListener(this);
		
		// The dialog is created here so the tasks can show and hide it without null checks.
		initProgressDialog();
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Extras are read on the first resume only, so edits survive later resumes. A "map" extra
		// puts the screen in edit mode, and onClick checks the same key to choose update or add.
		if (bundle != null) return;
		bundle = this.getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey("map")){
				txtTitle.setText("编辑收货地址");

				_mapResult = ((SerializableMap) bundle.get("map")).getMap();
				addressId = _mapResult.get("id");

				edit_name.setText(_mapResult.get("name"));
				edit_mobile.setText(_mapResult.get("phoneNumber"));
				edit_address_details.setText(_mapResult.get("address"));

				province = _mapResult.get("province");
				cityName = _mapResult.get("city");
				couny = _mapResult.get("district");
				provice_city_eit.setText(province+cityName+couny);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnBack:
			finish();
			break;
		case R.id.sure_btn:// 确定
			// Copies the picker's current selection into the three fields sent on save, and shows
			// its combined text in the label.
			province = citypicker.getProvince_string();
			cityName = citypicker.getCityName_string();
			couny = citypicker.getCouny_string();

			String city_string = citypicker.getCity_string();
			provice_city_eit.setText(city_string);
			city_pop.dismiss();
			break;
		case R.id.cancel_btn:// 取消
			city_pop.dismiss();
			break;
		case R.id.btn_add_new_address:// 确认保存并添加
			// Name, phone and detailed address must be non-blank after trimming. Province, city,
			// district and the postal code field are not checked here. A form that fails the check
			// does nothing, with no message.
			if(!TextUtils.isEmpty(edit_name.getText().toString().trim()) && !TextUtils.isEmpty(edit_mobile.getText().toString().trim()) 
					&& !TextUtils.isEmpty(edit_address_details.getText().toString().trim())){
				// Edit mode is detected by the same "map" key that onResume used to fill the form,
				// so an update always sends the addressId read there.
				if(bundle != null && bundle.containsKey("map")){
					updateAddress(edit_name.getText().toString().trim(),
							edit_mobile.getText().toString().trim(), province, cityName,
							couny, edit_address_details.getText().toString().trim(), addressId);
				}else{
					addNewAddress(edit_name.getText().toString().trim(),
							edit_mobile.getText().toString().trim(), province, cityName,
							couny, edit_address_details.getText().toString().trim());
				}
				
			}
			break;

		case R.id.city_linea:
			// The keyboard is hidden first so it does not cover the popup shown at the bottom.
			hideWindowSoftInput();
			// The popup layout and picker are inflated on the first tap only and reused
			// afterwards, so the picker keeps its last selection between openings.
			if (city_layview == null) {
				city_layview = LayoutInflater.from(this).inflate(
				R.layout.city_popwindow, null);
				citypicker = (CityPicker) city_layview.findViewById(R.id.citypicker);
				sure_btn = (Button) city_layview.findViewById(R.id.sure_btn);
				cancel_btn = (Button) city_layview.findViewById(R.id.cancel_btn);

				sure_btn.setOnClickListener(this);
				cancel_btn.setOnClickListener(this);
			}
			if (city_pop == null) {
				city_pop = new PopupWindow(this);
			}
			// The popup is screen-wide and one third of the screen high, with x and y offsets of
			// 50 and 20 applied under bottom gravity.
			creatPopwindow(city_pop, v, city_layview, allwidth, allheight / 3,
			50, 20);
			break;

		default:
			break;
		}

	}

	public void creatPopwindow(PopupWindow popupWindow, View ll_customer_manager_set,
			View conview, int width, int height, int x, int y) {
		popupWindow.setWidth(width);
		popupWindow.setHeight(height);
		popupWindow.setContentView(conview);
		popupWindow.setFocusable(true);
		// Works as a toggle: if the popup is already showing, this call dismisses it. The popup is
		// always anchored at add_goods_address, not at the view passed in.
		if (popupWindow.isShowing() == false) {
			popupWindow.showAtLocation(add_goods_address, Gravity.BOTTOM, x, y);
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * 初始化进度条
	 */
	private void initProgressDialog() {
		mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
		mProgressDialog.setTitile("操作提交中");
		mProgressDialog.setMessage("请稍候……");
		// The dialog cannot be cancelled, so the user cannot dismiss it during a request; only
		// hideProgressDialog closes it.
		mProgressDialog.setCancelable(false);
	}

	/**
	 * 显示进度条
	 */
	private void showProgressDialog() {
		if (!mProgressDialog.isShowing())
			mProgressDialog.show();
	}

	/**
	 * 隐藏进度条
	 */
	private void hideProgressDialog() {
		if (mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}


	

	/**
	 * 新增收货地址
	 * 
	 */
	private void addNewAddress(String name,String phoneNumber,String province,String city,String district
			,String address) {
		// An AsyncTask instance can run only once. A PENDING task is executed, a RUNNING one makes
		// the tap only log a message, and a FINISHED one is replaced by a new instance before it
		// runs.
		if (mAddNewAddressAsyncTask == null) {
			mAddNewAddressAsyncTask = new AddNewAddressAsyncTask();
		}

		if (isNetworkAvailable(AtyPickUpAddReceiveAdr.this)) {
			if (mAddNewAddressAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
				// The argument order must match the indexes read in doInBackground: name, phone,
				// province, city, district, address.
				mAddNewAddressAsyncTask.execute(name,phoneNumber,
						province,city,district,address);
			} else if (mAddNewAddressAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
				Log.e(TAG, "请稍后，正在请求...");
			} else if (mAddNewAddressAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
				mAddNewAddressAsyncTask = new AddNewAddressAsyncTask();
				mAddNewAddressAsyncTask.execute(name,phoneNumber,
						province,city,district,address);
			}
		} else {
			showToast(R.string.network_except);

		}
	}

	/**
	 *修改收货地址
	 * 
	 */
	private void updateAddress(String name,String phoneNumber,String province,String city,String district
			,String address,String id) {
		// Follows the same reuse rules as addNewAddress; the address id is passed as the seventh
		// argument.
		if (mUpdateAddressAsyncTask == null) {
			mUpdateAddressAsyncTask = new UpdateAddressAsyncTask();
		}

		if (isNetworkAvailable(AtyPickUpAddReceiveAdr.this)) {
			if (mUpdateAddressAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
				mUpdateAddressAsyncTask.execute(name,phoneNumber,
						province,city,district,address,id);
			} else if (mUpdateAddressAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
				Log.e(TAG, "请稍后，正在请求...");
			} else if (mUpdateAddressAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
				mUpdateAddressAsyncTask = new UpdateAddressAsyncTask();
				mUpdateAddressAsyncTask.execute(name,phoneNumber,
						province,city,district,address,id);
			}
		} else {
			showToast(R.string.network_except);

		}
	}


	/**
	 *  自定义弹出确认框1
	 */
	protected void myDialog1(Context context, String resultMsg) {
		// The builder is created once and reused; each call sets its title, message and button
		// again before building a new dialog.
		if (mbuilder1 == null) {
			mbuilder1 = new WidgetMyDialog.Builder(context);
		}
		mbuilder1.setTitle("确认")
				.setMessage(resultMsg)
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Finishing the activity after a success returns the user to the
								// previous screen.
								finish();
							}
						});
		mbuilder1.create().show();
	}

	
	/**
	 * 修改收货地址
	 * 
	 */
	private class UpdateAddressAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Map<String, Object> doInBackground(String... arg0) {
			Map<String, Object> result = new HashMap<String, Object>();
			// Indexes 0 to 6 follow the argument order of the execute call in updateAddress.
			Map<String, Object> params = new HashMap<String, Object>();
			try {
				
				params.put("name", arg0[0]);
				params.put("phoneNumber", arg0[1]);
				params.put("province", arg0[2]);
				params.put("city", arg0[3]);
				params.put("district", arg0[4]);
				params.put("address", arg0[5]);
				params.put("id", arg0[6]);
				// Any exception, including one from PickUpAdapter, is caught and printed, and the
				// empty result is returned, which onPostExecute reports as a failure.
				result = new PickUpAdapter().updateAddress(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			hideProgressDialog();
			android.util.Log.e(TAG, "修改交收地址响应："+result.toString());
			// An empty map, a missing "STATE" key, or any STATE other than "000000" ends in an
			// error dialog. The server's "MSG" text is shown only when STATE is present but not
			// "000000" and MSG exists. Success opens myDialog1, which finishes the screen once
			// confirmed.
			if (result.size() > 0) {
				if(result.containsKey("STATE")){
					if("000000".equals(result.get("STATE"))){// 判断是否de成功
						myDialog1(AtyPickUpAddReceiveAdr.this, "操作成功！");
					}else{
						if(result.containsKey("MSG")){
							myDialog(AtyPickUpAddReceiveAdr.this, result.get("MSG").toString());
						}else{
							myDialog(AtyPickUpAddReceiveAdr.this, "操作失败");
						}
					}
				}else{
					myDialog(AtyPickUpAddReceiveAdr.this, "操作失败");
				}
			} else {
				myDialog(AtyPickUpAddReceiveAdr.this, "操作失败");
			}

		}

	}
	/**
	 * 新增收货地址
	 * 
	 */
	private class AddNewAddressAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Map<String, Object> doInBackground(String... arg0) {
			Map<String, Object> result = new HashMap<String, Object>();
			Map<String, Object> params = new HashMap<String, Object>();
			try {
				
				params.put("name", arg0[0]);
				params.put("phoneNumber", arg0[1]);
				params.put("province", arg0[2]);
				params.put("city", arg0[3]);
				params.put("district", arg0[4]);
				params.put("address", arg0[5]);
				// Same six-field request as the update task, without an id, because the server
				// creates a new address.
				result = new PickUpAdapter().addNewAddress(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			hideProgressDialog();
			android.util.Log.e(TAG, "增加交收地址响应："+result.toString());
			// Same decision chain as the update task, using messages specific to adding an
			// address.
			if (result.size() > 0) {
				if(result.containsKey("STATE")){
					if("000000".equals(result.get("STATE"))){// 判断是否de成功
						myDialog1(AtyPickUpAddReceiveAdr.this, "增加交收地址成功！");
					}else{
						if(result.containsKey("MSG")){
							myDialog(AtyPickUpAddReceiveAdr.this, result.get("MSG").toString());
						}else{
							myDialog(AtyPickUpAddReceiveAdr.this, "增加交收地址失败");
						}
					}
				}else{
					myDialog(AtyPickUpAddReceiveAdr.this, "增加交收地址失败");
				}
			} else {
				myDialog(AtyPickUpAddReceiveAdr.this, "增加交收地址失败");
			}

		}

	}
}
