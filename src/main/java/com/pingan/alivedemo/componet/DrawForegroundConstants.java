/*
 * Shared geometry values for the capture overlay and the status codes returned by
 * DrawForegroundStatusManager.
 */
package com.pingan.alivedemo.componet;

public class DrawForegroundConstants {

  public static final float screenWidthThr = 2.0f;
  public static final float screenHeightThr = 2.5f;
  //控制内圆的大小，相对于屏幕宽度的一半
  public static final float screenCircleThr = 0.75f;
  //右侧跟随圆点的半径
  public static final float screenCircleOut = 12;
  //圆环线条的宽度
  public static final float screenCircleStrokeWidth = 24;
  public static final float screenHeightShiftThr = 10;
  //圆心距离顶部的高度
  public static final int screenDpY = 280;

  /**
   * ACTION_1_270 and ACTION_2_315 follow COLLECT_END_180 consecutively, which action mode relies
   * on when it increments the stored status; ACTION_END and PASS are terminal until a reset.
   */
  public static final class Status {
    public static final int START = 0;
    public static final int COLLECT_END_180 = 1;
    public static final int ACTION_1_270 = 2;
    public static final int ACTION_2_315 = 3;
    public static final int ACTION_END = 41;
    public static final int PASS = -100;

    public static final int SILENT_CONTINUE = 11;
    public static final int ACTION_CONTINUE = 12;

    public static final int STOP = -1;
  }

  public static final class ColorType {
    public static final int COLOR = 0x33;
    public static final int COLOR_TRAN = 0x37;
  }

}
