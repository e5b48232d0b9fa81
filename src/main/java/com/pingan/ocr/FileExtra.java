package com.pingan.ocr;

/**
 * The "file" object of a request: file type (e.g. "jpg") and its content as Base64.
 */
public class FileExtra {
    private String type;
    private String data;

    public FileExtra(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
