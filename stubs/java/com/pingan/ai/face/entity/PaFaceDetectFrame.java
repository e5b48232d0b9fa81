// Stand-in for the PingAn face SDK (PaFaceDetectFrame): one preview frame as the detector reports it.
package com.pingan.ai.face.entity;

public class PaFaceDetectFrame {

    /** The raw preview frame (NV21) and its size and orientation in degrees. */
    public byte[] frame;
    public int frameWidth;
    public int frameHeight;
    public int frameOri;

    /** Only on a completed check: the frame as JPEG, the same in Base64, and the live score (0..1). */
    public byte[] imageFrame;
    public String imageBase64;
    public float liveScore;
}
