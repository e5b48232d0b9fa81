package com.quarilia.mit_atrade.trademarket.activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.time.UtilTime;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Title: 下单
 * <p>
 * Description: 下单
 * <p>
 */
public class AtyPlaceOrderOld extends AtyBase implements View.OnClickListener, View.OnTouchListener,
        ConstantsJqTrade, ConstantsResult {

    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);
    SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    SimpleDateFormat dfDateFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    TextView tvDaysCount;//平仓天数
    TextView tvGuaranteeMoney;//保证金，手续费
    TextView tvServiceFee;
    TextView edtDayCount;

    private LinearLayout mMyView;

    /**
     * 新价格
     */
    private TextView mNewpriceTxtView;

    GetCountTask getCountTask;

    private boolean isShowFiveSpeed;

    private Handler mHandler;

    private WidgetCommonProgressDialog mProgressDialog;

    private View mChartBtn;
    private View mChartBtn1;
    Map<String, Map<String,String>> wareInfos = new HashMap<>();
    private boolean isBuy = false;
    private TextView tvCountTitle;
    public List<Map<String, String>> updateMXLists(List<Map<String, String>> mxlist, List<SerializableMap> markets){
        List<Map<String, String>> vals = new ArrayList<>();

        Map<String, String> mxMapNew = new HashMap<>();
        Log.i(TAG,"本地成交明细："+mxlist.toString());
        Log.i(TAG,"本地第1笔成交明细时间："+mxlist.get(0).get("HQTIME"));
        // Indexes 0 to 11 are read directly, so mxlist must hold at least 12 rows or this throws
        // IndexOutOfBoundsException.
        Log.i(TAG,"本地第12笔成交明细时间："+mxlist.get(11).get("HQTIME"));
        int position = 0;
        String firstTime = "";
        //如果是收市，最后一笔是-----，则在上面位置取有时间的
        for (int i = 11; i >= 0; i--){
            if (!mxlist.get(i).get("HQTIME").contains("--")){
                position = i;
                mxMapNew = mxlist.get(i);
                break;
            }
        }
        Log.i(TAG, "本地最新成交明细时间：" + mxMapNew.get("HQTIME"));

        if (mxMapNew.size() > 0) {
            // With TIMESTAMP present, HQTIME is parsed as a full date-time. Otherwise HQTIME holds
            // only a time, so today's date is prefixed before parsing. On a parse failure
            // firstTime stays "".
            if (mxMapNew.containsKey("TIMESTAMP")) {
                try {
                    firstTime = dfDateFull.parse(mxMapNew.get("HQTIME")).getTime() + "";
                } catch (ParseException e) {
                    e.printStackTrace();
                    firstTime = "";
                }
            } else {
                try {
                    firstTime = dfDateFull.parse(dfDate.format(new Date()) + " " + mxMapNew.get("HQTIME")).getTime() + "";
                } catch (ParseException e) {
                    e.printStackTrace();
                    firstTime = "";
                }
            }
            Log.i(TAG,"推送行情记录数："+markets.size());
            for (int i = 0;i < markets.size(); i++) {
                    Map<String, String> map = markets.get(i).getMap();
                    if (ATradeApp.mAppMode.getmCurrentWareId().equals(map.get("WAREID"))) {
                        Log.i(TAG, "推送行情："+ map.toString());
                        try {
                            long t = dfDateFull.parse(map.get("HQTIME")).getTime();
                            // Only the first pushed record for the current ware that is newer than
                            // firstTime starts the merge. Local rows 0..position are kept, then
                            // every later pushed row for the same ware is appended, and the loop
                            // stops. If none is newer, vals stays empty and the result is only
                            // placeholder rows.
                            if (UtilTime.isNewTime(t + "", firstTime)) {//两笔时间不相等，说明是新的
                                List<SerializableMap> mksSubList = markets.subList(i, markets.size());
                                List<Map<String, String>> subList = mxlist.subList(0, position + 1);
                                vals.addAll(subList);
                                for (int j = 0; j < mksSubList.size(); j++) {
                                    if (ATradeApp.mAppMode.getmCurrentWareId().equals(mksSubList.get(j).getMap().get("WAREID"))){
                                        Log.i(TAG,"补充行情："+mksSubList.get(j).getMap().toString());
                                        vals.add(mksSubList.get(j).getMap());
                                    }
                                }

                                break;
                            } else{
                                Log.e(TAG,"position111:"+position);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.i(TAG,"合并推送成交明细到本地发生错误："+e.getMessage());
                        }
                    }
            }
            if (vals.size() > 0){
                Log.i(TAG,"推送、本地成交明细合并后第1笔："+ vals.get(0).toString());
                Log.i(TAG,"推送、本地成交明细合并后最后1笔："+ vals.size() + "---" + vals.get(vals.size() - 1).toString());
            }

            // Keeps the newest 12 rows. For example, position 9 plus 5 new pushed rows gives 15,
            // and rows 3 to 14 are returned. The returned list is a subList view backed by vals.
            if (vals.size() > 12){
                List<Map<String,String>> valsnew = vals.subList(vals.size() - 12, vals.size());
                Log.i(TAG,"valsnew第1笔："+ valsnew.get(0).toString());
                Log.i(TAG,"valsnew最后1笔："+ valsnew.size() + "---" + valsnew.get(valsnew.size() - 1).toString());
                return valsnew;
            }else if (vals.size() < 12){
                for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
                    Map<String, String> mxMap = new HashMap<>();
                    if (vals.size() <= i){
                        mxMap.put("HQTIME", "--:--:--");
                        mxMap.put("NEWPRICE", "--");
                        mxMap.put("NOWNUM", "--");
                        vals.add(mxMap);
                    }
                }
            }
        }else {
            for (int i = 0;i < markets.size(); i++) {
                Map<String, String> map = markets.get(i).getMap();
                if (ATradeApp.mAppMode.getmCurrentWareId().equals(map.get("WAREID"))) {
                    vals.add(map);
                }else{
                    Log.i(TAG,"接受新成交明细数据不是当前查看品种的数据");
                }
            }
            for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
                Map<String, String> mxMap = new HashMap<>();
                if (vals.size() <= i){
                    mxMap.put("HQTIME", "--:--:--");
                    mxMap.put("NEWPRICE", "--");
                    mxMap.put("NOWNUM", "--");
                    vals.add(mxMap);
                }
            }
        }

        Log.i(TAG, "最终合并后成交明细："+vals.toString());
        return vals;
    }

    private void showOrHideDealsDetails() {

        // Both chart buttons are hidden either way. Only the deal-detail panel follows
        // isShowFiveSpeed.
        if (isShowFiveSpeed) {
            mChartBtn.setVisibility(View.GONE);
            mChartBtn1.setVisibility(View.GONE);
            mMyView.setVisibility(View.VISIBLE);
        } else {
            mChartBtn.setVisibility(View.GONE);
            mChartBtn1.setVisibility(View.GONE);
            mMyView.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化进度对话框
     */
    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(AtyPlaceOrderOld.this);
        // Not cancelable, so the dialog stays until hideProgressDialog dismisses it.
        mProgressDialog.setCancelable(false);
    }

    /**
     * 显示进度对话框
     */
    private void showProgressDialog() {
        // Posting through mHandler lets this be called from any thread. mHandler must be set
        // before the first call.
        mHandler.post(() -> {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        });
    }

    /**
     * 隐藏进度对话框
     */
    private synchronized void hideProgressDialog() {
        // Runs on the caller's thread, not through mHandler.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void showAgreement() {
        showProgressDialog();
        if (this.getCountTask == null) {
            getCountTask = new GetCountTask();
        }
        if (isNetworkAvailable(this)) {
            // An AsyncTask may execute only once. A finished task is replaced with a new instance,
            // and a running one is left alone, so only one request is ever in flight.
            if (this.getCountTask.getStatus() == AsyncTask.Status.PENDING) {
                getCountTask.execute();
            } else if (this.getCountTask.getStatus() == AsyncTask.Status.FINISHED) {
                getCountTask = new AtyPlaceOrderOld.GetCountTask();
                getCountTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * 定金
     */
    @BindView(R.id.tv_price)
    TextView tvprice;
    /**
     * 可用现金
     */
    @BindView(R.id.tv_availableMoney)
    TextView tvavailableMoney;

    private void setRefreshPriceAndPayment(final String warid) {
        final Map<String,String> wareInfo = wareInfos.get(warid);
        runOnUiThread(()->{
            if (wareInfo != null && "A".equals(wareInfo.get("BAILFLAG"))){//固定金额定金
                // Fixed deposit is BBAIL × POINT, e.g. 50 × 10 = 500.
                double margin = (Double.valueOf(wareInfo.get("BBAIL")) * Double.valueOf(wareInfo.get("POINT")));
                tvprice.setText("定金:￥" + UtilNumber.parseStrHasZero(margin + "", 2) + "元");
            } else if(wareInfo != null && "B".equals(wareInfo.get("BAILFLAG"))){//按百分比
                // Percentage deposit uses the latest price shown, e.g. 3000 × 10 × 10 / 100 =
                // 3000. A non-numeric price text throws NumberFormatException.
                double margin = (Double.valueOf(mNewpriceTxtView.getText().toString()) * Double.valueOf(wareInfo
                        .get("BBAIL")) * Double.valueOf(wareInfo.get("POINT")) / 100);
                tvprice.setText("定金:￥" + UtilNumber.parseStrHasZero(margin + "", 2) + "元");
            }
        });
    }

    /**
     * @param warid 品种信息
     * @param count 数量
     *              设置当前价格及应付定金等
     */
    private void setRefreshPrice(final String warid, final String count) {
        runOnUiThread(()-> {

            double guaranteeMoneyCount = 0.0;
            int countnum = 1;
            if (!TextUtils.isEmpty(count)) {
                // An empty count means one unit. Non-numeric text throws NumberFormatException.
                countnum = Integer.valueOf(count);
            }

            Map<String, String> wareInfo = wareInfos.get(warid);

            if (wareInfo != null && "A".equals(wareInfo.get("BAILFLAG"))){//固定金额定金
                guaranteeMoneyCount +=
                        UtilNumber.DoubleValueOf(wareInfo.get("BBAIL")) * UtilNumber.DoubleValueOf(wareInfo.get
                                ("POINT"));
                // The displayed deposit scales with countnum, while guaranteeMoneyCount stays per
                // unit.
                double guaranteeMoney = (countnum * (UtilNumber.DoubleValueOf(wareInfo.get("BBAIL")) * UtilNumber
                        .DoubleValueOf(wareInfo.get("POINT"))));
                tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(guaranteeMoney + "", 2) + "元");

            } else if (wareInfo != null && "B".equals(wareInfo.get("BAILFLAG"))){//按百分比

                guaranteeMoneyCount += (UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) * UtilNumber
                        .DoubleValueOf(wareInfo.get("BBAIL")) * UtilNumber.DoubleValueOf(wareInfo.get("POINT")) / 100);
                double guaranteeMoney = (UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) *
                        UtilNumber.DoubleValueOf(wareInfo.get("BBAIL")) * UtilNumber.DoubleValueOf(wareInfo.get
                        ("POINT")) /
                        100) * countnum;
                tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(guaranteeMoney + "", 2) + "元");
            }

            // A parse failure here leaves tvServiceFee unchanged, and the per-unit total then
            // carries the deposit only.
            try {
                if (wareInfo != null && "A".equals(wareInfo.get("COMMFLAG"))){//买入手续费

                    // The per-unit total adds BACOMM and SBCOMM, while the displayed fee uses
                    // BACOMM only, scaled by countnum.
                    guaranteeMoneyCount +=
                            (Double.valueOf(wareInfo.get("BACOMM")) + Double.valueOf(wareInfo.get("SBCOMM"))) *
                                    Double.valueOf(wareInfo.get("POINT")) + getArgFlag(wareInfo) + getStor(wareInfo); //新增佣金+保管费+仓储费
                    double serviceChargeBit =
                            Double.valueOf(wareInfo.get("BACOMM")) * Double.valueOf(wareInfo.get("POINT")) * countnum;
                    tvServiceFee.setText(UtilNumber.parseStrHasZero(serviceChargeBit + "", 2) + "元");
                }else if (wareInfo != null){//如果不是固定金额，按百分比*最新价
                    double serviceChargeBit =
                            Double.valueOf(wareInfo.get("BACOMM")) * Double.valueOf(wareInfo.get("POINT")) * Double
                                    .valueOf(mNewpriceTxtView.getText().toString()) / 100 * countnum;
                    guaranteeMoneyCount +=
                            (Double.valueOf(wareInfo.get("BACOMM")) + Double.valueOf(wareInfo.get("SBCOMM"))) *
                                    Double.valueOf(wareInfo.get("POINT")) * Double.valueOf(mNewpriceTxtView.getText()
                                    .toString()) / 100
                                    + getArgFlag(wareInfo) + getStor(wareInfo); //新增佣金+保管费+仓储费
                    tvServiceFee.setText(UtilNumber.parseStrHasZero(serviceChargeBit + "", 2) + "元");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //可用资金更新
            String availableCount = "";
            double totalAsset = 0.0;
            // A "--" balance means it is not loaded yet and counts as 0. Any other non-numeric
            // text throws, because this parse is not guarded.
            if (!tvavailableMoney.getText().toString().contains("--")) {
                totalAsset = Double.valueOf(tvavailableMoney.getText().toString().replace("￥", ""));
            }
            // guaranteeMoneyCount is the cost of one unit: deposit plus both commissions plus ARG
            // and STOR fees. The quotient's integer part is the affordable quantity, e.g. 10000 /
            // 3250.0 = 3.0769 gives "3". A zero divisor yields "Infinity" or "NaN", which has no
            // "." and is shown as it is.
            availableCount = totalAsset / guaranteeMoneyCount + "";
            if (availableCount.contains(".")) {
                availableCount = availableCount.substring(0, availableCount.lastIndexOf("."));
            }

            // ONCENUM is cut to its integer part, e.g. "100.00" becomes "100".
            String pic = wareInfo.get("ONCENUM").toString();
            if (pic.contains(".")) {
                pic = pic.substring(0, pic.lastIndexOf("."));
            }
            //1.买入时显示 可采购数量
            if (isBuy) {
                tvCountTitle.setText("（余额量:" + pic
                        + "可采购数量:" + availableCount + ")");
            } else {
                //2.卖出时显示 可代销数量
                tvCountTitle.setText("（余额量:" + pic
                        + "可代销数量:" + availableCount + ")");
            }

        });

    }

    private double getArgFlag(Map<String, String> wareInfo) {
        double commArg = 0;
        // containsKey runs before the null check, so wareInfo must be non-null. Type "A" is a
        // fixed ARGPARA × POINT. Any other value is a percentage of the latest price, e.g. 2 × 10
        // × 3000 / 100 = 600.
        if (wareInfo.containsKey("ARGFLAG")){
            if (wareInfo != null && "A".equals(wareInfo.get("ARGFLAG"))){//固定金额
                commArg = (Double.valueOf(wareInfo.get("ARGPARA")) * Double.valueOf(wareInfo.get("POINT")) ) ;
            }else{//如果不是固定金额，按百分比*最新价
                commArg = (Double.valueOf(wareInfo.get("ARGPARA")) * Double.valueOf(wareInfo.get("POINT")) * Double
                        .valueOf(mNewpriceTxtView.getText().toString()) / 100) ;
            }
        }

        return commArg;
    }

    private double getStor(Map<String, String> wareInfo) {
        double commArg = 0;
        // Same rule as getArgFlag, using STORFLAG and STORPARA. wareInfo must be non-null.
        if (wareInfo.containsKey("STORFLAG")){
            if (wareInfo != null && "A".equals(wareInfo.get("STORFLAG"))) {//固定金额
                commArg = (Double.valueOf(wareInfo.get("STORPARA")) * Double.valueOf(wareInfo.get("POINT")));
            }else{//如果不是固定金额，按百分比*最新价
                commArg = (Double.valueOf(wareInfo.get("STORPARA")) * Double.valueOf(wareInfo.get("POINT")) * Double
                        .valueOf(mNewpriceTxtView.getText().toString()) / 100);
            }
        }

        return commArg;
    }

    /**
     * @param warid 品种信息
     * @param count 数量
     *              设置委托平仓当前价格及应付定金等
     */
    private void setRefreshSellPrice(final String warid, final String count) {
        runOnUiThread(()->{

            double guaranteeMoneyCount = 0.0;

            int countnum = 1;
            if (!TextUtils.isEmpty(count)) {
                countnum = Integer.valueOf(count);
            }
            Map<String, String> wareInfo = wareInfos.get(warid);
            //设置平仓天数
            tvDaysCount.setText("≤" + wareInfo.get("TODAYS") + "天");
            edtDayCount.setText(wareInfo.get("TODAYS"));
            // Uses the sell-side SBAIL. Any BAILFLAG other than "A" is treated as a percentage,
            // unlike the buy side, which needs "B".
            if (wareInfo != null && "A".equals(wareInfo.get("BAILFLAG"))){//固定金额定金
                guaranteeMoneyCount += Double.valueOf(wareInfo.get("SBAIL")) * Double.valueOf(wareInfo.get("POINT"));
                double guaranteeMoney = (countnum * (Double.valueOf(wareInfo.get("SBAIL")) * Double.valueOf(wareInfo
                        .get("POINT"))));
                tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(guaranteeMoney + "", 2) + "元");
            } else if(wareInfo != null){//按百分比
                guaranteeMoneyCount +=
                        Double.valueOf(mNewpriceTxtView.getText().toString()) * Double.valueOf(wareInfo.get("SBAIL"))
                                * Double.valueOf(wareInfo.get("POINT")) / 100;
                double guaranteeMoney = (Double.valueOf(mNewpriceTxtView.getText().toString()) * Double.valueOf(wareInfo
                        .get("SBAIL")) * Double.valueOf(wareInfo.get("POINT")) / 100) * countnum;
                tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(guaranteeMoney + "", 2) + "元");
            }

            if (wareInfo != null && "A".equals(wareInfo.get("COMMFLAG"))){//固定金额手续费
                // The sell side charges SACOMM plus BBCOMM per unit. Only SACOMM × countnum is
                // shown as the fee.
                guaranteeMoneyCount +=
                        (Double.valueOf(wareInfo.get("SACOMM")) + Double.valueOf(wareInfo.get("BBCOMM"))) * Double
                                .valueOf(wareInfo.get("POINT")) + getArgFlag(wareInfo) + getStor(wareInfo); //新增佣金+保管费+仓储费
                double serviceChargeBit =
                        Double.valueOf(wareInfo.get("SACOMM")) * Double.valueOf(wareInfo.get("POINT")) * countnum;
                tvServiceFee.setText(UtilNumber.parseStrHasZero(serviceChargeBit + "", 2) + "元");
            } else if (wareInfo != null){//不是固定金额，而是百分比*最新价
                guaranteeMoneyCount +=
                        (Double.valueOf(wareInfo.get("SACOMM")) + Double.valueOf(wareInfo.get("BBCOMM"))) * Double
                                .valueOf(wareInfo.get("POINT")) * Double.valueOf(mNewpriceTxtView.getText()
                                .toString()) / 100 + getArgFlag(wareInfo) + getStor(wareInfo); //新增佣金+保管费+仓储费
                double serviceChargeBit =
                        Double.valueOf(wareInfo.get("SACOMM")) * Double.valueOf(wareInfo.get("POINT")) * Double
                                .valueOf(mNewpriceTxtView.getText().toString()) / 100 * countnum;
                tvServiceFee.setText(UtilNumber.parseStrHasZero(serviceChargeBit + "", 2) + "元");
            }

            String availableCount = "";
            double totalAsset = 0.0;
            // Unlike the buy side, a non-numeric balance is caught here and counts as 0.
            if (!tvavailableMoney.getText().toString().contains("--")) {
                try {
                    totalAsset = Double.valueOf(tvavailableMoney.getText().toString().replace("￥", ""));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            availableCount = totalAsset / guaranteeMoneyCount + "";
            if (availableCount.contains(".")) {
                availableCount = availableCount.substring(0, availableCount.lastIndexOf("."));
            }

            String pic = wareInfo.get("ONCENUM").toString();
            if (pic.contains(".")) {
                pic = pic.substring(0, pic.lastIndexOf("."));
            }
            if (isBuy) {
                tvCountTitle.setText("（余额量:" + pic
                        + "可采购数量:" + availableCount + ")");
            } else {
                tvCountTitle.setText("（余额量:" + pic
                        + "可代销数量:" + availableCount + ")");

            }
        });

    }
}
