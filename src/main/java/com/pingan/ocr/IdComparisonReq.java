/*
 * Request body comparing a face image with a person's name and ID number; callers fill it through
 * the setters, and each field is serialised under its own name.
 */
package com.pingan.ocr;

/**
 * Body of /biap/face/v3/idcomparison (face image against the name and ID number).
 */
public class IdComparisonReq extends BaseReq {
    /**
     * A primitive, so when setBio is never called the body still carries bio as false.
     */
    private boolean bio;
    private String person_id;
    private String person_name;
    private Device device;
    private FileExtra file;

    public void setBio(boolean bio) {
        this.bio = bio;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setFile(FileExtra file) {
        this.file = file;
    }
}
