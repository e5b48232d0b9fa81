package com.pingan.ocr;

/**
 * Common part of the biap request bodies. Gson writes the fields as they are named, so each field
 * name is the JSON key the server reads.
 */
public class BaseReq {
    private String request_id;

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
}
