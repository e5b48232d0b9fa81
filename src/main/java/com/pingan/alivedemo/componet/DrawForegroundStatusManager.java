/*
 * Process-wide singleton that turns each detection result code into a progress-ring status,
 * keeping the last status in mStatus between calls. The mode is read from ApiConstants on every
 * call; a reset returns START, a stored ACTION_END or PASS yields PASS, and codes a mode does not
 * handle give ACTION_CONTINUE.
 */
package com.pingan.alivedemo.componet;

import static com.pingan.alivedemo.componet.DrawForegroundConstants.Status.ACTION_1_270;
import static com.pingan.alivedemo.componet.DrawForegroundConstants.Status.ACTION_2_315;
import static com.pingan.alivedemo.componet.DrawForegroundConstants.Status.ACTION_CONTINUE;
import static com.pingan.alivedemo.componet.DrawForegroundConstants.Status.ACTION_END;
import static com.pingan.alivedemo.componet.DrawForegroundConstants.Status.COLLECT_END_180;
import static com.pingan.alivedemo.componet.DrawForegroundConstants.Status.PASS;
import static com.pingan.alivedemo.componet.DrawForegroundConstants.Status.SILENT_CONTINUE;
import static com.pingan.alivedemo.componet.DrawForegroundConstants.Status.START;

import android.util.Log;

import com.pingan.alivedemo.common.ApiConstants;

public class DrawForegroundStatusManager {

  public static final String TAG = "DrawForegroundStatusManager";

  /**
   * Only changed through getAnimationStatus; silent mode stores nothing except PASS.
   */
  private int mStatus = START;

  private static final DrawForegroundStatusManager ourInstance = new DrawForegroundStatusManager();

  public static DrawForegroundStatusManager getInstance() {
    return ourInstance;
  }

  private DrawForegroundStatusManager() {

  }

  public int getAnimationStatus(boolean isReset, int type) {

    Log.i(TAG, "getAnimationStatus : isReset=" + isReset + ", type=" + type+", last mStatus="+mStatus);

    //如果是要重新采集，则状态要设置成初始状态
    if (isReset) {
      mStatus = START;
      return START;
    }

    //领到动作状态1, 代表已经领到指定动作完成方框移动到0～180度范围
    //领到动作状态2, 代表已经领到指定动作完成方框, 移动到180～270度范围
    //所有动作收集完成, 移动到270～315度范围, 并铺满整个外圆

    //已经结束或通过，不再变化
    if (mStatus==ACTION_END || mStatus==PASS) {
      return PASS;
    }

    // The terminal check above runs before this switch, so even after a mode change a finished
    // sequence keeps returning PASS until isReset is true.
    switch (ApiConstants.getMode()) {
      case ApiConstants.MODE_SILENCE:
        Log.i(TAG,  "MODE_SILENCE : last mStatus="+mStatus+", type="+type);
        if(type == 4001){
          mStatus = PASS;
          return PASS;
        }
        // These two codes, and every other code except 4001, leave mStatus untouched.
        if (type == 2001 || type == 1001) {
          return SILENT_CONTINUE;
        }
        return COLLECT_END_180;
      case ApiConstants.MODE_AURORA:
        Log.i(TAG,  "MODE_AURORA : last mStatus="+mStatus+", type="+type);
        // Aurora assigns absolute statuses, so repeated or out-of-order codes never advance past
        // the status the code names.
        if(type == 1001){
          mStatus = COLLECT_END_180;
          return COLLECT_END_180;
        }else if(type == 1003 || type == 1005 || type == 1002 || type == 1004) {
          mStatus = ACTION_1_270;
          return ACTION_1_270;
        }else if(type == 1006){
          mStatus = ACTION_2_315;
          return ACTION_2_315;
        }else if(type == 4001){
          mStatus = ACTION_END;
          return ACTION_END;
        }
        break;
      case ApiConstants.MODE_ACTION:
        Log.i(TAG,  "MODE_ACTION : last mStatus="+mStatus+", type="+type);
        if(type == 1001){
          mStatus = COLLECT_END_180;
          return COLLECT_END_180;
        }else if(type == 1003 || type == 1005 || type == 1002 || type == 1004){
          // Counts actions from the stored status: after 1001 (status 1), two action codes return
          // 2 then 3. An action code before any 1001 starts from START and returns 1.
          return ++mStatus;
        }else if(type == 4001){
          mStatus = ACTION_END;
          return ACTION_END;
        }
        break;
      default:
        break;
    }

    Log.i(TAG,  " out of mode: last mStatus="+mStatus+", type="+type);
    return ACTION_CONTINUE;

  }


}
