/*
 * Runs the bank signing flow for a screen: fetching a captcha token, requesting an SMS code,
 * uploading identity images, submitting a new signing or a change, checking a card number and
 * asking whether payment verification is needed. Each public method starts one AsyncTask whose
 * doInBackground makes the blocking calls through the two adapters, and whose onPostExecute turns
 * the returned map or string into exactly one CallBack outcome. The server's "000000" result code
 * is treated as success throughout. The sign and change tasks write upload details back into the
 * params object they were given, and the request built at the end reads those details.
 */
package com.quarilia.mit_atrade.banksign.suning.viewmodel;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.ViewModel;

import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.RegAdapter;
import com.quarilia.mit_atrade.banksign.suning.bean.ChangeJsonDataCompany;
import com.quarilia.mit_atrade.banksign.suning.bean.ChangeParams;
import com.quarilia.mit_atrade.banksign.suning.bean.ImageInfo;
import com.quarilia.mit_atrade.banksign.suning.bean.ResultBean;
import com.quarilia.mit_atrade.banksign.suning.bean.SignJsonDataCompany;
import com.quarilia.mit_atrade.banksign.suning.bean.SignJsonDataImage;
import com.quarilia.mit_atrade.banksign.suning.bean.SignJsonDataPerson;
import com.quarilia.mit_atrade.banksign.suning.bean.SignParams;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public entry point returns at once, and its result reaches the caller only through
 * CallBack. Because that callback runs from onPostExecute, it is delivered on the main thread.
 */
public class SignViewModel extends ViewModel {

    private static final String TAG = "SignViewModel";

    /**
     * Used only for the captcha-token and SMS-code requests.
     */
    private LoginAdapter loginAdapter = new LoginAdapter();

    /**
     * Serves the image registration, sign, change, card check and payment-verification requests.
     */
    private RegAdapter mRegAdapter = new RegAdapter();

    /**
     * Produces eight-digit year-month-day strings. The same value is used as the STARTDATE and
     * ENDDATE fields and inside picture URLs and paths, and it is always taken from the current
     * date.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    /**
     * Posts one local file to the upload/gp endpoint with its image type and the caller's token,
     * then parses the JSON reply into a typed ResultBean. Any exception, whether from the network
     * or from parsing, is swallowed and turned into null, which the upload loops map to the local
     * code "111111".
     */
    private ResultBean<ResultBean.ImageUpload> upLoadImage(String path, String imgType, String token) {
        String str = null;
        try {
            str = HttpUtils.getInstance().uploadPictureGP(ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE + "/upload/gp", path, imgType, token);
            Log.i(TAG, "uploadimage " + str);
            Gson gson = new Gson();

            ResultBean<ResultBean.ImageUpload> bean = gson.fromJson(str, new TypeToken<ResultBean<ResultBean.ImageUpload>>() {
            }.getType());
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers pictures that are already uploaded, using a form whose start and end dates are
     * both today. JSONDATA is the Gson form of uploadYXParam, and during the upload loop that map
     * holds exactly one picture under "jsonarray". The result and msg fields are copied first, so
     * if the data cannot be parsed the bean still carries the server's code, with data left null.
     * Callers only inspect result.
     */
    private ResultBean<ResultBean.YXUploadData> uploadYX(SignParams signParams) {
        HashMap<String, String> uploadParam = new HashMap<>();

        uploadParam.put("COMPID", "ZJSP0001");
        uploadParam.put("CUSTTRADEID", signParams.userId);
        uploadParam.put("STARTDATE", format.format(new Date()));
        uploadParam.put("ENDDATE", format.format(new Date()));
        uploadParam.put("BANKID", "076");
        uploadParam.put("MEMO", "");

        uploadParam.put("JSONDATA", new Gson().toJson(signParams.uploadYXParam));
        Map result = mRegAdapter.upLoadImage(uploadParam);
        ResultBean<ResultBean.YXUploadData> yx = new ResultBean<>();
        try {
            yx.result = (String) result.get("result");
            yx.msg = result.get("msg") != null ? result.get("msg").toString() : "";
            Gson gson = new Gson();
            // A missing "data" entry becomes the text "null". JSONObject rejects that with a
            // JSONException, which the catch below absorbs.
            String obj = String.valueOf(result.get("data"));
            JSONObject jsonObject = new JSONObject(obj);
            // JSONDATA is itself a JSON array encoded as a string inside the data object, so it
            // needs a second decode into a list.
            String jsonData = jsonObject.optString("JSONDATA");
            List<ResultBean.YXUpload> uploads = gson.fromJson(jsonData, new TypeToken<List<ResultBean.YXUpload>>() {
            }.getType());
            yx.data = new ResultBean.YXUploadData();
            yx.data.JSONDATA = uploads;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return yx;
    }

    /**
     * Sends the same form as the SignParams overload, but reads the user id and the picture map
     * from ChangeParams. The response is parsed and errors are handled the same way.
     */
    private ResultBean<ResultBean.YXUploadData> uploadYX(ChangeParams changeParams) {
        HashMap<String, String> uploadParam = new HashMap<>();

        uploadParam.put("COMPID", "ZJSP0001");
        uploadParam.put("CUSTTRADEID", changeParams.userId);
        uploadParam.put("STARTDATE", format.format(new Date()));
        uploadParam.put("ENDDATE", format.format(new Date()));
        uploadParam.put("BANKID", "076");
        uploadParam.put("MEMO", "");

        uploadParam.put("JSONDATA", new Gson().toJson(changeParams.uploadYXParam));
        Map result = mRegAdapter.upLoadImage(uploadParam);
        ResultBean<ResultBean.YXUploadData> yx = new ResultBean<>();
        try {
            yx.result = (String) result.get("result");
            yx.msg = result.get("msg") != null ? result.get("msg").toString() : "";
            Gson gson = new Gson();
            String obj = String.valueOf(result.get("data"));
            JSONObject jsonObject = new JSONObject(obj);
            String jsonData = jsonObject.optString("JSONDATA");
            List<ResultBean.YXUpload> uploads = gson.fromJson(jsonData, new TypeToken<List<ResultBean.YXUpload>>() {
            }.getType());
            yx.data = new ResultBean.YXUploadData();
            yx.data.JSONDATA = uploads;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return yx;
    }

    /**
     * The token delivered to onSuccess is the value that getSmsToken expects as captchaToken,
     * together with the code the user typed.
     */
    public void getCaptchaToken(CallBack<String> callBack) {
        GetCaptchaTokenTask task = new GetCaptchaTokenTask(callBack);
        task.execute();
    }

    /**
     * On success the callback receives the ORDERNO taken from the SMS reply.
     */
    public void getSmsToken(String captchaCode, String captchaToken, String phone, String pwd, CallBack<String> callBack) {
        GetSmsTask task = new GetSmsTask(captchaCode, captchaToken, phone, pwd, callBack);
        task.execute();
    }

    /**
     * The task first uploads and registers every image in signParams.uploadImagePath, and only
     * then submits the signing request.
     */
    public void sign(SignParams signParams, CallBack<String> callBack) {
        new SignTask(signParams, callBack).execute();
    }

    public void change(ChangeParams changeParams, CallBack<String> callBack) {
        new ChangeTask(changeParams, callBack).execute();
    }

    /**
     * Runs on the background thread after all uploads succeed, so uploadResult is already filled
     * when getSignParams reads it.
     */
    private Map<String, Object> doSign(SignParams signParams) {
        Map<String, String> params = getSignParams(signParams);
        return mRegAdapter.orderSign(params);
    }

    /**
     * Takes the finished map from getChangeParam unchanged.
     */
    private Map<String, Object> doChange(Map<String, String> params) {
        return mRegAdapter.changeSign(params);
    }

    /**
     * On success the callback receives the CardCheck data of the first element of the JSON array
     * the server returns.
     */
    public void checkCard(String bankAccountNo, CallBack<ResultBean.CardCheck> callBack) {
        new KaBiTask(bankAccountNo, callBack).execute();
    }

    /**
     * Flattens SignParams into the form fields of the signing request. The image list is built
     * from uploadResult, which must be non-null; SignTask fills it when there is at least one
     * image. A type of 1 adds the representative, controller and contact fields and serializes the
     * caller's jsonData. Any other type adds address and nationality and serializes a freshly
     * built person bean.
     */
    public Map<String, String> getSignParams(SignParams cq) {
        Map<String, String> param = new HashMap<>();
        String cardNo = cq.cardNo;
        String cardType = cq.cardIdType;
        String fundPwd = cq.fundsPwd;
        String name = cq.userName;
        String zHType = cq.customOpenType;
        String signType = cq.signType;
        String smsCode = cq.smsCode;
        String zHAccountNo = cq.bankAccount;
        String openBankName = cq.bankOpenName;
        String mobile = cq.phone;
        String orderNo = cq.orderNo;
        String branchId = cq.branchId;
        String virtualAccountNo = cq.virtualNo;

        //虚拟账号
        if (TextUtils.isEmpty(virtualAccountNo)) {
            virtualAccountNo = "076";
        }

        param.put("BANKIDIN", "076");//柜台代码
        param.put("FIRMNAME", name);//企业名称
        param.put("MOVETEL", mobile);//主短信通知手机号码
        param.put("ORDERNO", orderNo);//请求编号
        param.put("ORDERCODE", smsCode);//短信验证码
        // This field is fixed at "0", while the SIGN field below carries the caller's signType.
        param.put("SIGNTYPE", "0");//业务类型
        param.put("CUSTMONEYPWD", fundPwd);//交易密码(资金密码)
        param.put("CUSTOPENTYPE", zHType);
        param.put("CUSTBANKACCTNO", zHAccountNo);//签约账户
        param.put("ACCTTYPE", "0");//签约账户类型
        param.put("CHANGEMONEY", "0");//周期更换金额
        param.put("MONEYSTY", "0");//周期
        param.put("BUSINTYPE", "0");//业务类型
        param.put("BANKSUBID", branchId);//签约账户支行机构代码
        param.put("ACCBANKNAME", openBankName);//签约账户开户银行
        param.put("RELBANKID", branchId);//账户归属开户行
        param.put("SIGN", signType);//签约标识
        param.put("SYSID", "M001");//调用系统标识
        param.put("MONEYTYPE", "0");//币种
        param.put("ADAPTER", "MB1009");//渠道类型
        param.put("CARDID", cardNo);//证件号码
        param.put("CARDIDTYPE", cardType);//证件类型
        param.put("FIRMBANKNO", virtualAccountNo);//虚拟账号
        // Each uploaded picture becomes a server image entry: imgid is sent as imgtype and imgname
        // as filename.
        ArrayList<SignJsonDataImage> imgInfoList = new ArrayList<>();
        List<ImageInfo> slist = cq.uploadResult;
        for (ImageInfo slPic : slist) {
            SignJsonDataImage pic = new SignJsonDataImage();
            pic.imgtype = slPic.imgid;
            pic.filename = slPic.imgname;
            imgInfoList.add(pic);
        }
        Gson g = new Gson();
        // Only the exact value 1 takes the company branch.
        if (cq.type == 1) {
            param.put("LEGLNAME", cq.legalName);            //法定代表人/授权代表人姓名
            param.put("LEGLCARDIDTYPE", cq.legalCardType);  //法定代表人/授权代表人证件类型
            param.put("LEGLCARDID", cq.legalCardId);        //法定代表人/授权代表人证件号码
            param.put("RELNAME", cq.relName);               //实际控制人姓名
            param.put("RELCARDIDTYPE", cq.relCardType);     //实际控制人证件类型
            param.put("RELCARDID", cq.relCardId);           //实际控制人证件号码
            param.put("EMAIL", cq.email);                   //邮箱
            param.put("TELNO", cq.companyPhone);            //固定电话

            // This writes into the caller's own jsonData object, so the image list stays attached
            // to it after the call.
            cq.jsonData.imginfo = imgInfoList;

            param.put("JSONDATA", g.toJson(cq.jsonData, SignJsonDataCompany.class));

        } else {
            // Person branch: the dates, gender and occupation go into JSONDATA rather than into
            // top-level fields.
            param.put("CUSTADDRESS", cq.address);  //用户地址
            param.put("NATIONALITY", cq.nationality); //国籍
            SignJsonDataPerson signJsonDataPerson = new SignJsonDataPerson();
            signJsonDataPerson.gender = cq.gender;
            signJsonDataPerson.legledate = cq.legledate;
            signJsonDataPerson.leglsdate = cq.leglsdate;
            signJsonDataPerson.occupation = cq.occupation;
            signJsonDataPerson.imginfo = imgInfoList;

            param.put("JSONDATA", g.toJson(signJsonDataPerson, SignJsonDataPerson.class));
        }
        return param;
    }

    /**
     * Returns the caller's commonParams map itself, with JSONDATA added, so the change request is
     * whatever the caller pre-filled plus that one key. A userType of "0" selects the person bean;
     * any other value, including null, selects the company bean. When uploadResult is null, the
     * chosen bean keeps whatever imginfo it already had.
     */
    private Map<String, String> getChangeParam(ChangeParams cp) {
        Gson g = new Gson();

        ArrayList<SignJsonDataImage> imgInfoList = new ArrayList<>();
        if (cp.uploadResult != null) {
            List<ImageInfo> slist = cp.uploadResult;
            for (ImageInfo slPic : slist) {
                SignJsonDataImage pic = new SignJsonDataImage();
                pic.imgtype = slPic.imgid;
                pic.filename = slPic.imgname;
                imgInfoList.add(pic);
            }
            if ("0".equals(cp.userType)) {
                cp.signJsonDataPerson.imginfo = imgInfoList;
            } else {
                cp.changeJsonDataCompany.imginfo = imgInfoList;
            }
        }
        // This branch repeats the userType test because JSONDATA is written even when no pictures
        // were uploaded.
        if ("0".equals(cp.userType)) {
            cp.commonParams.put("JSONDATA", g.toJson(cp.signJsonDataPerson, SignJsonDataPerson.class));
        } else {
            cp.commonParams.put("JSONDATA", g.toJson(cp.changeJsonDataCompany, ChangeJsonDataCompany.class));
        }
        return cp.commonParams;
    }

    /**
     * On success the callback receives the payact value found inside the reply's nested JSONDATA,
     * or an empty string when that key is missing.
     */
    public void checkNeedPaymentVerify(String customTradeId, String bankId, CallBack<String> callBack) {
        new CheckNeedPaymentVerifyTask(customTradeId, bankId, callBack).execute();
    }

    /**
     * Posts only the account number. The reply is a string holding a JSON array, and only its
     * first element is read.
     */
    private class KaBiTask extends AsyncTask<String, Void, String> {
        private String bankAccountNo;

        private CallBack<ResultBean.CardCheck> callBack;

        public KaBiTask(String bankAccountNo, CallBack<ResultBean.CardCheck> callBack) {
            this.bankAccountNo = bankAccountNo;
            this.callBack = callBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            Map<String, String> param = new HashMap<>(8);
            param.put("CUSTBANKACCTNO", bankAccountNo);
            return mRegAdapter.getStrKabi(param);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Gson g = new Gson();
            // The raw reply is logged after Gson re-encodes it as a JSON string literal, so its
            // quotes appear escaped in the log.
            Log.e(TAG, g.toJson(s));
            List<ResultBean<ResultBean.CardCheck>> sn;
            try {
                sn = g.fromJson(s, new TypeToken<List<ResultBean<ResultBean.CardCheck>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                sn = null;
            }
            // A reply that cannot be parsed, an empty array or a null first element all count as
            // an exception rather than a server failure.
            if (sn == null || sn.isEmpty() || sn.get(0) == null) {
                callBack.onException();
                return;
            }
            if ("000000".equals(sn.get(0).result)) {
                callBack.onSuccess(sn.get(0).data);
            } else {
                callBack.onFailure(sn.get(0).msg);
            }
        }
    }

    /**
     * Sends the phone, funds password and the captcha answer with its token. A reply with result
     * "000000" yields the ORDERNO.
     */
    private class GetSmsTask extends AsyncTask<Void, Void, Map<String, Object>> {

        private String captchaCode;
        private String captchaToken;
        private String phone;
        private String pwd;

        private CallBack<String> callBack;

        public GetSmsTask(String captchaCode, String captchaToken, String phone, String pwd, CallBack<String> callBack) {
            this.captchaCode = captchaCode;
            this.captchaToken = captchaToken;
            this.phone = phone;
            this.pwd = pwd;
            this.callBack = callBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, String> param = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            param.put("SYSID", "M001");
            param.put("SIGN", "0");
            param.put("MOVETEL", phone);
            param.put("CUSTMONEYPWD", pwd);
            param.put("CAPTCHA", captchaCode);
            param.put("CAPTCHA_TOKEN", captchaToken);
            // If the call throws, the empty map is returned. onPostExecute then finds no "000000"
            // and reports onFailure with a null message. If the adapter returns null instead, the
            // cast block throws and onException is reported.
            try {
                result = loginAdapter.getSmsCode2(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultStr) {
            super.onPostExecute(resultStr);

            try {
                String result = (String) resultStr.get("result");
                Log.e(TAG, "sms code = " + resultStr.toString());
                if ("000000".equals(result)) {
                    // getString throws when ORDERNO is absent, so a success reply without it ends
                    // in onException.
                    JSONObject jObj = new JSONObject(resultStr.get("data").toString());
                    String orderno = jObj.getString("ORDERNO");
                    Log.e(TAG, "sms code orderno = " + orderno);
                    callBack.onSuccess(orderno);
                } else {
                    String errMsg = (String) resultStr.get("msg");
                    callBack.onFailure(errMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onException();
            }
        }
    }

    /**
     * Requests a captcha token with an empty parameter map and reads CAPTCHA_TOKEN from the JSON
     * string in "data".
     */
    private class GetCaptchaTokenTask extends AsyncTask<Void, Void, Map<String, Object>> {

        private CallBack<String> callBack;

        public GetCaptchaTokenTask(CallBack<String> callBack) {
            this.callBack = callBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            Map<String, Object> result = new HashMap<>();
            try {
                result = loginAdapter.getCaptchaToken(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception leaves the empty map, which has no "data" entry and so leads to
            // onFailure with a null message.
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> data) {
            super.onPostExecute(data);
            // A null map or a missing "data" entry is reported as a failure, not an exception, and
            // the server's msg is passed when present.
            if (data == null || data.get("data") == null) {
                callBack.onFailure(data == null ? null : (String) data.get("msg"));
                return;
            }
            String jsonArrStr = (String) data.get("data");
            try {
                JSONObject jObj = new JSONObject(jsonArrStr);
                String token = jObj.getString("CAPTCHA_TOKEN");
                callBack.onSuccess(token);
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onException();
            }
        }
    }


    /**
     * Uploads the images in order, then signs. The first failing step ends the task with a
     * result/msg map and no signing request is sent.
     */
    private class SignTask extends AsyncTask<String, Void, Map<String, Object>> {

        private SignParams signParams;

        private CallBack<String> callBack;

        public SignTask(SignParams cq, CallBack<String> callBack) {
            this.signParams = cq;
            this.callBack = callBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //付款签约
        }

        @Override
        protected Map<String, Object> doInBackground(String... strings) {

            Map<String, Object> result = new HashMap<>();

            //图片上传
            for (int i = 0; i < signParams.uploadImagePath.size(); i++) {
                Pair<String, String> path = signParams.uploadImagePath.get(i);
                Log.e(TAG, "path " + path.first + " type=" + path.second);
                ResultBean<ResultBean.ImageUpload> bean = upLoadImage(path.first, path.second, signParams.token);
                if (bean == null) {
                    // "111111" is a code made locally to stand for a failed upload or an
                    // unreadable upload reply.
                    result.put("result", "111111");
                    result.put("msg", "上传图片错误");
                    return result;
                }
                if (!"000000".equals(bean.result)) {
                    result.put("result", bean.result);
                    result.put("msg", bean.msg);
                    return result;
                }
                String fileName = bean.data.file_name;

                // The image type is used both as ORDERKEY and as imgid in the view URL. For
                // example, type "A1" and file "x.jpg" give
                // file_name=x.jpg&ORDERKEY=A1&DATE=<today>&imgid=A1.
                String picUrl = ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE + "/upload/gp_read?action=view&MODULE=Z00&file_name=" + fileName + "&ORDERKEY=" + path.second + "&DATE=" + format.format(new Date()) + "&imgid=" + path.second;

                Log.e(TAG, "PIC URL = " + picUrl);

                ImageInfo picInfo = new ImageInfo();
                picInfo.imgid = path.second;
                picInfo.imageurl = picUrl;
                // The path follows the same layout as the URL, for example "/Z00/<today>/A1/x.jpg"
                // for type "A1".
                picInfo.imgpath = "/Z00/" + format.format(new Date()) + "/" + path.second + "/" + fileName;
                picInfo.imgname = fileName;
                picInfo.sendtobank = "1";
                if (signParams.uploadYXParam == null) {
                    signParams.uploadYXParam = new HashMap<>();
                }
                if (signParams.uploadYXParam.get("jsonarray") == null) {
                    List<ImageInfo> list = new ArrayList<>();
                    signParams.uploadYXParam.put("jsonarray", list);
                }
                if (signParams.uploadResult == null) {
                    signParams.uploadResult = new ArrayList<ImageInfo>();
                }
                // The list is cleared so each uploadYX call registers only the current picture,
                // while uploadResult keeps every picture for the JSONDATA sent with the final
                // signing request.
                signParams.uploadYXParam.get("jsonarray").clear();
                signParams.uploadYXParam.get("jsonarray").add(picInfo);

                signParams.uploadResult.add(picInfo);

                ResultBean<ResultBean.YXUploadData> yx = uploadYX(signParams);
                if (!"000000".equals(yx.result)) {
                    result.put("result", yx.result);
                    result.put("msg", yx.msg);
                    return result;
                }
            }
            // This is reached only after every image has been both uploaded and registered with
            // "000000".
            return doSign(signParams);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultStr) {
            super.onPostExecute(resultStr);
            try {
                Log.e(TAG, resultStr.toString());
                // A missing result or msg entry, or a null map, throws here and ends in
                // onException.
                if ("000000".equals(resultStr.get("result").toString())) {
                    String data = resultStr.get("data").toString();
                    // throws if the returned data is not valid JSON
                    new JSONObject(data);
                    callBack.onSuccess(data);
                } else {
                    callBack.onFailure(resultStr.get("msg").toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onException();
            }
        }
    }

    /**
     * Runs the same upload-and-register loop as SignTask, then builds the request with
     * getChangeParam and sends it as a change.
     */
    private class ChangeTask extends AsyncTask<Void, Void, Map<String, Object>> {

        private ChangeParams changeParams;

        private CallBack<String> callBack;

        public ChangeTask(ChangeParams cq, CallBack<String> callBack) {
            this.changeParams = cq;
            this.callBack = callBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... strings) {

            Map<String, Object> result = new HashMap<>();

            //图片上传
            for (int i = 0; i < changeParams.uploadImagePath.size(); i++) {
                Pair<String, String> path = changeParams.uploadImagePath.get(i);
                Log.e(TAG, "path " + path.first + " type=" + path.second);
                ResultBean<ResultBean.ImageUpload> bean = upLoadImage(path.first, path.second, changeParams.token);
                if (bean == null) {
                    result.put("result", "111111");
                    result.put("msg", "上传图片错误");
                    return result;
                }
                if (!"000000".equals(bean.result)) {
                    result.put("result", bean.result);
                    result.put("msg", bean.msg);
                    return result;
                }
                String fileName = bean.data.file_name;

                String picUrl = ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE + "/upload/gp_read?action=view&MODULE=Z00&file_name=" + fileName + "&ORDERKEY=" + path.second + "&DATE=" + format.format(new Date()) + "&imgid=" + path.second;

                Log.e(TAG, "PIC URL = " + picUrl);

                ImageInfo picInfo = new ImageInfo();
                picInfo.imgid = path.second;
                picInfo.imageurl = picUrl;
                picInfo.imgpath = "/Z00/" + format.format(new Date()) + "/" + path.second + "/" + fileName;
                picInfo.imgname = fileName;
                picInfo.sendtobank = "1";
                if (changeParams.uploadYXParam == null) {
                    changeParams.uploadYXParam = new HashMap<>();
                }
                if (changeParams.uploadYXParam.get("jsonarray") == null) {
                    List<ImageInfo> list = new ArrayList<>();
                    changeParams.uploadYXParam.put("jsonarray", list);
                }
                // Unlike SignTask, the picture map is prepared here before uploadResult, but the
                // effect per picture is the same.
                changeParams.uploadYXParam.get("jsonarray").clear();
                changeParams.uploadYXParam.get("jsonarray").add(picInfo);

                if (changeParams.uploadResult == null) {
                    changeParams.uploadResult = new ArrayList<ImageInfo>();
                }
                changeParams.uploadResult.add(picInfo);

                ResultBean<ResultBean.YXUploadData> yx = uploadYX(changeParams);
                if (!"000000".equals(yx.result)) {
                    result.put("result", yx.result);
                    result.put("msg", yx.msg);
                    return result;
                }
            }
            // getChangeParam runs after the loop so that it sees every picture added to
            // uploadResult.
            return doChange(getChangeParam(changeParams));
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultStr) {
            super.onPostExecute(resultStr);
            try {
                Log.e(TAG, resultStr.toString());
                if ("000000".equals(resultStr.get("result").toString())) {
                    // On success the caller receives the server's msg, not its data.
                    callBack.onSuccess(resultStr.get("msg").toString());
                } else {
                    callBack.onFailure(resultStr.get("msg").toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onException();
            }
        }
    }

    /**
     * Asks the server, by customer trade id and bank id, whether payment verification is required.
     */
    private class CheckNeedPaymentVerifyTask extends AsyncTask<String, Void, Map<String, Object>> {

        private String custtradeid;
        private String bankid;

        private CallBack<String> callBack;

        public CheckNeedPaymentVerifyTask(String custtradeid, String bankid, CallBack<String> callBack) {
            this.bankid = bankid;
            this.custtradeid = custtradeid;
            this.callBack = callBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            Map<String, String> param = new HashMap<>(8);
            param.put("CUSTTRADEID", custtradeid);
            param.put("BANKID", bankid);
            return mRegAdapter.checkNeedPaymentVerify(param);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultNeed) {
            super.onPostExecute(resultNeed);
            // A null reply map throws here, outside any try, and no callback is made.
            if ("000000".equals(resultNeed.get("result"))) {
                try {
                    // The data string holds an object whose JSONDATA is itself a JSON string. If
                    // JSONDATA is missing, optString yields "", which JSONObject rejects, so the
                    // result is onException.
                    JSONObject jobj = new JSONObject(resultNeed.get("data").toString());
                    String jsonData = jobj.optString("JSONDATA");
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String need = jsonObject.optString("payact");
                    callBack.onSuccess(need);
                } catch (JSONException jsonException) {
                    callBack.onException();
                }
            } else {
                // A null msg is passed through unchanged.
                callBack.onFailure((String) resultNeed.get("msg"));
            }
        }
    }

    /**
     * Each task calls at most one of these. onSuccess and onFailure follow the server's result
     * code, while onException covers replies that could not be parsed or read.
     */
    public interface CallBack<T> {
        void onSuccess(T data);

        void onFailure(String msg);

        void onException();
    }

}
