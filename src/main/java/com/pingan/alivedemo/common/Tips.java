/*
 * Maps detection result codes to prompt strings from the app's string resources, fetched through
 * PingAnAlive's application context. The class is a static holder: the private constructor throws,
 * and getDescription is a single switch in which several codes can share one message and any
 * unlisted code yields an empty string.
 */
package com.pingan.alivedemo.common;

import android.util.Log;

import com.pingan.alivedemo.PingAnAlive;
import com.pingan.alivedemo.R;

public class Tips {

  /**
   * Throws even when reached by reflection, so no instance ever exists.
   */
  private Tips() {
    throw new UnsupportedOperationException();
  }

  //网络请求错误
  public static final int NET_REQUEST = 1023;

  public static String getDescription(int resultCode) {
    // Logs every code looked up, including unknown ones, before the switch.
    Log.i("getDescription", ""+resultCode);
    switch (resultCode){


      // NET_REQUEST (1023) is the only code given a named constant here; the rest are matched as
      // bare literals.
      case Tips.NET_REQUEST:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_net_live);
      // 2001 and 1001 fall through to the same message.
      case 2001:
      case 1001:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_normal);
      case 2018:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_cover_eye);
      case 2019:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_cover_mouth);
      case 2020:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_cover_face);
      case 2003:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_multi_face);
      case 2002:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_no_face);
      case 2004:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_center_no_face_error);
      case 2017:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_close_eye_error);
      case 2016:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_open_mouth_error);
      case 2022:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_return_to_center);
      case 2005:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_face_yaw_left);
      case 2006:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_face_yaw_right);
      case 2009:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_face_pitch_up);
      case 2010:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_face_pitch_down);
      case 2007:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_face_roll_left);
      case 2008:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_face_roll_right);
      case 2021:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_gravity_pose_error);
      case 2012:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_too_bright);
      case 2011:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_too_dark);
      case 2014:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_too_close);
      case 2015:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_too_far);
      case 2013:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_too_fuzzy);
      case 1006:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_aurora);


      // 1002 to 1005 are the same four codes DrawForegroundStatusManager treats as action codes in
      // action and aurora modes.
      case 1002:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_open_mouth);
      case 1003:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_blink_eye);

      case 1004:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_shake_head);
      case 1005:
        return PingAnAlive.getApplication().getString(R.string.act_face_detect_tips_nod_head);


      // Unlisted codes, for example 4001, return an empty string rather than null, so callers
      // always receive a usable String.
      default:
        return "";
    }
  }

}
