package com.pingan.ocr;

/**
 * The "device" object of a request: phone brand and app version.
 */
public class Device {
    private String model;
    private String version;

    public void setModel(String model) {
        this.model = model;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
