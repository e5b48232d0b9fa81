/*
 * Holds shared settings for the time-sharing screens and builds empty five-level order-book rows.
 * Static members set a request size of 150, a type-code array, a detail count of 12 (assigned in a
 * static block) and one thread pool for the whole process. Each instance keeps the Handler given
 * to its constructor. Both methods return new lists of maps whose price and quantity are the
 * string "0".
 */
package com.quarilia.mit_atrade.trademarket;

import android.os.Handler;

import com.quarilia.mit_atrade.commons.constants.Constants;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 分时处理辅助操作类
 */
public class PlaceOrderTimesharingHelper implements ConstantsJqTrade, Constants {
    private static final String TAG = "TimesharingHelper";
    private Handler mHandler;

    // 每次请求的数量
    public static final int mNum = 150;

    public static String[] mKType = new String[]{"EE", "H", "A", "B", "C", "D", "E", "F", "G"};
    public static int miDetailCount;

    static {
        miDetailCount = 12;
    }

    /**
     * Sizes the pool below. With 4 cores it keeps 4 threads and can grow to 16. Its
     * SynchronousQueue holds no backlog, so a task arriving while 16 threads are busy is rejected,
     * and threads above the core count stop after 60 idle seconds.
     */
    public static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    // 线程池
    public static ExecutorService execTimeHelperPool = new ThreadPoolExecutor(NUMBER_OF_CORES, // Initial pool size
            NUMBER_OF_CORES * 4, // Max pool size
            60L, // Keep alive time
            TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    public PlaceOrderTimesharingHelper(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * 描述：初始化买一到五为零的数据.
     *
     * @return the null buy five speed
     */
    public ArrayList<Map<String, Object>> getNullBuyFiveSpeed() {
        ArrayList<Map<String, Object>> arr;
        Map<String, Object> map;
        arr = new ArrayList<>();
        // Builds five rows, 买1 first, each in its own new map, so changing one row leaves the
        // others untouched.
        for (int i = 1; i <= 5; i++) {

            map = new HashMap<>();
            map.put("NAME", "买" + i);
            map.put("PRICE", "0");
            map.put("QTY", "0");
            arr.add(map);
        }
        return arr;
    }

    /**
     * 描述：初始化卖五到一为零的数据.
     *
     * @return the null sale five speed
     */
    public ArrayList<Map<String, Object>> getNullSaleFiveSpeed() {
        ArrayList<Map<String, Object>> arr;
        Map<String, Object> map;
        arr = new ArrayList<>();
        // Counts down, so this list starts at 卖5 and ends at 卖1, the reverse order of the buy
        // list.
        for (int i = 5; i >= 1; i--) {

            map = new HashMap<>();
            map.put("NAME", "卖" + i);
            map.put("PRICE", "0");
            map.put("QTY", "0");
            arr.add(map);
        }
        return arr;
    }

}
