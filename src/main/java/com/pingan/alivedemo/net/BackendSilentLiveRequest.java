/*
 * Sends one face frame to a remote liveness-detection endpoint and reports through a listener
 * whether the face is live. requestSDKbiap builds timestamped headers and serializes a request
 * holding a random request id, the device brand, the caller's version string and the frame's
 * Base64 image. It hashes that JSON with SHA-256, signs the method, path, headers and hash, and
 * enqueues a signed POST on a shared OkHttp client. Results arrive later on OkHttp's callback
 * thread: onSuccess gets the is_alive flag when the response code is 0, and onFailed gets a
 * message otherwise.
 */
package com.pingan.alivedemo.net;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.alivedemo.PingAnAlive;
import com.pingan.ocr.AliveIdentifyReq;
import com.pingan.ocr.Device;
import com.pingan.ocr.FileExtra;
import com.pingan.ocr.PinganUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendSilentLiveRequest {
    private static final String TAG = BackendSilentLiveRequest.class.getSimpleName();

    /**
     * The listener may be null, in which case outcomes are only logged; the method returns before
     * any listener call because the request is enqueued, not executed.
     */
    public void requestSDKbiap(final PaFaceDetectFrame paFaceDetectFrame, final String paliveVersion, final OnBackengSilentLiveListener listener) {
        Log.e(TAG, "SDKbiap request");
        // Taken before the headers are built and the body is signed, so the durations logged in
        // both callbacks include that local work as well as the network time.
        final long requestStartTime = System.currentTimeMillis();
        try {
            //平安云时间戳
            String PA_timestamp = Long.toString(System.currentTimeMillis());
            // Only these four headers exist when getSign receives the built headers;
            // X-Authorization is added afterwards, so the signature never covers itself.
            Headers.Builder headerBuilder = new Headers.Builder();
            headerBuilder.add("Content-Type", "application/json;charset=utf-8");
            headerBuilder.add("X-Deviceid", "android");

            headerBuilder.add("X-Appid", PinganUtils.API_APP_ID);
            headerBuilder.add("X-Timestamp", PA_timestamp);

            //http请求的参数，也就是body
            AliveIdentifyReq aliveIdentifyReq = new AliveIdentifyReq();
            // A fresh UUID on each call gives every request a distinct id.
            aliveIdentifyReq.setRequest_id(UUID.randomUUID().toString());
            aliveIdentifyReq.setPerson_id("123456789");
            Device device = new Device();
            device.setModel(Build.BRAND);
            device.setVersion(paliveVersion);
            aliveIdentifyReq.setDevice(device);
            aliveIdentifyReq.setFile(new FileExtra("jpg", paFaceDetectFrame.imageBase64));

            // The body is hashed and sent as this exact string, so any change to the request must
            // happen before hashing.
            String json = new Gson().toJson(aliveIdentifyReq);
            //对这个body按照规则进行转码后算出一个sha256值
            String requestBodyEncrypted = PinganUtils.SHA(json, "SHA-256");
            //这里得到通用签名算后的值
            String signature = PinganUtils.getSign("POST", "/biap/face/v1/biodetections", "", headerBuilder.build(), requestBodyEncrypted);

            signature = signature.toLowerCase();
            headerBuilder.add("X-Authorization", signature);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
            Request okRequest = new Request.Builder().
                    url(PingAnAlive.BIAP_LIVENESS_URL + "/biap/face/v1/biodetections").
                    headers(headerBuilder.build()).
                    method("POST", requestBody).
                    build();

            // The client comes from the OkHttpManager singleton, so its connection pool and
            // timeouts are shared with other callers.
            Call call = OkHttpManager.getInstance().getOkHttpClient().newCall(okRequest);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "requestSDKbiap failed use time: " + (System.currentTimeMillis() - requestStartTime));
                    Log.e(TAG, "failed,exception: " + e.getMessage());
                    if (listener != null) {
                        // The message of an IOException can be null, so listeners should cope with
                        // a null errorMsg.
                        listener.onFailed(e.getMessage());
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e(TAG, "requestSDKbiap success use time: " + (System.currentTimeMillis() - requestStartTime));
                    try {
                        // The body can be read only once, which is why it is kept in a local
                        // string for both logging and parsing.
                        String json = response.body().string();
                        Log.e(TAG, "SDKbiap response, json=" + json);
                        JSONObject obj = new JSONObject(json);
                        // getInt and getString throw when a key is missing, and the catch below
                        // reports that as a failure.
                        int errorCode = obj.getInt("code");
                        String msg = obj.getString("msg");
                        // For example, code 0 with data.is_alive true gives onSuccess(true), while
                        // code 1001 gives onFailed with the code and msg joined into one string.
                        if (errorCode == 0) {
                            JSONObject data = obj.getJSONObject("data");
                            boolean isAlive = data.getBoolean("is_alive");
                            if (listener != null) {
                                listener.onSuccess(isAlive);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed("错误码:" + errorCode + ", msg:" + msg);
                            }
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onFailed(e.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * Builds another body shape with type, token and data nested under file; on a JSONException it
     * returns whatever fields were already put.
     */
    private JSONObject getPostBody(String base64str, String token) {
        JSONObject postBody = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("type", "jpeg");
            data.put("token", token);
            data.put("data", base64str);
            postBody.put("request_id", UUID.randomUUID());
            postBody.put("file", data);

            return postBody;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return postBody;
    }
}
