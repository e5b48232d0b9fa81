/*
 * Robolectric tests that walk the app's account-opening, face-check, profile and agreement screens
 * the way a person would, then check the messages shown and the account records the back end keeps
 * in its State. Every screen after the first is taken from the intent its predecessor started
 * (next) and, once finishing, hands its result back (back), so the activity chain is rebuilt by
 * hand step by step. The helpers type text, answer the survey, draw a signature, write a video
 * file, pick photos and feed striped NV21 frames to the camera for the face check. pump advances
 * the main looper in step with wall time so replies from background threads can arrive. The tests
 * share the back-end State, Robolectric's latest-dialog and latest-toast registries, and the
 * static faceTips that openFaceCheck sets and leave reads.
 */
package com.quarilia.mit_atrade;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelectActivity;
import com.pingan.ai.face.manager.PaFaceDetectorManager;
import com.pingan.alivedemo.PingAnAlive;
import com.pingan.alivedemo.activity.AgreementActivity;
import com.pingan.alivedemo.activity.FaceDetectActivity;
import com.pingan.alivedemo.activity.ResultActivity;
import com.pingan.alivedemo.activity.TipsActivity;
import com.pingan.alivedemo.cameraview.surfaceview.CameraSurfaceView;
import com.pingan.alivedemo.componet.SimpleDialog;
import com.pingan.ocr.PinganUtils;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.register.ChooseUserTypeActivity;
import com.quarilia.mit_atrade.register.HandWritingSignatureActivity;
import com.quarilia.mit_atrade.register.PersonalInfoActivity;
import com.quarilia.mit_atrade.register.RecordVideoActivity;
import com.quarilia.mit_atrade.register.RegisterActivity;
import com.quarilia.mit_atrade.register.RiskAgreementActivity;
import com.quarilia.mit_atrade.register.RiskToleranceSurveyActivity;
import com.quarilia.mit_atrade.register.ValidPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandIn;
import standin.State;

import static android.os.Looper.getMainLooper;
import static com.quarilia.mit_atrade.AppTesting.backEnd;
import static com.quarilia.mit_atrade.AppTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open an account, the face check, the profile and the new-agreement confirmation. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
    /**
     * The applicant name and card number typed by the personal-form flows; the profile test types
     * its own values instead.
     */
    private static final String NAME = "李四", ID = "11010519491231002X";

    @Test
    public void openAnAccountFromTheMineTab() throws Exception {
        // Each test uses its own phone number, so byLogin finds only the application that test
        // submitted.
        String phone = "13900000161";
        // Not logged in, so the Mine tab offers the open-account entry.
        AtyMain main = start(false);
        main.findViewById(R.id.tv_open_account).performClick();
        ValidPhoneActivity valid = next(main, ValidPhoneActivity.class);
        verifyPhone(valid, phone);
        ChooseUserTypeActivity choose = next(valid, ChooseUserTypeActivity.class);
        choose.findViewById(R.id.ll_person).performClick();
        RiskToleranceSurveyActivity survey = next(choose, RiskToleranceSurveyActivity.class);
        // Answer index 1 on every question; the back end then stores RISKPOINT 6, as checked
        // below.
        answer(survey, 1);
        survey.findViewById(R.id.btn_submit).performClick();
        RiskAgreementActivity agreement = next(survey, RiskAgreementActivity.class);
        sign(agreement);
        agreement.findViewById(R.id.btn_next).performClick();
        RecordVideoActivity video = next(agreement, RecordVideoActivity.class);
        record(video);
        RegisterActivity register = next(video, RegisterActivity.class);
        // The personal form is expected to show two photo slots, and fillForm waits for exactly
        // that many.
        fillForm(register, NAME, ID, 2);
        pickBankAndArea(register);
        register.findViewById(R.id.btn_submit).performClick();
        // Frames of light 120 and detail 30 match the 120/30 photos fillForm picked, so the check
        // passes and leave hands the success to the form, which then sends the application.
        leave(look(register, 120, 30), register);
        // The submission reply comes from a background call, so the alert is waited for for up to
        // 30 s.
        pump(() -> alert() != null && alert().isShowing(), 30000);
        assertEquals("您的开户申请提交成功，我们将在一个工作日审批完毕！", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "submitted" unwinds the chain
        back(register, video);
        back(video, agreement);
        back(agreement, survey);
        back(survey, choose);
        back(choose, valid);
        assertTrue(valid.isFinishing());

        // The record is looked up by the phone the test registered with.
        State.Account a = backEnd().state().byLogin(phone);
        assertEquals("1", a.detail.get("CHECKFLAG"));
        assertEquals(NAME, a.detail.get("FIRMNAME"));
        assertEquals("6", a.detail.get("RISKPOINT"));
        assertEquals("360102", a.detail.get("AREAID"));
        // The similarity score must reach at least 0.6, and the liveness score must be above zero.
        assertTrue(Double.parseDouble(a.detail.get("SIMI")) >= 0.6);
        assertTrue(Double.parseDouble(a.detail.get("ASCORE")) > 0);
        // IMAGE holds JSON text; each expected INFOTYPE is matched as a literal key-value pair,
        // for example "INFOTYPE":"316".
        for (String type : new String[]{"P0101", "P0102", "316", "401", "328"})
            assertTrue(type, a.detail.get("IMAGE").contains("\"INFOTYPE\":\"" + type + "\""));

        // A second try with the same phone: phone verification now finds the pending application
        // and refuses it.
        main.findViewById(R.id.tv_open_account).performClick();
        ValidPhoneActivity again = next(main, ValidPhoneActivity.class);
        verifyPhone(again, phone);
        pump(() -> alert() != null && alert().isShowing(), 10000);
        assertEquals("您的开户申请正在审核中，请勿重复提交！", message(alert()));
    }

    @Test
    public void faceCheckOnSubmitAndItsFailures() throws Exception {
        AtyMain main = start(false);
        // The form is built straight from an intent carrying the phone extra, which skips the
        // screens before it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(main, RegisterActivity.class).putExtra("phone", "13900000162")).setup().get();
        fillForm(register, NAME, ID, 2);
        pickBankAndArea(register);
        // the back key asks; leaving returns -5, which the form reports
        register.findViewById(R.id.btn_submit).performClick();
        FaceDetectActivity face = openFaceCheck(register);
        // A real back-key event is sent so the activity's own onKeyDown handling runs.
        face.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Tapping tv_re_start on the confirmation dialog is what leaves the check.
        assertTrue(answerDialog(face, com.pingan.alivedemo.R.id.tv_re_start).contains("确定要退出人脸检测吗？"));
        assertEquals(-5, shadowOf(face).getResultCode());
        leave(face, register);
        assertEquals("人脸验证失败,请重试", toast());
        // no face within 60 s
        register.findViewById(R.id.btn_submit).performClick();
        face = openFaceCheck(register);
        // Moving the looper clock 61 s passes the 60 s timer that starts once the detector runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(answerDialog(face, com.pingan.alivedemo.R.id.tv_exit).contains("未在规定时间内完成检测，请重试"));
        leave(face, register);
        assertEquals("人脸验证失败,请重试", toast());
        // a frame without detail is judged not alive by biodetections
        register.findViewById(R.id.btn_submit).performClick();
        // Detail 0 gives uniform frames with no stripes.
        face = look(register, 120, 0);
        assertTrue(answerDialog(face, com.pingan.alivedemo.R.id.tv_exit).contains("未通过活体检测，请本人重新检测"));
        leave(face, register);
        // the PingAn host out of reach
        String url = PingAnAlive.BIAP_LIVENESS_URL;
        // The liveness URL is a static field shared by every test, so it is pointed at a local
        // address where the request fails and restored in finally, even when look throws.
        PingAnAlive.BIAP_LIVENESS_URL = "http://127.0.0.1:9";
        try {
            register.findViewById(R.id.btn_submit).performClick();
            face = look(register, 120, 30);
        } finally {
            PingAnAlive.BIAP_LIVENESS_URL = url;
        }
        assertTrue(answerDialog(face, com.pingan.alivedemo.R.id.tv_exit).contains("网络异常，活体检测提交失败"));
        leave(face, register);
        assertEquals("人脸验证失败,请重试", toast());
        // alive, but the face is far from the ID photo: the comparison is below ref_thres
        register.findViewById(R.id.btn_submit).performClick();
        // Light 220 makes the face brighter than the 120 card photo, so liveness passes but the
        // comparison falls short.
        leave(look(register, 220, 30), register);
        pump(() -> alert() != null && alert().isShowing(), 15000);
        assertEquals("人证比对失败", message(alert()));
        // A failed comparison must leave no account behind.
        assertTrue(backEnd().state().byLogin("13900000162") == null);
    }

    @Test
    public void submittingWithoutABankAsksForOne() throws Exception {
        AtyMain main = start(false);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(main, RegisterActivity.class).putExtra("phone", "13900000165")).setup().get();
        fillForm(register, NAME, ID, 2);
        // the area picked, the bank left as it came
        register.findViewById(R.id.tv_area).performClick();
        // The area picker has three levels, and picking item 0 at one level opens the next level's
        // dialog.
        for (int level = 0; level < 3; level++) {
            AlertDialog before = alert();
            // Waits until a new dialog has replaced the previous one, or until the previous one is
            // showing.
            pump(() -> alert() != before || before != null && before.isShowing(), 10000);
            shadowOf(alert()).clickOnItem(0);
        }
        register.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择开户银行", toast());
        // no face check, nothing sent
        assertTrue(shadowOf(register).peekNextStartedActivity() == null);
    }

    /** The face check's result details stay open, with their text and a working button, when the screen is re-created (a rotation). */
    @Test
    public void resultDetailsSurviveTheScreenBeingRecreated() {
        // The controller is kept, rather than just the activity, because only it can recreate the
        // screen.
        org.robolectric.android.controller.ActivityController<ResultActivity> result = Robolectric.buildActivity(ResultActivity.class).setup();
        result.get().findViewById(com.pingan.alivedemo.R.id.tv_detail).performClick();
        // Idling lets the dialog fragment's transaction commit before the recreation.
        shadowOf(getMainLooper()).idle();
        result.recreate();
        shadowOf(getMainLooper()).idle();
        // After recreation the details dialog is the restored fragment, taken as the first
        // fragment of the new activity.
        SimpleDialog details = (SimpleDialog) result.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(details.isShowing());
        assertTrue(texts(details.getDialog().getWindow().getDecorView())
                .contains(result.get().getString(com.pingan.alivedemo.R.string.act_result_detail_dialog_tips)));
        // and its button still closes them
        details.getDialog().findViewById(com.pingan.alivedemo.R.id.tv_exit).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(!details.isShowing());
    }

    @Test
    public void openingRulesAndRefusals() throws Exception {
        AtyMain main = start(false);
        // an opened account is sent to log in
        main.findViewById(R.id.tv_open_account).performClick();
        ValidPhoneActivity valid = next(main, ValidPhoneActivity.class);
        // StandIn.ACCOUNT already has an opened account in the back-end state.
        verifyPhone(valid, StandIn.ACCOUNT);
        assertEquals("您已开户，请登录！", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming the alert finishes the phone screen instead of going on.
        assertTrue(valid.isFinishing());
        // from the login screen's sign-up: the privacy box first, then a wrong SMS code
        main.findViewById(R.id.tv_account).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.trade_btn_sign_up).performClick();
        valid = next(login, ValidPhoneActivity.class);
        // Submitting with the privacy box unticked must stop at the toast before any code check.
        valid.findViewById(R.id.btn_submit).performClick();
        assertEquals(valid.getString(R.string.hint_agree_privacy_first), toast());
        String phone = "13900000164";
        sendCode(valid, phone);
        // Chooses a code that surely differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        submitCode(valid, "000000".equals(backEnd().lastSmsCode(phone)) ? "111111" : "000000");
        assertEquals("短信验证码错误", toast());
        // A wrong code clears the SMS code field.
        assertEquals("", ((EditText) valid.findViewById(R.id.et_sms_code)).getText().toString());
        submitCode(valid, backEnd().lastSmsCode(phone));
        // the survey: every question must be answered; below TOTALPOINT is refused
        ChooseUserTypeActivity choose = next(valid, ChooseUserTypeActivity.class);
        choose.findViewById(R.id.ll_company).performClick();
        RiskToleranceSurveyActivity survey = next(choose, RiskToleranceSurveyActivity.class);
        assertEquals("企业评估", ((TextView) survey.findViewById(R.id.trade_tv_title)).getText().toString());
        ListView list = survey.findViewById(R.id.lv_content);
        pump(() -> list.getChildCount() > 0, 10000);
        survey.findViewById(R.id.btn_submit).performClick();
        // Submitting with nothing answered names the first unanswered question.
        assertEquals("请作答1题", toast());
        // Answer index 0 on every question gives a score below the required total, so the survey
        // refuses.
        answer(survey, 0);
        survey.findViewById(R.id.btn_submit).performClick();
        assertEquals("很遗憾，您不符合我公司适当性评估要求，暂时无法开户，感谢您的参与！", message(alert()));
        assertTrue(shadowOf(survey).peekNextStartedActivity() == null);
        // The negative button closes the survey without starting another screen.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        back(survey, choose);
        back(choose, valid);
        assertTrue(valid.isFinishing());
    }

    @Test
    public void rejectedApplicationIsResubmittedFromItsDetails() throws Exception {
        String phone = "13900000163";
        State.Account old = new State.Account();
        // Seeds a rejected company application (CHECKFLAG 3) with a reason, which the phone screen
        // quotes back.
        for (String[] kv : new String[][]{{"MOVETEL", phone}, {"FIRMID", "10299001"}, {"FIRMNAME", "赣州示例贸易有限公司"}, {"FIRMKIND", "1"},
                {"CARDIDTYPE", "T"}, {"CARDID", "91360702MA00000001"}, {"EMAIL", "trade@example.com"}, {"AREAID", "360102"},
                {"BANKID", "076"}, {"BANKACCTNO", "6235950000000001"}, {"CONNPERSON", "王五"}, {"RIGHTPERSON", "赵六"},
                {"CHECKFLAG", "3"}, {"REASON", "营业执照照片不清晰"}})
            old.detail.put(kv[0], kv[1]);
        // The seeded account is stored under the phone key, the key the verification lookup uses.
        backEnd().state().accounts.put(phone, old);
        AtyMain main = start(false);
        main.findViewById(R.id.tv_open_account).performClick();
        ValidPhoneActivity valid = next(main, ValidPhoneActivity.class);
        verifyPhone(valid, phone);
        assertEquals("您的开户申请被拒，被拒原因：营业执照照片不清晰", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // After the rejection notice the flow skips the user-type choice and opens the survey
        // directly.
        RiskToleranceSurveyActivity survey = next(valid, RiskToleranceSurveyActivity.class);
        assertTrue(survey.getIntent().getBooleanExtra("isCompany", false));
        // Answer index 2 on every question; the back end stores RISKPOINT 10.
        answer(survey, 2);
        survey.findViewById(R.id.btn_submit).performClick();
        RiskAgreementActivity agreement = next(survey, RiskAgreementActivity.class);
        sign(agreement);
        agreement.findViewById(R.id.btn_next).performClick();
        RecordVideoActivity video = next(agreement, RecordVideoActivity.class);
        record(video);
        RegisterActivity register = next(video, RegisterActivity.class);
        // the form comes filled from the application
        pump(() -> "苏宁银行".contentEquals(((TextView) register.findViewById(R.id.tv_bank_id)).getText())
                && ((TextView) register.findViewById(R.id.tv_area)).length() > 0, 10000);
        assertEquals("赣州示例贸易有限公司", ((EditText) register.findViewById(R.id.et_name)).getText().toString());
        assertEquals("统一社会信用代码", ((TextView) register.findViewById(R.id.tv_card_type)).getText().toString());
        assertEquals("江西省南昌市东湖区", ((TextView) register.findViewById(R.id.tv_area)).getText().toString());
        // Passwords are not prefilled and must be typed again.
        text(register, R.id.et_password, "654321");
        text(register, R.id.et_password_confirm, "654321");
        ViewGroup slots = register.findViewById(R.id.ll_extral);
        // The company form shows three photo slots.
        pump(() -> slots.getChildCount() == 3, 10000);
        for (int i = 0; i < 3; i++) pickPhoto(register, slots.getChildAt(i).findViewById(R.id.iv_img), picture(register, 120, 30));
        register.findViewById(R.id.btn_submit).performClick();
        leave(look(register, 120, 30), register);
        pump(() -> alert() != null && alert().isShowing() && message(alert()).startsWith("您的开户申请提交成功"), 30000);
        State.Account a = backEnd().state().byLogin(phone);
        assertEquals("1", a.detail.get("CHECKFLAG"));
        // Resubmission keeps the firm id of the rejected application instead of issuing a new one.
        assertEquals("10299001", a.id());
        assertEquals("360102", a.detail.get("AREAID"));
        assertEquals("王五", a.detail.get("CONNPERSON"));
        assertEquals("1", a.detail.get("FIRMKIND"));
        assertEquals("10", a.detail.get("RISKPOINT"));
    }

    @Test
    public void profileIsShownAndEditedFromTheMineTab() throws Exception {
        State.Account a = backEnd().state().byLogin(StandIn.ACCOUNT);
        // A copy of the shared account's details, restored in finally so later tests see the
        // account as it was.
        Map<String, String> saved = new LinkedHashMap<>(a.detail);
        try {
            AtyMain main = start(true);
            main.findViewById(R.id.rl_personal_info).performClick();
            PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
            TextView status = info.findViewById(R.id.tv_status);
            // While the bank contract is signed the status says editing is not allowed and tv_fb
            // stays hidden.
            pump(() -> "已签约，不允许修改资料!".contentEquals(status.getText()), 10000);
            assertEquals(View.GONE, info.findViewById(R.id.tv_fb).getVisibility());
            assertEquals("张晓明", ((EditText) info.findViewById(R.id.et_name)).getText().toString());
            info.findViewById(R.id.trade_ibtn_back).performClick();
            // once the bank contract is cancelled (MB1001 SIGNSTATUS 1) the details can be edited
            a.detail.put("SIGNSTATUS", "1");
            main.findViewById(R.id.rl_personal_info).performClick();
            PersonalInfoActivity edit = next(main, PersonalInfoActivity.class);
            TextView fb = edit.findViewById(R.id.tv_fb);
            pump(() -> "您的资料已审核通过".contentEquals(((TextView) edit.findViewById(R.id.tv_status)).getText())
                    && "光大银行".contentEquals(((TextView) edit.findViewById(R.id.tv_bank_id)).getText()), 10000);
            assertEquals("江西省南昌市东湖区", ((TextView) edit.findViewById(R.id.tv_area)).getText().toString());
            assertTrue(!edit.findViewById(R.id.et_email).isEnabled());
            // The first tap on tv_fb switches the screen into editing and relabels the button as
            // submit.
            fb.performClick();
            assertEquals("提交", fb.getText().toString());
            edit.findViewById(R.id.tv_card_type).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 港澳台通行证, sent as "D"
            text(edit, R.id.et_referrerId, "10100002");
            // Not a RegisterActivity, so fillForm skips the password fields; this form shows two
            // photo slots.
            fillForm(edit, "张晓明", "360102199003070014", 2);
            // The second tap on tv_fb submits, which first runs the face check.
            fb.performClick();
            leave(look(edit, 120, 30), edit);
            pump(() -> alert() != null && alert().isShowing(), 30000);
            assertEquals("申请提交成功", message(alert()));
            alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            back(edit, main);
            // The values typed by fillForm have reached the back-end record.
            assertEquals("lisi@example.com", a.detail.get("EMAIL"));
            assertEquals("6226550000001234", a.detail.get("BANKACCTNO"));
            assertEquals("10100002", a.detail.get("TJFIRMID"));
            assertTrue(a.detail.get("IMAGE").contains("\"INFOTYPE\":\"401\""));
            // the back end now returns the new details
            main.findViewById(R.id.rl_personal_info).performClick();
            PersonalInfoActivity again = next(main, PersonalInfoActivity.class);
            pump(() -> "lisi@example.com".contentEquals(((EditText) again.findViewById(R.id.et_email)).getText()), 10000);
            assertEquals("10100002", ((EditText) again.findViewById(R.id.et_referrerId)).getText().toString());
            assertEquals("港澳台通行证", ((TextView) again.findViewById(R.id.tv_card_type)).getText().toString());
            // its photos come back from upload/read
            ViewGroup slots = again.findViewById(R.id.ll_extral);
            // Two slots whose first image has been loaded as a bitmap from the uploaded file.
            pump(() -> slots.getChildCount() == 2 && ((ImageView) slots.getChildAt(0).findViewById(R.id.iv_img)).getDrawable()
                    instanceof BitmapDrawable, 10000);
        } finally {
            a.detail.clear();
            a.detail.putAll(saved);
        }
    }

    @Test
    public void newAgreementIsConfirmedWhenTheMainScreenAsks() throws Exception {
        State.Account a = backEnd().state().byLogin(StandIn.ACCOUNT);
        Map<String, String> saved = new LinkedHashMap<>(a.detail);
        // An older protocol value on the account makes the main screen ask for the new agreement.
        a.detail.put("protocol", "2023-01");
        try {
            AtyMain main = start(true);
            // The main screen starts the agreement screen on its own after a background check, so
            // this waits for it.
            pump(() -> shadowOf(main).peekNextStartedActivity() != null, 15000);
            RiskAgreementActivity agreement = next(main, RiskAgreementActivity.class);
            assertEquals(RiskAgreementActivity.MODE_CONFIRM_NEW_PROTOCOL, agreement.getIntent().getStringExtra("mode"));
            // The next button stays disabled until the reading time is over.
            pump(() -> agreement.findViewById(R.id.btn_next).isEnabled(), 25000);
            assertTrue(texts(agreement.getWindow().getDecorView()).contains("交易商应遵守市场的各项规定，按时足额缴纳定金与手续费。"));
            agreement.findViewById(R.id.btn_next).performClick();
            // Pressing next before signing and ticking agree only shows a toast.
            assertEquals("请完整阅读风险提示和入市协议并书写您的签名！", toast());
            sign(agreement);
            agreement.findViewById(R.id.btn_next).performClick();
            // A confirmed agreement finishes the screen with RESULT_OK.
            pump(agreement::isFinishing, 20000);
            assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
            back(agreement, main);
            assertEquals("2024-01", a.detail.get("protocol"));
            // The signature image named in XIYI_SIGN_IMG must be among the back end's uploads.
            assertTrue(backEnd().state().uploads.containsKey(a.detail.get("XIYI_SIGN_IMG")));
            // MO0066 no longer asks
            AtyMain later = Robolectric.buildActivity(AtyMain.class).setup().get();
            // pump here serves as a 3 s wait: the condition only turns true once the clock passes
            // end, while the looper keeps running.
            long end = System.currentTimeMillis() + 3000;
            pump(() -> System.currentTimeMillis() > end, 5000);
            Intent started = shadowOf(later).peekNextStartedActivity();
            // After confirmation the new main screen starts nothing, or at least not the agreement
            // screen.
            assertTrue(started == null || !RiskAgreementActivity.class.getName().equals(started.getComponent().getClassName()));
        } finally {
            a.detail.clear();
            a.detail.putAll(saved);
        }
    }

    /** Nothing in the app starts these PingAn parts; started here directly. */
    @Test
    public void pingAnPartsNothingStarts() throws Exception {
        start(false);
        AgreementActivity agree =
                Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // The agreement button stays disabled until the check box is tapped.
        assertTrue(!agree.findViewById(com.pingan.alivedemo.R.id.btn_agreement).isEnabled());
        agree.findViewById(com.pingan.alivedemo.R.id.iv_check).performClick();
        agree.findViewById(com.pingan.alivedemo.R.id.btn_agreement).performClick();
        next(agree, TipsActivity.class);
        String url = PingAnAlive.BIAP_LIVENESS_URL;
        // The token reply is JSON text; a "code":0 entry is taken as success.
        assertTrue(PinganUtils.getToken(url).contains("\"code\":0"));
        File card = picture(agree, 120, 30);
        // A striped picture is sent as the ID card image and must be answered with "code":0 too.
        assertTrue(PinganUtils.idCardIdentification(url, card.getAbsolutePath(), "3.0.0").contains("\"code\":0"));
    }

    // ---- the app's screens, as a person goes through them ------------------------------------

    /** The program's start: consent, then AtyMain (logged in with a saved token when asked). */
    static AtyMain start(boolean loggedIn) {
        backEnd();
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front, so the screens' permission checks pass without a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (loggedIn) {
            State.Account account = backEnd().state().byLogin(StandIn.ACCOUNT);
            // The account's token and the saved preference hold the same value, and the saved
            // user_list holds the account id, so the app starts logged in.
            account.token = "saved-token";
            UtilPreferences.putString(app, "token", "saved-token");
            UtilPreferences.putString(app, "user_list", account.id());
        }
        AtyWelcome welcome = Robolectric.buildActivity(AtyWelcome.class).setup().get();
        // The consent dialog appears after the welcome screen starts; btn_yes accepts it.
        pump(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The welcome screen starts the main screen only after a delay, so that start is waited
        // for.
        pump(() -> shadowOf(welcome).peekNextStartedActivity() != null, 30000);
        return next(welcome, AtyMain.class);
    }

    /** Captcha, SMS code and MT1123 on ValidPhoneActivity. */
    static void verifyPhone(ValidPhoneActivity valid, String phone) {
        sendCode(valid, phone);
        submitCode(valid, backEnd().lastSmsCode(phone));
    }

    /** The phone typed in, the captcha read off its image and the SMS code asked for. */
    static void sendCode(ValidPhoneActivity valid, String phone) {
        ((EditText) valid.findViewById(R.id.et_phone)).setText(phone);
        valid.findViewById(R.id.btn_send_sms).performClick();
        // Tapping send opens the captcha dialog, which is taken as the latest dialog.
        Dialog captcha = ShadowDialog.getLatestDialog();
        ImageView image = captcha.findViewById(R.id.trade_btn_check_code);
        // Waits until the activity holds a captcha token and the captcha image has loaded as a
        // bitmap.
        pump(() -> field(valid, "captcha_token") != null && image.getDrawable() instanceof BitmapDrawable, 10000);
        ((EditText) captcha.findViewById(R.id.trade_edit_login_check_code))
                .setText(backEnd().captchaText((String) field(valid, "captcha_token")));
        captcha.findViewById(R.id.common_dialog_positiveButton).performClick();
        // A non-null timeoutCount is taken as the sign that the SMS code was requested.
        pump(() -> field(valid, "timeoutCount") != null, 10000);
    }

    /** The SMS code typed in, the privacy box ticked and 下一步 (MT1123). */
    static void submitCode(ValidPhoneActivity valid, String code) {
        ((EditText) valid.findViewById(R.id.et_sms_code)).setText(code);
        ((CheckBox) valid.findViewById(R.id.cb_agree_privacy)).setChecked(true);
        valid.findViewById(R.id.btn_submit).performClick();
        // The progress dialog closes once the verification reply has been handled.
        pump(() -> !((Dialog) field(valid, "mDialogPro")).isShowing(), 10000);
    }

    /** Ticks answer number k of every survey question. */
    static void answer(RiskToleranceSurveyActivity survey, int k) {
        ListView list = survey.findViewById(R.id.lv_content);
        // The survey rows come from a background load, so they are waited for before clicking.
        pump(() -> list.getChildCount() > 0, 10000);
        // k is a zero-based index into each row's answer views; only rows the ListView has laid
        // out are visited.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup answers = list.getChildAt(i).findViewById(R.id.ll_answers);
            answers.getChildAt(k).performClick();
        }
    }

    /** Waits out the reading time, signs on the board and ticks "agree". */
    static void sign(RiskAgreementActivity agreement) {
        // The next button turning enabled marks the end of the reading time.
        pump(() -> agreement.findViewById(R.id.btn_next).isEnabled(), 25000);
        agreement.findViewById(R.id.iv_signature).performClick();
        HandWritingSignatureActivity board = next(agreement, HandWritingSignatureActivity.class);
        View pad = board.findViewById(R.id.drawingboardview);
        // One stroke from (10,10) to (60,40), with event times 0, 10 and 20 ms, gives the board
        // something to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
        // Saving finishes the board, and back hands its result to the agreement screen.
        board.findViewById(R.id.tv_save).performClick();
        back(board, agreement);
        agreement.findViewById(R.id.ll_agree).performClick();
    }

    /** The camera shows a preview, a recording is made (its file written as the recorder would) and submitted. */
    static void record(RecordVideoActivity video) throws Exception {
        // Registers a front camera with the shadow camera before the preview opens.
        addFrontCamera();
        TextureView texture = video.findViewById(R.id.textureView);
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        // No real rendering happens, so the texture's listener is called by hand to announce a 480
        // by 640 surface.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 480, 640);
        video.findViewById(R.id.bt_start).performClick();
        // The first click starts recording and the second stops it; between them the video file is
        // written as 4096 zero bytes in the cache directory.
        try (FileOutputStream out = new FileOutputStream(new File(video.getCacheDir(), "agree_video.mp4"))) {
            out.write(new byte[4096]);
        }
        video.findViewById(R.id.bt_start).performClick();
        // Stopping shows the playback controls, which carry the submit button.
        assertEquals(View.VISIBLE, video.findViewById(R.id.ll_play_control).getVisibility());
        video.findViewById(R.id.iv_submit).performClick();
        pump(() -> shadowOf(video).peekNextStartedActivity() != null, 15000);
    }

    /** The registration form: details typed in, a photo picked for each of its slots. */
    static void fillForm(Activity form, String name, String id, int slotCount) throws Exception {
        text(form, R.id.et_name, name);
        // Only the registration form has password fields.
        if (form instanceof RegisterActivity) {
            text(form, R.id.et_password, "654321");
            text(form, R.id.et_password_confirm, "654321");
        }
        text(form, R.id.et_card_id, id);
        text(form, R.id.et_bank_account, "6226550000001234");
        text(form, R.id.et_email, "lisi@example.com");
        ViewGroup slots = form.findViewById(R.id.ll_extral);
        // The slots are built in the background, and the wait needs exactly slotCount of them.
        pump(() -> slots.getChildCount() == slotCount, 10000);
        // The bank and area lists must be loaded before any picker or submission uses them.
        pump(() -> !((List<?>) field(form, "bankList")).isEmpty() && !((List<?>) field(form, "areaList")).isEmpty(), 10000);
        for (int i = 0; i < slots.getChildCount(); i++) {
            // Each slot gets its own new picture file, all of light 120 and detail 30.
            pickPhoto(form, slots.getChildAt(i).findViewById(R.id.iv_img), picture(form, 120, 30));
        }
    }

    /** Bank and area from their pickers (the first bank; 江西省南昌市东湖区). */
    static void pickBankAndArea(Activity form) {
        form.findViewById(R.id.tv_bank_id).performClick();
        // The first bank in the list is chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        form.findViewById(R.id.tv_area).performClick();
        for (int level = 0; level < 3; level++) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // Waits until a new dialog has replaced the last one or the last one is showing, then
            // picks item 0 at that level.
            pump(() -> ShadowAlertDialog.getLatestAlertDialog() != before || before.isShowing(), 10000);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        // Item 0 at each of the three levels yields this area text.
        assertEquals("江西省南昌市东湖区", ((TextView) form.findViewById(R.id.tv_area)).getText().toString());
    }

    /** A slot's picker: the system picker hands back the file, then compression and upload/open. */
    static void pickPhoto(Activity form, View slot, File picture) {
        // The upload count before the pick; a pick counts as done once the count grows.
        int uploads = backEnd().state().uploads.size();
        slot.performClick();
        ImageSelectActivity selector = next(form, ImageSelectActivity.class);
        // The selector starts the system picker; its intent is consumed here and answered with the
        // file's URI.
        Intent chooser = shadowOf(selector).getNextStartedActivity();
        shadowOf(selector).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        back(selector, form);
        // Waits for the upload to reach the back end and for the progress dialog to close.
        pump(() -> backEnd().state().uploads.size() > uploads && !((Dialog) field(form, "mDialogPro")).isShowing(), 15000);
    }

    /** TipsActivity (3 s to read), then FaceDetectActivity on the front camera, its detector ready. */
    static FaceDetectActivity openFaceCheck(Activity caller) {
        TipsActivity tips = next(caller, TipsActivity.class);
        // Checks that the tips screen shows its action title.
        assertTrue(texts(tips.getWindow().getDecorView()).contains(tips.getString(com.pingan.alivedemo.R.string.act_tips_title_action)));
        // Four looper seconds cover the 3 s the tips screen keeps its continue button waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        tips.findViewById(com.pingan.alivedemo.R.id.btn_continue).performClick();
        // The camera must be registered before FaceDetectActivity is created, as it opens the
        // camera.
        addFrontCamera();
        FaceDetectActivity face = next(tips, FaceDetectActivity.class);
        // Kept so leave can close the tips screen after the face screen.
        faceTips = tips;
        // the detector runs (and the 60 s timer with it)
        pump(() -> Boolean.TRUE.equals(field(PaFaceDetectorManager.getInstance(), "running")), 10000);
        return face;
    }

    /**
     * Written by openFaceCheck and read by leave, so leave must follow the openFaceCheck of the
     * same check.
     */
    private static TipsActivity faceTips;

    /** The face check from the caller, the camera showing frames of the given light and detail, until a result or a dialog. */
    static FaceDetectActivity look(Activity caller, int light, int detail) {
        FaceDetectActivity face = openFaceCheck(caller);
        // Frames stop once a result screen has started or a dialog is showing.
        feed(face, light, detail, () -> shadowOf(face).peekNextStartedActivity() != null || simpleDialog(face) != null);
        // When a result screen opened, btn_retry closes it and back hands its result to the face
        // screen.
        if (shadowOf(face).peekNextStartedActivity() != null) {
            ResultActivity result = next(face, ResultActivity.class);
            result.findViewById(com.pingan.alivedemo.R.id.btn_retry).performClick();
            back(result, face);
        }
        return face;
    }

    /** The face check's screens closed, their result handed up to the caller. */
    static void leave(FaceDetectActivity face, Activity caller) {
        // Each screen must be finishing already; its result code and intent go up one step at a
        // time.
        back(face, faceTips);
        back(faceTips, caller);
    }

    /** The dialog the face check shows: its texts; the button with the given text is tapped. */
    static List<String> answerDialog(FaceDetectActivity face, int button) {
        // Idling lets a posted dialog appear before it is looked for.
        shadowOf(getMainLooper()).idle();
        SimpleDialog d = simpleDialog(face);
        assertNotNull("no dialog", d);
        View root = d.getDialog().getWindow().getDecorView();
        // The texts are read before the tap, because the tap closes the dialog.
        List<String> shown = texts(root);
        root.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        return shown;
    }

    /** NV21 frames (rows of light +- detail, grey) into the camera's preview callback until done holds. */
    static void feed(FaceDetectActivity face, int light, int detail, BooleanSupplier done) {
        // The activity's camera view and its camera are reached through private fields.
        Object view = field(face, "cameraSurfaceView");
        Camera camera = (Camera) field(view, "camera");
        int w = ((CameraSurfaceView) view).getCameraWidth();
        int h = ((CameraSurfaceView) view).getCameraHeight();
        // NV21 holds w*h luma bytes followed by w*h/2 chroma bytes, so 640 by 480 gives 307200 +
        // 153600 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) frame[y * w + x] = (byte) (light + ((y / 8) % 2 == 0 ? detail : -detail));
        // Every chroma byte set to 128 makes the frame grey.
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        // At most 200 frames are sent, each followed by a looper idle; pump then waits up to 30 s
        // more for done.
        for (int n = 0; n < 200 && !done.getAsBoolean(); n++) {
            shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(getMainLooper()).idle();
        }
        pump(done, 30000);
    }

    static SimpleDialog simpleDialog(FaceDetectActivity face) {
        Object d = field(face, "mDialog");
        // Null both when no dialog was made and when it is hidden.
        return d != null && ((SimpleDialog) d).isShowing() ? (SimpleDialog) d : null;
    }

    static String toast() {
        // Idling first lets a posted toast be shown before the latest toast is read.
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void addFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0, facing front, with orientation 270.
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** A grey striped JPEG of the given light and detail (a photo of a card or a face). */
    static File picture(Activity a, int light, int detail) throws Exception {
        // A 320 by 200 bitmap, bands eight rows high alternating light+detail and light-detail.
        Bitmap b = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            int l = light + ((y / 8) % 2 == 0 ? detail : -detail);
            // Opaque grey: the same value in red, green and blue, so l = 150 gives 0xff969696.
            for (int x = 0; x < 320; x++) b.setPixel(x, y, 0xff000000 | l << 16 | l << 8 | l);
        }
        // createTempFile gives each picture a unique name in the cache directory.
        File f = File.createTempFile("photo", ".jpg", a.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    // ---- small helpers ---------------------------------------------------------------------

    /** The next screen the activity started, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs the new activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A finished screen's result handed to the one that started it. */
    static void back(Activity child, Activity parent) {
        shadowOf(getMainLooper()).idle();
        // Fails when the child has not finished; a result is only handed back from a finishing
        // screen.
        assertTrue(child.getClass().getSimpleName() + " still open", child.isFinishing());
        // The child's own intent is passed as the one it was started with, so the parent matches
        // the result to that request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper (its clock in step with real time) until the condition holds. */
    static void pump(BooleanSupplier condition, long millis) {
        // The condition is checked before any idling, so one that already holds returns at once.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The looper clock moves 20 ms per step while the thread sleeps 20 ms, keeping delayed
            // messages in step with replies from background threads.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog d) {
        // The message of the dialog as shown by its shadow.
        return shadowOf(d).getMessage().toString();
    }

    static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static Object field(Object o, String name) {
        // Walks up the class chain and reads the first declared field with that name, private or
        // not; the value may be null.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new AssertionError("no field " + name);
    }
}
