package com.pingan.ocr;

/**
 * Body of /biap/character/v1/idcard (reading an ID card image).
 */
public class IdCardIdentifyReq extends BaseReq {
    private Device device;
    private FileExtra file;

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setFile(FileExtra file) {
        this.file = file;
    }
}
