/*
 * Signs and sends JSON POST requests to an identity-recognition service, and turns its error codes
 * into readable text. Each request method builds four headers (content type, device id, app id,
 * millisecond timestamp) and serializes a request object with Gson. It then hashes the body with
 * SHA and passes method, path, headers and body hash to getSign. getSign builds a canonical
 * string, hashes it and HMACs that hash with API_APP_KEY; the result is sent as X-Authorization.
 * API_APP_ID and API_APP_KEY are shared mutable statics that every request reads.
 */
package com.pingan.ocr;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pingan.alivedemo.net.OkHttpManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.FileUtils;

public class PinganUtils {
    private static final String TAG = "PinganUtils";

    /**
     * Non-final statics read on every request: API_APP_ID goes into the X-Appid header and
     * API_APP_KEY is the HMAC key in getSign, so both must be assigned before any request method
     * runs.
     */
    public static String API_APP_ID = "YOUR_APP_ID";
    public static String API_APP_KEY = "YOUR_APP_KEY";

    /**
     * 1024 * 200 = 204800 bytes.
     */
    public static final int MAX_PICTURE_FILE_SIZE = 1024 * 200;

    public static final String CONTENT_TYPE = "Content-Type";

    public static final String X_APPID = "X-Appid";

    public static final String X_TIMESTAMP = "X-Timestamp";

    public static final String X_DEVICEID = "X-Deviceid";

    public static final String X_AUTHORIZATION = "X-Authorization";

    /**
     * Returns the HMAC-SHA256 of data's UTF-8 bytes, keyed by key's UTF-8 bytes, as 64 lowercase
     * hex characters (32 bytes). The three caught exceptions all end in a null return, while a
     * null key or data throws to the caller.
     */
    public static String HMACSHA256(String data, String key) {
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            byte[] array = sha256_HMAC.doFinal(data.getBytes("UTF-8"));
            return new String(Hex.encodeHex(array));
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "HMACSHA256: ", e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "HMACSHA256: ", e);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "HMACSHA256: ", e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the hex digest of decript's UTF-8 bytes under the algorithm named by type, such as
     * "SHA-256". Null or empty input skips hashing and returns null, as does an unknown algorithm
     * name.
     */
    public static String SHA(String decript, String type) {
        MessageDigest digest;
        String ret = null;
        try {
            if (decript != null && decript.length() > 0) {
                digest = MessageDigest.getInstance(type);
                digest.update(decript.getBytes("UTF-8"));
                byte messageDigest[] = digest.digest();
                StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < messageDigest.length; i++) {
                    // Masking with 0xFF maps a negative byte to 0-255, and a one-digit result gets
                    // a leading zero so each byte takes exactly two characters: byte 0x0A gives
                    // "a", padded to "0a"; byte -1 gives "ff".
                    String h = Integer.toHexString(0xFF & messageDigest[i]);
                    if (h.length() == 1) {
                        hexString.append('0');
                    }
                    hexString.append(h);
                }
                ret = hexString.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.e(TAG, "SHA: " + e.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(TAG, "SHA: " + e.toString());
        }
        Log.e(TAG, "计算的hash:" + ret);
        return ret;
    }

    /**
     * Builds the canonical string line by line: method, path, query (an empty line when there is
     * none), each signed header as lowercase "name:value" in sorted order, the semicolon-joined
     * lowercase names, and finally the body hash with no trailing newline. Returns "" when any of
     * the four signed headers is absent.
     */
    public static String getSign(String method, String path, String query, Headers headers, String bodyHash) {
        String signatureString = "";
        signatureString += method + "\n";
        signatureString += path + "\n";
        if (TextUtils.isEmpty(query)) {
            signatureString += "\n";
        } else {
            signatureString += query + "\n";
        }
        // TreeMap orders names case-sensitively, so for the constants' spelling the order is
        // Content-Type, X-Appid, X-Deviceid, X-Timestamp, giving the names line
        // "content-type;x-appid;x-deviceid;x-timestamp".
        Map<String, String> headerList = new TreeMap<>();
        for (String headerName : headers.names()) {
            if (X_APPID.equalsIgnoreCase(headerName) ||
                    X_TIMESTAMP.equalsIgnoreCase(headerName) ||
                    X_DEVICEID.equalsIgnoreCase(headerName) ||
                    CONTENT_TYPE.equalsIgnoreCase(headerName)) {
                // Keys keep the casing found in headers, but the check below looks names up by the
                // constants' exact casing, so a header added with other casing counts as missing.
                headerList.put(headerName, headers.get(headerName));
            }
        }
        if (headerList.get(X_APPID) == null ||
                headerList.get(X_TIMESTAMP) == null ||
                headerList.get(X_DEVICEID) == null ||
                headerList.get(CONTENT_TYPE) == null) {
            // Callers lowercase this and send it, so a missing header yields an empty
            // X-Authorization rather than an exception.
            return "";
        }
        Iterator<String> keys = headerList.keySet().iterator();
        StringBuilder effectiveHeaders = new StringBuilder();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = headerList.get(key);
            signatureString += key.toLowerCase() + ":" + value + "\n";
            if (effectiveHeaders.length() <= 0) {
                effectiveHeaders.append(key.toLowerCase());
            } else {
                effectiveHeaders.append(";").append(key.toLowerCase());
            }
        }
        signatureString += effectiveHeaders.toString() + "\n";
        signatureString += bodyHash;
        Log.e(TAG, "原始数据:\n" + signatureString);
        // The signature is the HMAC of the hex SHA-256 of the canonical string, not of the string
        // itself. The string always holds newlines, so SHA never sees empty input here.
        String originalHash256 = SHA(signatureString, "SHA-256");
        Log.e(TAG, "原始数据256hash: " + originalHash256);
        String originalDigest = HMACSHA256(originalHash256, API_APP_KEY);
        Log.e(TAG, "原始数据摘要: " + originalDigest);
        return originalDigest;
    }

    /**
     * Reads the image file, Base64-encodes its bytes, and sends them with the text after the last
     * '.' as the file type. For "/sdcard/a.jpg" that is "jpg"; a path with no dot gives
     * lastIndexOf -1, so the whole path is used.
     */
    public static String idCardIdentification(String baseUrl, String image, String version) throws IOException,
            IllegalArgumentException {
        File imageFile = new File(image);
        String imageName = image.substring(image.lastIndexOf(".") + 1);
        // MediaType  设置Content-Type 标头中包含的媒体类型值
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add(CONTENT_TYPE, "application/json;charset=utf-8");
        headerBuilder.add(X_DEVICEID, "test_client");
        headerBuilder.add(X_APPID, API_APP_ID);
        // Milliseconds since the epoch; this value is part of the signed headers.
        headerBuilder.add(X_TIMESTAMP, Long.toString(System.currentTimeMillis()));


        IdCardIdentifyReq req = new IdCardIdentifyReq();
        req.setRequest_id(UUID.randomUUID().toString());
        Device device = new Device();
        device.setModel(Build.BRAND);
        device.setVersion(version);
        req.setDevice(device);
        // Reads the whole file into memory; a read failure throws IOException here, before the try
        // block.
        String imageStr = new String(Base64.encodeBase64(FileUtils.readFileToByteArray(imageFile)));
        req.setFile(new FileExtra(imageName, imageStr));
        // 创建Gson对象
        Gson gson = new Gson();
        String reqJson = gson.toJson(req);

        RequestBody body = RequestBody.create(JSON, reqJson);
        try {
            String bodyShaString = SHA(reqJson, "SHA-256");
            // If the digest is null, toLowerCase throws, and the catch-all below rethrows it as an
            // IOException.
            String sign =
                    getSign("POST", "/biap/character/v1/idcard", "", headerBuilder.build(), bodyShaString).toLowerCase();
            // Added only after signing, so X-Authorization is not among the signed headers; the
            // second build() carries all five headers.
            headerBuilder.add(X_AUTHORIZATION, sign);
            Request request =
                    new Request.Builder().url(baseUrl + "/biap/character/v1/idcard").headers(headerBuilder.build()).method("POST", body).build();
            OkHttpClient client = OkHttpManager.getInstance().getOkHttpClient();
            Call call = client.newCall(request);
            Response response;
            response = call.execute();
            // Returns the raw response body text. On failure the caller gets "" or an IOException
            // instead.
            String data = response.body().string();
            return data;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * Unlike idCardIdentification, image is placed into the request as-is with type "jpg", not
     * read from disk. The request also sets bio to true and carries the person's name and id
     * number. Exceptions are handled the same way, and each one is also logged.
     */
    public static String idCardComparison(String baseUrl, String image, String personName, String idCardNum, String
            version) throws IOException,
            IllegalArgumentException {
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add(CONTENT_TYPE, "application/json;charset=utf-8");
        // Device id comes from Build.SERIAL here, where idCardIdentification sends a fixed
        // "test_client".
        headerBuilder.add(X_DEVICEID, Build.SERIAL);
        headerBuilder.add(X_APPID, API_APP_ID);
        headerBuilder.add(X_TIMESTAMP, Long.toString(System.currentTimeMillis()));

        IdComparisonReq req = new IdComparisonReq();
        req.setRequest_id(UUID.randomUUID().toString());
        req.setBio(true);
        req.setPerson_id(idCardNum);
        req.setPerson_name(personName);
        Device device = new Device();
        device.setModel(Build.BRAND);
        device.setVersion(version);
        req.setDevice(device);
        req.setFile(new FileExtra("jpg", image));

        Gson gson = new Gson();
        String reqJson = gson.toJson(req);
        RequestBody body = RequestBody.create(JSON, reqJson);
        try {
            String bodyShaString = SHA(reqJson, "SHA-256");
            String sign =
                    getSign("POST", "/biap/face/v3/idcomparison", "", headerBuilder.build(), bodyShaString).toLowerCase();
            headerBuilder.add(X_AUTHORIZATION, sign);
            Request request =
                    new Request.Builder().url(baseUrl + "/biap/face/v3/idcomparison").headers(headerBuilder.build()).method("POST", body).build();
            OkHttpClient client = OkHttpManager.getInstance().getOkHttpClient();
            Call call = client.newCall(request);
            Response response;
            response = call.execute();
            String data = response.body().string();
            return data;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(TAG, "idCardComparison: " + e.toString());
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "idCardComparison: " + e.toString());
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "idCardComparison: " + e.toString());
            throw new IOException(e);
        }
    }

    /**
     * Requests a token with a body holding only a random request id. It never throws IOException:
     * failures come back as e.toString() text, so callers cannot tell an error from a response
     * body by type.
     */
    public static String getToken(String baseUrl) throws IllegalArgumentException {
        // MediaType  设置Content-Type 标头中包含的媒体类型值
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add(CONTENT_TYPE, "application/json;charset=utf-8");
        headerBuilder.add(X_DEVICEID, Build.SERIAL);
        headerBuilder.add(X_APPID, API_APP_ID);
        headerBuilder.add(X_TIMESTAMP, Long.toString(System.currentTimeMillis()));

        TokenReq req = new TokenReq();
        req.setRequest_id(UUID.randomUUID().toString());
        // 创建Gson对象
        Gson gson = new Gson();
        String reqJson = gson.toJson(req);
        RequestBody body = RequestBody.create(JSON, reqJson);
        try {
            String bodyShaString = SHA(reqJson, "SHA-256");
            String sign = getSign("POST", "/biap/token", "", headerBuilder.build(), bodyShaString).toLowerCase();
            headerBuilder.add(X_AUTHORIZATION, sign);
            Request request =
                    new Request.Builder().url(baseUrl + "/biap/token").headers(headerBuilder.build()).method("POST", body).build();
            OkHttpClient client = OkHttpManager.getInstance().getOkHttpClient();
            Call call = client.newCall(request);
            Response response;
            response = call.execute();
            // The body text is returned whatever the HTTP status.
            String data = response.body().string();
            return data;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Maps a service error code to "[code + description]" with no separator, e.g. "20003" gives
     * "[20003Header 信息缺失]". Null or empty input gives "".
     */
    public static String errorMsgDesp(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            return "";
        }
        // Prefix checks run before the exact-match switch, so any code starting with "401", such
        // as "4011", gets the 401 text.
        if (errorMsg.startsWith("401")) {
            return "[" + errorMsg + "双因素（姓名或身份证）不通过]";
        }
        if (errorMsg.startsWith("402")) {
            return "[" + errorMsg + "人脸检测不通过 ]";
        }
        if (errorMsg.startsWith("403")) {
            return "[" + errorMsg + "照片质量不通过 ]";
        }
        if (errorMsg.startsWith("404")) {
            return "[" + errorMsg + "活体识别失败,活体相似度低于默认阈值，判断为非活体]";
        }
        if (errorMsg.startsWith("405")) {
            return "[" + errorMsg + "身份证底图问题]";
        }

        switch (errorMsg) {
            case "-1":
                return "[" + errorMsg + "未知错误]";
            case "20000":
                return "[" + errorMsg + "IP 被禁止]";
            case "20001":
                return "[" + errorMsg + "AppID 无效]";
            case "20002":
                return "[" + errorMsg + "签名信息无效]";
            case "20003":
                return "[" + errorMsg + "Header 信息缺失]";
            case "20004":
                return "[" + errorMsg + "Body 内容格式错误]";
            case "20005":
                return "[" + errorMsg + "文件类型不支持]";
            case "20006":
                return "[" + errorMsg + "文件大小超出限制]";
            case "20007":
                return "[" + errorMsg + "无权限执行此操作]";
            case "20008":
                return "[" + errorMsg + "时间戳无效]";
            case "20009":
                return "[" + errorMsg + "API 名称无效]";
            case "20010":
                return "[" + errorMsg + "AppID 已过期]";
            case "20011":
                return "[" + errorMsg + "服务器繁忙]";
            case "20012":
                return "[" + errorMsg + "服务器异常]";
            case "20013":
                return "[" + errorMsg + "图片解析错误]";
            case "20014":
                return "[" + errorMsg + "图片的像素尺寸太大或者太小]";
            // Any code that is neither a listed prefix nor an exact case, e.g. "999", ends up
            // here.
            default:
                return "[" + errorMsg + "其它未知错误]";
        }
    }
}
