/*
 * Request body for a liveness check of one face image, adding the person ID, device and image file
 * to the request ID from BaseReq.
 */
package com.pingan.ocr;

/**
 * Body of /biap/face/v1/biodetections (liveness of one face image).
 */
public class AliveIdentifyReq extends BaseReq {
    private String person_id;
    private Device device;
    private FileExtra file;

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setFile(FileExtra file) {
        this.file = file;
    }
}
