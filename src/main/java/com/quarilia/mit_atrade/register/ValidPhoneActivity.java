/*
 * Runs the phone-check step of online account opening: the user enters a phone number, passes an
 * image captcha to get an SMS code, then submits that code for verification. showGetSmsDialog
 * opens the captcha dialog and starts GetCaptchaTokenTask, which stores captcha_token and loads
 * the captcha image. Confirming the dialog runs GetSmsTask, which sends that token with the typed
 * captcha and starts the resend countdown on success. validPhone runs ValidPhoneTask, whose
 * CHECKFLAG reply either ends registration with a message, offers a resubmit through gotoNext, or
 * opens ChooseUserTypeActivity. Any child screen returning RESULT_OK makes this screen return
 * RESULT_OK and close too.
 */
package com.quarilia.mit_atrade.register;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyXieYiWebView;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.config.TimeoutCount;
import com.quarilia.mit_atrade.register.bean.MT1123RespData;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线开户流程：短信验证
 */
public class ValidPhoneActivity extends AtyBase {
	/**
	 * These fields are filled by ButterKnife.bind in onCreate; ValidPhoneActivity_ViewBinding sets
	 * each one by view id and clears each one on unbind.
	 */
	@BindView(R.id.ll_empty)
	LinearLayout llEmpty;
	@BindView(R.id.trade_ibtn_back)
	ImageButton tradeIbtnBack;
	@BindView(R.id.trade_tv_close)
	TextView tradeTvClose;
	@BindView(R.id.trade_tv_title)
	TextView tradeTvTitle;
	@BindView(R.id.trade_ibtn_set)
	ImageButton tradeIbtnSet;
	@BindView(R.id.topRlyt)
	LinearLayout topRlyt;
	@BindView(R.id.rlayout_title_bar)
	RelativeLayout rlayoutTitleBar;
	/** et_phone **/
	@BindView(R.id.et_phone)
	EditText etPhone;
	/** et_sms_code **/
	@BindView(R.id.et_sms_code)
	EditText etSmsCode;
	/** btn_send_sms **/
	@BindView(R.id.btn_send_sms)
	Button btnSendSms;
	/** btn_submit **/
	@BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.cb_agree_privacy)
    CheckBox cbAgreePrivacy;
    @BindView(R.id.tv_privacy_hint)
    TextView tvPrivacyHint;


    /**
     * Shared by ValidPhoneTask and GetSmsTask, which call it from doInBackground, so the network
     * calls run off the main thread.
     */
    LoginAdapter httpHelper = new LoginAdapter();
	/**
	 * A new countdown is created for each successful SMS request. It is null until the first one,
	 * which is why onDestroy checks it.
	 */
	TimeoutCount timeoutCount;

	/**
	 * GetCaptchaTokenTask writes this and GetSmsTask reads it, so an SMS request carries the token
	 * from the latest captcha fetch. It stays null if no fetch has succeeded.
	 */
	String captcha_token;

    /**
     * These are views inside the captcha dialog and are replaced each time showGetSmsDialog
     * inflates a new one; the token task's onPostExecute updates whichever set is current.
     */
    private ImageView mBtnCheckCode;
    private EditText mEditCheckCode;
    private ProgressBar mPbarRefreshCheckCode;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before ButterKnife.bind, because binding looks the views up in
		// the inflated layout.
		setContentView(R.layout.activity_valid_phone);
		ButterKnife.bind(this);
		tradeTvTitle.setText("系统开户注册");
		btnSendSms.setOnClickListener((view) -> {
			showGetSmsDialog();
		});
		tradeIbtnBack.setOnClickListener((view) -> {
			finish();
		});
		btnSubmit.setOnClickListener((view) -> {
			validPhone();
		});

        // The hint is plain text followed by two clickable spans drawn red without underline. Each
        // span opens AtyXieYiWebView with its own title and url key, "service" or "privacy".
        tvPrivacyHint.setText("我已阅读并同意");
        SpannableString userAgreement = new SpannableString("《用户服务协议》");
        userAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ValidPhoneActivity.this, AtyXieYiWebView.class);
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("url", "service");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
            }
        }, 0, userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacyHint.append(userAgreement);
        tvPrivacyHint.append(new SpannableString("与"));
        SpannableString privacyPolicy = new SpannableString("《用户隐私政策》");
        privacyPolicy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ValidPhoneActivity.this, AtyXieYiWebView.class);
                intent.putExtra("title", "用户隐私政策");
                intent.putExtra("url", "privacy");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
            }
        }, 0, privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacyHint.append(privacyPolicy);
        // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so both
        // links would do nothing.
        tvPrivacyHint.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a running countdown so it stops updating btnSendSms after the screen is gone.
		if (timeoutCount!=null)
			timeoutCount.cancel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked. Any child that finishes with RESULT_OK, such as
		// ChooseUserTypeActivity or the screen from gotoNext (both started with 100), makes this
		// screen pass RESULT_OK on and close, which unwinds the registration flow.
		if (RESULT_OK == resultCode){
			setResult(resultCode);
			finish();
		}
	}

	/**
	 * 显示图形验证码对话框
	 */
	void showGetSmsDialog() {
		// An empty phone number stops here, before any dialog or network call. GetSmsTask reads
		// the number again when it builds its request.
		String phone = etPhone.getText().toString().trim();
		if (UtilString.isEmpty(phone)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

        WidgetCommonDialog.Builder builder = new WidgetCommonDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_get_captcha, null);
        mEditCheckCode = (EditText) view.findViewById(R.id.trade_edit_login_check_code);
        mPbarRefreshCheckCode = (ProgressBar) view.findViewById(R.id.trade_pbar_refresh_check_code);
        // The spinner stays visible until GetCaptchaTokenTask's onPostExecute hides it.
        mPbarRefreshCheckCode.setVisibility(View.VISIBLE);
        mBtnCheckCode = (ImageView) view.findViewById(R.id.trade_btn_check_code);
        // 点击刷新验证码
        mBtnCheckCode.setOnClickListener(v -> new GetCaptchaTokenTask().execute());
        builder.setContentView(view);
        // Cancelling re-enables the send button, which the end of this method disables while the
        // dialog is open.
        builder.setNegativeButton("取消", (dialogInterface, i) -> {
            dialogInterface.cancel();
            btnSendSms.setClickable(true);
        });
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            String code = mEditCheckCode.getText().toString().trim();
            // With an empty captcha the handler returns before dismiss, and no SMS request is
            // sent.
            if (UtilString.isEmpty(code)) {
                Toast.makeText(ValidPhoneActivity.this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                return;
            }

            sendSms(code);
            dialogInterface.dismiss();
        });

        Dialog dialog = builder.create(false);
        // Covers the dialog being closed without either button, so the send button is not left
        // disabled.
        dialog.setOnCancelListener(dialogInterface -> btnSendSms.setClickable(true));
        dialog.show();
        // The first token is fetched once the dialog is shown; each later tap on the image fetches
        // a fresh one.
        new GetCaptchaTokenTask().execute();
        btnSendSms.setClickable(false);
	}

	void sendSms(String code) {
        new GetSmsTask(code).execute();
	}

	void validPhone() {
        hideWindowSoftInput();
        // Consent is checked before the phone number, so if both are missing the user sees the
        // agreement hint. The SMS code is not checked here and is sent as typed.
        if (!cbAgreePrivacy.isChecked()) {
            showToast(getString(R.string.hint_agree_privacy_first));
            return;
        }
	    String phone = etPhone.getText().toString().trim();
	    if (UtilString.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        new ValidPhoneTask(etSmsCode.getText().toString().trim()).execute();
    }

	/*HTTP*******************************************************************************************/
	/**
	 * 短信验证
	 */
	private class ValidPhoneTask extends AsyncTask<Void, Void, Map<String, Object>> {
		/**
		 * This holds the SMS code captured at submit time. It is sent to the server and, on
		 * success, passed to the next screen as "sms".
		 */
		private String smdCode;
		public ValidPhoneTask(String smdCode) {
			this.smdCode = smdCode;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// mDialogPro is inherited, not declared here; onPostExecute dismisses it first on
			// every path.
			mDialogPro.setTitle("提交中");
			mDialogPro.setMessage("请稍候……");
			mDialogPro.show();
		}
		@Override
		protected Map<String, Object> doInBackground(Void... arg0) {
			Map<String, String> transData = new HashMap<>();
			Map<String, Object> resultMap = new HashMap<>();

			transData.put("MOVETEL", etPhone.getText().toString().trim());
			transData.put("verifyCode", smdCode);

			// An exception returns null, so onPostExecute shows the network hint.
			try {
				resultMap = httpHelper.validPhone(transData);
			} catch (Exception e) {
				e.printStackTrace();
				resultMap = null;
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(final Map<String, Object> resultMap) {

			super.onPostExecute(resultMap);
			mDialogPro.dismiss();

			if (resultMap != null) {
				// Only the result code "000000" counts as success. Any other code shows the
				// server's msg and clears the SMS field, so a new code must be typed.
				if ("000000".equals(resultMap.get("result"))) {
					Gson gson = new Gson();
					// The data entry is a JSON string parsed into MT1123RespData. Its detail goes
					// into the bundle that the following screens receive.
					MT1123RespData data = gson.fromJson((String) resultMap.get("data"), MT1123RespData.class);

					Bundle bundle = new Bundle();
					bundle.putString("phone", etPhone.getText().toString().trim());
					bundle.putString("sms", smdCode);
					bundle.putSerializable("data", data.getDetail());

					// CHECKFLAG "1" and "2" end registration through showMsg. "3" shows the
					// rejection reason and lets the user resubmit through gotoNext or quit with
					// RESULT_OK. Any other value, including null, goes to ChooseUserTypeActivity.
					if ("1".equalsIgnoreCase(data.getCHECKFLAG())) {
						showMsg("您的开户申请正在审核中，请勿重复提交！");
					} else if ("2".equalsIgnoreCase(data.getCHECKFLAG())) {
						showMsg("您已开户，请登录！");
					} else if ("3".equalsIgnoreCase(data.getCHECKFLAG())) {
						new AlertDialog.Builder(ValidPhoneActivity.this).setTitle("提示")
								.setMessage("您的开户申请被拒，被拒原因：" + data.getREASON())
								.setPositiveButton("重新提交", (dialogInterface, i) -> {
									dialogInterface.dismiss();
									gotoNext(data, bundle);
								})
								.setNegativeButton("退出注册", (dialogInterface, i) -> {
								    setResult(RESULT_OK);
                                    finish();
                                })
								.setCancelable(false).create().show();
					} else {
						Intent intent = new Intent(ValidPhoneActivity.this, ChooseUserTypeActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, 100);
					}
				} else {
					etSmsCode.setText("");
					showToast((String) resultMap.get("msg"));
				}
			} else {
				// A null map means the request threw, so the SMS field is cleared as well.
				etSmsCode.setText("");
				showToast("网络开小差了,请重试");
			}

		}
	}

	/**
	 * 获取短信验证码
	 */
	private class GetSmsTask extends AsyncTask<Void, Void, Map<String, Object>> {
		/**
		 * This is the image captcha typed into the dialog, sent together with captcha_token.
		 */
		private String captchaCode;

		public GetSmsTask(String captchaCode) {
			this.captchaCode = captchaCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Map<String, Object> doInBackground(Void... arg0) {
			Map<String, String> transData = new HashMap<>();
			Map<String, Object> resultMap = new HashMap<>();

			transData.put("phoneNumber", etPhone.getText().toString().trim());
			transData.put("CAPTCHA", captchaCode);
			transData.put("CAPTCHA_TOKEN", captcha_token);
			// CAPTCHA_ACTION and TPLID are fixed values sent with every SMS request.
			transData.put("CAPTCHA_ACTION", "RANDOMCODE");
			transData.put("TPLID", "140001");

			try {
				resultMap = httpHelper.getSmsCode(transData);
			} catch (Exception e) {
				e.printStackTrace();
				resultMap = null;
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(final Map<String, Object> resultMap) {
			super.onPostExecute(resultMap);

			if (resultMap != null) {
				if ("000000".equals(resultMap.get("result"))) {
					// Each successful send ties a fresh TimeoutCount of 60000 ms in 1000 ms steps
					// to btnSendSms. The button stays unclickable and the SMS field is enabled for
					// input.
					timeoutCount = new TimeoutCount(60000L, 1000L, btnSendSms);

					timeoutCount.start();
					btnSendSms.setClickable(false);
					etSmsCode.setEnabled(true);
				} else {
				    // A refusal from the server re-enables the button at once, so the user can
				    // retry with a new captcha.
				    btnSendSms.setClickable(true);
					showToast((String) resultMap.get("msg"));
				}
			} else {
				// When the request threw, the button text becomes a retry prompt and the button is
				// clickable again.
				btnSendSms.setText("请重试");
				btnSendSms.setClickable(true);
			}

		}
	}

    /**
     * ==========================================================================================================
     * 获取验证码Token
     *
     */
    private class GetCaptchaTokenTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            // Works with its own LoginAdapter instance and an empty request map.
            LoginAdapter httpHelper = new LoginAdapter();
            HashMap<String, String> transData = new HashMap<>();

            Map<String, Object> resultMap = new HashMap<>();
            // An exception leaves resultMap as the empty map, which onPostExecute treats like a
            // missing data entry.
            try {
                resultMap = httpHelper.getCaptchaToken(transData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);

            // On failure the spinner is hidden and the image shown, so the user can tap it to
            // fetch again.
            if (result == null || null == result.get("data")) {
                mPbarRefreshCheckCode.setVisibility(View.GONE);
                mBtnCheckCode.setVisibility(View.VISIBLE);
                ValidPhoneActivity.this.showToast("获取验证码失败");
            } else {
                String data = (String) result.get("data");
                Log.e("token_result", data + "-------->");
                JSONObject jsonObj;
                try {
                    // The data entry is a JSON string. Its CAPTCHA_TOKEN is stored for GetSmsTask
                    // and also names the image in the captcha URL. If parsing fails, the exception
                    // is only printed, so the spinner stays visible and the previous token is
                    // kept.
                    jsonObj = new JSONObject(data);
                    captcha_token = jsonObj.getString("CAPTCHA_TOKEN");
                    if (mBtnCheckCode != null) {
                        // 加载验证码
                        Glide.with((Context) mContext).load(ATradeApp.SERVER + "/"
                                + ATradeApp.MID_SERVICE + "/captcha?value=" + captcha_token).into(mBtnCheckCode);
                    }
                    mPbarRefreshCheckCode.setVisibility(View.GONE);
                    mBtnCheckCode.setVisibility(View.VISIBLE);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

	/*others****************************************************************************************/

	private void gotoNext(MT1123RespData dt1123RespData, Bundle bundle) {

		Intent intent;
        // The first enabled resource flag wins, in this order: risk survey, risk agreement, video
        // recording, else RegisterActivity. For example, with only record_agree_video true, the
        // user goes to RecordVideoActivity.
        if (getResources().getBoolean(R.bool.show_risk_tolerance_survey)) {
			intent = new Intent(ValidPhoneActivity.this, RiskToleranceSurveyActivity.class);
		} else if (getResources().getBoolean(R.bool.show_user_risk_agreement)) {
			intent = new Intent(ValidPhoneActivity.this, RiskAgreementActivity.class);
        } else if (getResources().getBoolean(R.bool.record_agree_video)) {
            intent = new Intent(ValidPhoneActivity.this, RecordVideoActivity.class);
		} else {
			intent = new Intent(ValidPhoneActivity.this, RegisterActivity.class);
        }

		// isCompany is true only when FIRMKIND is 1 and false for any other value. Without
		// response data the key is not set.
		if (dt1123RespData != null) {
			if (1 == dt1123RespData.getDetail().getFIRMKIND()) {
				bundle.putBoolean("isCompany", true);
			} else {
				bundle.putBoolean("isCompany", false);
			}
		}
		
		intent.putExtras(bundle);
		// Request 100 means a RESULT_OK from the chosen screen also closes this one through
		// onActivityResult.
		startActivityForResult(intent, 100);
	}

	/**
	 * 显示提示信息，确定后结束注册
	 */
	void showMsg(String msg) {
		// The dialog cannot be cancelled, so the only way out is the button, which returns
		// RESULT_OK and closes this screen.
		new AlertDialog.Builder(ValidPhoneActivity.this).setTitle("提示").setMessage(msg)
			.setPositiveButton("确定", (dialogInterface, i) -> {
				dialogInterface.dismiss();
				setResult(RESULT_OK);
				finish();
			}).setCancelable(false).create().show();
	}
}
