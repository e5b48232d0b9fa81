/*
 * Describes one image: its path, name, id, memo (empty by default), send-to-bank flag and image
 * URL.
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

public class ImageInfo {
    public String imgpath;
    public String imgname;
    public String imgid;
    public String memo = "";
    //可送银行
    public String sendtobank;
    //影像地址url
    public String imageurl;
}
