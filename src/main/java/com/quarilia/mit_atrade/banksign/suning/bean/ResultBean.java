/*
 * Generic response envelope with result and msg strings, a sequence number, the api name and a
 * timestamp, plus a payload of type T in data. The nested classes are payload shapes, such as
 * YXUploadData for image checks.
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

import java.util.List;

public class ResultBean<T> {
    public String result;
    public String msg;
    public String seqno;
    public String api;
    public String timestamp;
    public T data;
    public class CaptureToke{
        public String CAPTCHA_TOKEN;
    }
    public class ImageUpload{
        public String file_name;
    }
    public class CardCheck{
        public String BANKNAME;
        public String BANKID;
        public String NEWBANKID;
        public String CARDTYPE;
    }

    public class SmsCode {
        public String ORDERNO;
    }

    /**
     * JSONDATA lists entries that have the same fields as ImageUploadResult.
     */
    public static class YXUploadData {
        public List<YXUpload> JSONDATA;
    }

    public static class YXUpload {
        public int checkflag;
        public String imgtype;
    }
}
