package com.quarilia.mit_atrade.trademarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.socket.utils.KLineDatasUtils;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.time.UtilTime;
import com.quarilia.mit_atrade.third.achartengine.Constant;
import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity reacts to market pushes delivered as broadcasts: standard quotes, trade details,
 * time-share data and K-lines. It implements the constant interfaces to use their constants
 * directly.
 */
public class AtyPlaceOrderOld extends AtyBase implements View.OnClickListener,
		View.OnTouchListener, ConstantsJqTrade, ConstantsResult {

	private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);// 日志tag

	/** K线页 **/
	private static String kLineSize;// 最近一次K线数据条数
	/**
	 * The page counter is static, so it is shared by every instance of this activity. It starts at
	 * 1, goes up for each history request and comes back down when the page limit is passed.
	 */
	private static int mKlinePage = 1;// k线图当前页数

	private static int mOldFirst = 0;// 记录连续调用k线图之间变化的第一条数据
	private static int mOldLast = 0;// 记录连续调用k线图之间变化的最后一条数据

	private static boolean isAscending = true;// K线图数据是否正序

	/** 控件 **/
	EditText edtCount, edtPriceSale;
	EditText edtCountSell, edtPriceBy;
	TextView mTvDlgSaleNewPrice;
	TextView mTvDlgBuyNewPrice;
	TextView mTvSjPrice; // 市价
	private ProgressBar proLoadding;// 进度条

	/** 数据 **/
	private Map<String, String> currentWareInfo;// 存储当前品种行情信息

	private ArrayList<Map<String, String>> mMXLists;// 交易明细数据集合
	private ArrayList<Map<String, String>> mTimeLists;// 分时图数据集合

	private TextView mNewpriceTxtView;// 最新价

	private ArrayList<Map<String, String>> mKLineLists;// k线图数据集合
	/**
	 * miCount is the scroll offset, counted in items from the newest end, used to restore the
	 * K-line window.
	 */
	private int miCount;// 移动距离累计值

	private boolean isLoadingData;// 是否正在加载K线数据

	/**
	 * While this is true, a K-line redraw does not restore the previous scroll window.
	 */
	private boolean mbIsClickKLine = true;// 是否点击了K线图

	private boolean isShowBuy = false;
	private boolean isSaleShow = false;

	/**
	 * This is set from the COUNTDATE of the first record after each K-line response.
	 */
	private String endDate = "";// K线数据第一条记录的日期

	private IBackService iBackService;// 行情推送服务

	private LinearLayout mTimeLineLayout;// 分时图控件
	private MyGraphicalView mChartView;// K线图
	private MyGraphicalView mNumberView;// 数量图

	// BroadReceiver广播接收器 -----------------------------------------------------------
	private class MessageBackReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String mAction = intent.getAction();

			// 标准行情，标准行情返回定时数据时，在这里更新界面价格和买卖盘数据
			if (mAction.equals("SOCKET_PUSH_DATA_ACTION")) {
				// UI端收到标准行情广播
				Log.i(TAG, "UI端收到标准行情广播");
				// 返回标准行情数据
				@SuppressWarnings("unchecked")
				List<SerializableMap> market = (List<SerializableMap>) intent
						.getSerializableExtra("message");
				// 刷新品种基本信息
				try {
					if (UtilList.isEmpty(market)) {
						Log.d(TAG, "收到标准行情数据为空");
					} else {
						Map<String, String> wardMap = null;
						for (int i = 0; i < market.size(); i++) {
							wardMap = market.get(i).getMap();
							// Pushes for wares other than the one being viewed are skipped one by
							// one, and the loop continues.
							if (!ATradeApp.mAppMode.getmCurrentWareId().equals(
									wardMap.get("WAREID"))) {
								// 非当前查看品种，不刷新价格界面
								Log.i(TAG, "接受数据不是当前查看品种");
							} else {
								// 此时接受的就是当前查看的品种
								Log.d(TAG, "推送行情结果:" + wardMap.toString());
								Log.d(TAG, "当前页面行情:"
										+ currentWareInfo);
								// With no earlier info, the pushed map is used as it is.
								if (currentWareInfo != null) {
									wardMap = MergeNewMap2OldMap(
											currentWareInfo, wardMap);
								} else {
									Log.e(TAG, "currentWareInfo is null.");
								}
								// The result becomes the stored info, so the next push is merged
								// onto it.
								currentWareInfo = wardMap;

								Log.d(TAG, "标准行情抵达后，合并推送行情结果:"
										+ wardMap.toString());
								refreshWareInfo(wardMap);
								refreshStock5records(wardMap,
										wardMap.get("SETPRICE"));

								// 买卖对话框打开时，以最新价刷新
								if (edtCountSell != null
										&& mTvDlgSaleNewPrice != null
										&& edtPriceSale != null && isSaleShow) {
									mTvDlgSaleNewPrice
											.setText(wardMap
													.get("NEWPRICE"));
									setRefreshSellPrice(
											ATradeApp.mAppMode
													.getmCurrentWareId(),
											edtCountSell.getText().toString());
								}
								// The buy dialog also copies the new price into the market-price
								// label mTvSjPrice.
								if (edtCount != null && mTvDlgBuyNewPrice != null
										&& edtPriceBy != null && isShowBuy) {
									mTvDlgBuyNewPrice
											.setText(wardMap
													.get("NEWPRICE"));
									mTvSjPrice
											.setText(wardMap
													.get("NEWPRICE"));
									setRefreshPrice(
											ATradeApp.mAppMode
													.getmCurrentWareId(),
											edtCount.getText().toString());
								}

								// 如果当前是日线、周线、月线K线界面，解析推送回来的数据
                                int l = ATradeApp.mAppMode.getmTypePosition();
                                // Type position 0 skips the K-line refresh from standard market
                                // pushes.
                                if (l != 0) {
                                    // Only line types E, F and G rebuild their K-lines from this
                                    // push.
                                    if ("E".equals(ATradeApp.mAppMode.getLineType()) || "F".equals(ATradeApp.mAppMode.getLineType()) || "G".equals(ATradeApp.mAppMode.getLineType())) {
                                        // A rebuild happens only when a K-line list is already on
                                        // screen.
                                        if (mKLineLists.size() > 0) {
                                            // 刷新日、周、月K线数据
                                            List<SerializableMap> mklines = KLineDatasUtils.refreshDayWeekMonthData(ATradeApp.mAppMode.getLineType(), wardMap);
                                            if (mklines.size() > 0) {
                                                Log.e(TAG, "UI端收到K线行情广播，数据量：" + mklines.size());
                                                mKLineLists.clear();

                                                try {
                                                    String mWid = mklines.get(0).getMap().get("WAREID");

                                                    ArrayList<Map<String, String>> mMai = new ArrayList<>();// 接收数据
                                                    for (int i1 = 0; i1 < mklines.size(); ++i1) {
                                                        mMai.add(mklines.get(i1).getMap());
                                                    }

                                                    if (!UtilList.isEmpty(mMai)) {
                                                        // 记录本次K线数据条数
                                                        kLineSize = mMai.size() + "";

                                                        mKLineLists.addAll(mMai);

                                                        // The list cannot be empty right after adding a
                                                        // non-empty mMai, so the redraw always goes through
                                                        // the else branch.
                                                        if (mKLineLists.size() == 0) {
                                                            if (mKlinePage > 1) {
                                                                mKlinePage--;
                                                            }

                                                            mChartView.setklineList(
                                                                    mKLineLists,
                                                                    "2",
                                                                    Constant.numSpa,
                                                                    AtyPlaceOrderOld.isAscending,
                                                                    AtyPlaceOrderOld.mKlinePage);
                                                            mNumberView
                                                                    .setklineList(
                                                                            mKLineLists,
                                                                            "3",
                                                                            Constant.numSpa,
                                                                            AtyPlaceOrderOld.isAscending,
                                                                            AtyPlaceOrderOld.mKlinePage);
                                                        } else {
                                                            if (mKLineLists.size() > 0) {
                                                                // 重新设置滑动连接值
                                                                mOldFirst = 0;
                                                                // The page-join markers restart at zero whenever the
                                                                // K-line list is replaced.
                                                                mOldLast = 0;

                                                                mChartView
                                                                        .setklineList(
                                                                                mKLineLists,
                                                                                "2",
                                                                                Constant.numSpa,
                                                                                AtyPlaceOrderOld.isAscending,
                                                                                AtyPlaceOrderOld.mKlinePage);
                                                                mNumberView
                                                                        .setklineList(
                                                                                mKLineLists,
                                                                                "3",
                                                                                Constant.numSpa,
                                                                                AtyPlaceOrderOld.isAscending,
                                                                                AtyPlaceOrderOld.mKlinePage);

                                                                // 保持K线图在上一次滑动的位置
                                                                if (!mbIsClickKLine
                                                                        && mKLineLists
                                                                        .size() >= Constant.numSpa) {
                                                                    Log.d(TAG,
                                                                            "mKLineLists.size():"
                                                                                    + mKLineLists
                                                                                    .size()
                                                                                    + ";miCount:"
                                                                                    + miCount);
                                                                    // This keeps the visible window at the same distance
                                                                    // from the newest end after a redraw. For example,
                                                                    // with 120 items, miCount 20 and numSpa 40, the
                                                                    // x-axis spans 60 to 100.
                                                                    mChartView.mRenderer
                                                                            .setXAxisMax(mKLineLists.size()
                                                                                    - miCount);
                                                                    mChartView.mRenderer
                                                                            .setXAxisMin(mKLineLists.size()
                                                                                    - miCount
                                                                                    - Constant.numSpa);
                                                                    mNumberView.mRenderer
                                                                            .setXAxisMax(mKLineLists.size()
                                                                                    - miCount);
                                                                    mNumberView.mRenderer
                                                                            .setXAxisMin(mKLineLists.size()
                                                                                    - miCount
                                                                                    - Constant.numSpa);

                                                                    // The log below reads the item at index size -
                                                                    // miCount, which is one past the last item when
                                                                    // miCount is 0, so it only runs for a non-zero
                                                                    // offset.
                                                                    if (miCount != 0) {
                                                                        Log.e(TAG,
                                                                                "保持图表位置在上一次滑动的地方——开始位置："
                                                                                        + (mKLineLists.size()
                                                                                        - miCount - Constant.numSpa)
                                                                                        + ";结束位置："
                                                                                        + (mKLineLists.size() - miCount)
                                                                                        + mKLineLists
                                                                                        .get(mKLineLists
                                                                                                .size()
                                                                                                - miCount)
                                                                                        .get("HQTIME")
                                                                                        + ";总数："
                                                                                        + mKLineLists.size()
                                                                                        + ";miCount:"
                                                                                        + miCount);
                                                                    }

                                                                    // The views are rebuilt after the axis bounds change
                                                                    // so that the new window is drawn.
                                                                    mChartView
                                                                            .initDataView();
                                                                    mNumberView
                                                                            .initDataView();
                                                                }

                                                                proLoadding
                                                                        .setVisibility(View.GONE);
                                                                mTimeLineLayout
                                                                        .setVisibility(View.VISIBLE);

                                                                // 第一页为正序添加
                                                                if (mKlinePage == 1) {
                                                                    AtyPlaceOrderOld.isAscending = true;
                                                                }

                                                                // The pan listener is attached again after every
                                                                // successful redraw.
                                                                chartViewAddPanListener();

                                                            }
                                                        }
                                                    } else {
                                                        Log.e(TAG, "解析后得到的K线响应数据为空");
                                                    }

                                                    Log.i(TAG, "K线绘制刷新完毕");
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                    Log.e(TAG, "解析K线数据发生异常：" + e1.getMessage());
                                                    // The chart area stays visible after a parse
                                                    // failure, so the page does not look stuck.
                                                    mTimeLineLayout.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                Log.e(TAG, "获取K线响应数据为空");
                                            }
                                        }
                                    }
                                }
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "解析标准行情响应发生异常：" + e.getMessage());
				}
			}
			// 成交明细
			else if (mAction
					.equals("SOCKET_PUSH_DEALS_DATA_ACTION")) {
				// UI端收到成交明细广播
				Log.i(TAG, "UI端收到成交明细广播");

				@SuppressWarnings("unchecked")
				List<SerializableMap> mSerializableMapList = (List<SerializableMap>) intent
						.getSerializableExtra("message");

				try {
					if (!UtilList.isEmpty(mSerializableMapList)) {

						List<Map<String, String>> listmap = new ArrayList<>();

						int listSize = mSerializableMapList.size();
						// 推送的成交明细不少于12条时，只取最后12条
						if (listSize > 11) {

							// This keeps only the last 12 pushed rows. For example, 15 rows give i
							// from 3 to 14. Rows for other wares are dropped, so fewer than 12 may
							// remain.
							for (int i = mSerializableMapList.size()
									- 12; i < mSerializableMapList
									.size(); i++) {
								Map<String, String> item = mSerializableMapList
										.get(i).getMap();// 接收返回的标准行情数据
								if (ATradeApp.mAppMode.getmCurrentWareId()
										.equals(item
												.get("WAREID"))) {
									listmap.add(item);
								} else {
									Log.i(TAG, "接收到的成交明细数据不是当前查看品种");
								}
							}

							// 不足的条目用占位数据补齐
							for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
								Map<String, String> map = new HashMap<>();
								// At most one row is added per step, and only while the list is
								// shorter than i + 1. The result has max(its own size,
								// miDetailCount) rows.
								if (listmap.size() <= i) {
									map.put("HQTIME", "--:--:--");
									map.put("NEWPRICE", "--");
									map.put("NOWNUM", "--");
									listmap.add(map);
								}
							}
						} else {
							// 已有成交明细时合并更新，否则重新生成
							if (mMXLists != null
									&& mMXLists.size() > 0
									&& !mMXLists
											.get(0)
											.get("HQTIME")
											.contains("--")) {
								listmap = updateMXLists(mMXLists,
										mSerializableMapList);
							} else {
								for (int i = 0; i < mSerializableMapList.size(); i++) {
									Map<String, String> item = mSerializableMapList
											.get(i).getMap();// 接收返回的标准行情数据
									if (ATradeApp.mAppMode.getmCurrentWareId()
											.equals(item
													.get("WAREID"))) {
										listmap.add(item);
									} else {
										Log.i(TAG, "接收到的成交明细数据不是当前查看品种");
									}
								}
							}
						}

						if (listmap.size() > 0) {
							// The branch for 12 or more rows has already padded its list, so this
							// pads only lists that are still short.
							if (listmap.size() < PlaceOrderTimesharingHelper.miDetailCount) {
								for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
									Map<String, String> map = new HashMap<>();
									if (listmap.size() <= i) {
										map.put("HQTIME", "--:--:--");
										map.put("NEWPRICE", "--");
										map.put("NOWNUM", "--");
										listmap.add(map);
									}
								}
							}
						} else {
							Log.d(TAG, "生成的成交明细数据集合为零！");
						}
					} else {
						Log.d(TAG, "接收到的成交明细数据为空");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "解析成交明细发生异常：" + e.getMessage());
				}
			}
			// 品种分时数据
			else if (mAction
					.equals("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION")) {
				// UI端收到品种分时行情广播
				Log.i(TAG, "UI端收到品种分时行情广播");

				String mCurrentType = PlaceOrderTimesharingHelper.mKType[ATradeApp.mAppMode
						.getmTypePosition()];

				boolean isRefresh = true;
				// Only the "EE" type redraws the time-share chart. Every other type returns
				// without touching the views.
				if (!"EE".equals(mCurrentType)) {
					isRefresh = false;
				}
				if (!isRefresh) {
					return;
				} else {

					// A "vals" extra marks a response with no time-share data yet. An empty chart
					// is drawn over the trading sessions instead.
					if (null != intent.getStringExtra("vals")) {

						Log.e(TAG, "分时数据尚未生成！");

						mTimeLists.clear();

						// 按品种交易时间段生成空的分时图表
                        try {
                            // The trading-times value is split on "," into "start-end" segments.
                            // Its key is the first two characters of the mapped ware id.
                            String[] times = ATradeApp.bidTradeTimesInfoMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()).substring(0, 2)).split(",");
                            ArrayList<Map<String, String>> data = new ArrayList<>();
                            for (int i = 0; i < times.length; i++) {
                                // String.split drops trailing empty strings but not inner ones, so
                                // an empty segment between commas is skipped here.
                                if (times[i].length() > 0) {
                                    data.addAll(UtilTime.newGetTradeTimesList(times[i].split("-")[0], times[i].split("-")[1]));
                                }
                            }

                            mChartView.setTimeList(mTimeLists, data, "0");
                            mNumberView.setTimeList(mTimeLists, data, "1");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "生成空的品种分时图表时发生异常" + e.getMessage());
                        }

						mTimeLineLayout.setVisibility(View.VISIBLE);

						showOrHideDealsDetails();

						// 关闭进度条
						proLoadding.setVisibility(View.GONE);
					} else {

						@SuppressWarnings("unchecked")
						List<SerializableMap> serializableMapList = (List<SerializableMap>) intent
								.getSerializableExtra("message");
						// 更新数据
						Map<String, String> marketTimeMap = null;
						// An empty list hides the chart area instead of drawing it.
						if (serializableMapList.size() > 0) {

							mTimeLists.clear();

							try {

								// The ware id is read from the first entry only and is used to
								// decide whether to update the price labels.
								String waredid = serializableMapList.get(0)
										.getMap().get("WAREID");

								for (int i = 0; i < serializableMapList.size(); i++) {
									marketTimeMap = serializableMapList.get(i)
											.getMap();
									Log.d(TAG,
											"最终绘制图表时的分时数据项："
													+ marketTimeMap.toString());
									// 分时图添加数据
									mTimeLists.add(marketTimeMap);
								}

								// mTimeLists is filled whatever the ware is. Price labels only
								// change when the first entry belongs to the viewed ware.
								if (waredid.equals(ATradeApp.mAppMode
										.getmCurrentWareId())) {
									// The last time-share entry carries the latest price.
									mNewpriceTxtView.setText(mTimeLists.get(
											mTimeLists.size() - 1).get(
											"NEWPRICE"));

									// 买卖对话框打开时，以最新价刷新
									if (edtCountSell != null
											&& mTvDlgSaleNewPrice != null
											&& edtPriceSale != null
											&& isSaleShow) {
										mTvDlgSaleNewPrice.setText(mTimeLists
												.get(mTimeLists.size() - 1)
												.get("NEWPRICE"));
										setRefreshSellPrice(
												ATradeApp.mAppMode
														.getmCurrentWareId(),
												edtCountSell.getText()
														.toString());
									}

									if (edtCount != null
											&& mTvDlgBuyNewPrice != null
											&& edtPriceBy != null && isShowBuy) {
										mTvDlgBuyNewPrice.setText(mTimeLists
												.get(mTimeLists.size() - 1)
												.get("NEWPRICE"));
										mTvSjPrice
												.setText(mTimeLists
														.get(mTimeLists.size() - 1)
														.get("NEWPRICE"));
										setRefreshPrice(
												ATradeApp.mAppMode
														.getmCurrentWareId(),
												edtCount.getText().toString());
									}

								}

								// 按品种交易时间段生成分时图表
								String[] times = ATradeApp.bidTradeTimesInfoMap.get(ATradeApp.wareInfoKeyWareIdList.get(waredid).substring(0, 2)).split(",");
								ArrayList<Map<String,String>> data = new ArrayList<>();
								for (int i = 0; i < times.length; i++) {
									if(times[i].length()>0){
										data.addAll(UtilTime.newGetTradeTimesList(times[i].split("-")[0], times[i].split("-")[1]));
									}
								}
								mChartView.setTimeList(mTimeLists, data, "0");
								mNumberView.setTimeList(mTimeLists, data, "1");

							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "生成品种分时图表时发生异常：" + e.getMessage());
							}

							{
								mTimeLineLayout.setVisibility(View.VISIBLE);
							}
						} else {
							Log.d(TAG, "获取品种分时数据为空");
							// 没有数据时设置为invisible
							{
								// INVISIBLE keeps the layout's space, unlike GONE, so the page
								// does not reflow when there is no data.
								mTimeLineLayout.setVisibility(View.INVISIBLE);
							}
						}

						showOrHideDealsDetails();

						proLoadding.setVisibility(View.GONE);
					}

				}
			}
			// K线数据
			else if (mAction
					.equals("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION")) {
				// UI端收到K线行情广播
				Log.i(TAG, "UI端收到K线行情广播");

				// 恢复K线图和数量图控件可用
				mChartView.setEnabled(true);
				mNumberView.setEnabled(true);

				// A response without "ktype" cannot be matched to a tab, so it is only logged.
				if (null != intent.getStringExtra("ktype")) {

					Log.e(TAG, "本次响应结果周期类型："
							+ intent.getStringExtra("ktype") + ",当前选项卡类型："
							+ ATradeApp.mAppMode.getLineType());
					// 做当前界面请求数据与响应数据类型校验
					if (ATradeApp.mAppMode.getLineType().equals(
							intent.getStringExtra("ktype"))) {

						// 加载历史数据
						if (null != intent.getStringExtra("history")) {
							// Both the history response and the same-day response end the loading
							// state.
							isLoadingData = false;
							Log.e(TAG, "加载完毕");
						}
						// 加载当日数据
						else {
							isLoadingData = false;
							Log.e(TAG, "UI端收到当日分K线行情广播");
						}

						if (null != intent
								.getSerializableExtra("message")) {
							@SuppressWarnings("unchecked")
							List<SerializableMap> serializableMapList = (List<SerializableMap>) intent
									.getSerializableExtra("message");

							if (serializableMapList.size() > 0) {

								Log.e(TAG, "UI端收到K线行情广播，数据量：" + serializableMapList.size());

								// The list is cleared before parsing, so an exception below leaves
								// the chart list empty.
								mKLineLists.clear();

								try {
									String mWid = serializableMapList.get(0)
											.getMap().get("WAREID");

									ArrayList<Map<String, String>> mMai = new ArrayList<>();// 接收数据
									for (int i = 0; i < serializableMapList
											.size(); ++i) {
										Map<String, String> map = serializableMapList
												.get(i).getMap();
										Log.e(TAG, "当前UI中的K线数据项："
												+ map.toString());
										mMai.add(map);
									}

									if (!UtilList.isEmpty(mMai)) {
										// 记录本次K线数据条数
										kLineSize = mMai.size() + "";

										mKLineLists.addAll(mMai);

										// The list cannot be empty right after adding a non-empty
										// mMai, so the redraw always goes through the else branch.
										if (mKLineLists.size() == 0) {
											if (mKlinePage > 1) {
												mKlinePage--;
											}

											mChartView
													.setklineList(
															mKLineLists,
															"2",
															Constant.numSpa,
															AtyPlaceOrderOld.isAscending,
															AtyPlaceOrderOld.mKlinePage);
											mNumberView
													.setklineList(
															mKLineLists,
															"3",
															Constant.numSpa,
															AtyPlaceOrderOld.isAscending,
															AtyPlaceOrderOld.mKlinePage);
										} else {
											if (mKLineLists.size() > 0) {
												// 重新设置滑动连接值
												mOldFirst = 0;
												// The page-join markers restart at zero whenever the
												// K-line list is replaced.
												mOldLast = 0;

												mChartView
														.setklineList(
																mKLineLists,
																"2",
																Constant.numSpa,
																AtyPlaceOrderOld.isAscending,
																AtyPlaceOrderOld.mKlinePage);
												mNumberView
														.setklineList(
																mKLineLists,
																"3",
																Constant.numSpa,
																AtyPlaceOrderOld.isAscending,
																AtyPlaceOrderOld.mKlinePage);
												// 保持K线图在上一次滑动的位置
												if (!mbIsClickKLine
														&& mKLineLists.size() >= Constant.numSpa) {
													Log.d(TAG,
															"mKLineLists.size():"
																	+ mKLineLists
																			.size()
																	+ ";miCount:"
																	+ miCount);
													// This keeps the visible window at the same distance
													// from the newest end after a redraw. For example,
													// with 120 items, miCount 20 and numSpa 40, the
													// x-axis spans 60 to 100.
													mChartView.mRenderer
															.setXAxisMax(mKLineLists
																	.size()
																	- miCount);
													mChartView.mRenderer
															.setXAxisMin(mKLineLists
																	.size()
																	- miCount
																	- Constant.numSpa);
													mNumberView.mRenderer
															.setXAxisMax(mKLineLists
																	.size()
																	- miCount);
													mNumberView.mRenderer
															.setXAxisMin(mKLineLists
																	.size()
																	- miCount
																	- Constant.numSpa);

													// The log below reads the item at index size -
													// miCount, which is one past the last item when
													// miCount is 0, so it only runs for a non-zero
													// offset.
													if (miCount != 0) {
														Log.e(TAG,
																"保持图表位置在上一次滑动的地方——开始位置："
																		+ (mKLineLists
																				.size()
																				- miCount - Constant.numSpa)
																		+ ";结束位置："
																		+ (mKLineLists
																				.size() - miCount)
																		+ mKLineLists
																				.get(mKLineLists
																						.size()
																						- miCount)
																				.get("HQTIME")
																		+ ";总数："
																		+ mKLineLists
																				.size()
																		+ ";miCount:"
																		+ miCount);
													}

													// The views are rebuilt after the axis bounds change
													// so that the new window is drawn.
													mChartView.initDataView();
													mNumberView.initDataView();
												}

												proLoadding
														.setVisibility(View.GONE);
												mTimeLineLayout
														.setVisibility(View.VISIBLE);

												// 第一页为正序添加
												if (mKlinePage == 1) {
													AtyPlaceOrderOld.isAscending = true;
												}

												chartViewAddPanListener();

											}
										}
									} else {
										Log.e(TAG, "解析后得到的K线响应数据为空");
									}

									Log.i(TAG, "K线绘制刷新完毕");

								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, "解析K线数据发生异常：" + e.getMessage());
									// 解析异常时仍显示图表区域，防止页面无响应
									mTimeLineLayout.setVisibility(View.VISIBLE);
								}
							} else {
								Log.e(TAG, "获取K线响应数据为空");
							}

							// 关闭进度条
							proLoadding.setVisibility(View.GONE);

							if ((mChartView != null)
									&& (mChartView.mMapList != null)
									&& (mChartView.mMapList.size() > 0)) {
								// endDate takes the COUNTDATE of the chart's first record.
								endDate = mChartView.mMapList.get(0).get(
										"COUNTDATE");
								Log.e(TAG, "K数据第一条记录为" + endDate);
							}

							// 请求不足一屏数据，继续请求历史数据
							if (mChartView.mMapList.size() < Constant.numSpa) {

								Log.d(TAG,
										"数据量小于一屏,继续加载历史数据-本次响应结果周期类型："
												+ intent.getStringExtra("ktype"));

								// The request runs on the helper pool, not on the thread that
								// delivered the broadcast.
								PlaceOrderTimesharingHelper.execTimeHelperPool
										.execute(() -> {
											try {
												if (iBackService != null) {
													// mKlinePage is static, so this increment runs on
													// the pool thread and carries over to every instance
													// of this activity.
													mKlinePage = mKlinePage + 1;

													if (ATradeApp.bidWidTradeIndexMap
															.containsKey(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()))) {
														// The highest page allowed is the ware's trade-day
														// index plus 2. For example, an index of "5" allows
														// pages up to 7.
														float currentPage = Float.valueOf(ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()))) + 2;

														// 日线、周线、月线不请求分钟历史数据
                                                        if (mKlinePage <= currentPage) {
                                                            if ("E".equals(ATradeApp.mAppMode.getLineType()) || "F".equals(ATradeApp.mAppMode.getLineType()) || "G".equals(ATradeApp.mAppMode.getLineType())) {
                                                                // For line types E, F and G, this undoes the
                                                                // increment above so that no minute-history request
                                                                // is sent.
                                                                mKlinePage--;
                                                            } else {
																iBackService.sendMessage("getHistoryKLinesMinuteDetailsDetails"
																		+ ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
																		+ ","
																		+ ATradeApp.mAppMode.getLineType()
																		+ ","
																		+ mKlinePage);
															}
														} else {
															Log.d(TAG,
																	"当前请求页码"
																			+ mKlinePage
																			+ "超出品种交易日索引"
																			+ currentPage);
														}
													}
												} else {
													Log.e(TAG,
															"iBackService is null .");
												}
											} catch (RemoteException e) {
												e.printStackTrace();
											}
										});
							}
						}
						// 返回了空行情数据, 继续请求历史数据
						else {
							Log.e(TAG,
									"本次响应结果数据为空，对应周期类型："
											+ intent.getStringExtra("ktype"));

							// 再次请求下一页
							mKlinePage++;

							// The page limit is 2 when the ware has no trade-day index, and 2 plus
							// that index otherwise. For example, an index of 5 gives 7.
							long currentPage2 = 2L;

							if (ATradeApp.bidWidTradeIndexMap
									.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())) != null) {
								currentPage2 = currentPage2
										+ Long.valueOf(ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())));
							}
							if (mKlinePage <= currentPage2) {
								PlaceOrderTimesharingHelper.execTimeHelperPool
										.execute(() -> {
											try {
												if (iBackService != null) {
													if ("E".equals(ATradeApp.mAppMode.getLineType()) || "F".equals(ATradeApp.mAppMode.getLineType()) || "G".equals(ATradeApp.mAppMode.getLineType())) {
															// The shared day list is emptied before the next
															// page of E, F or G data is requested.
															ATradeApp.wareMarketDaysKLinesList.clear();

															iBackService.sendMessage("getKLinesDayDetailsDetails"
																	+ ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
																	+ ","
																	+ ATradeApp.mAppMode.getLineType()
																	+ ","
																	+ mKlinePage);
													} else {
														iBackService.sendMessage("getHistoryKLinesMinuteDetailsDetails"
																+ ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
																+ ","
																+ ATradeApp.mAppMode.getLineType()
																+ ","
																+ mKlinePage);
													}
												} else {
													Log.e(TAG,
															"iBackService is null .");
												}
											} catch (RemoteException e) {
												e.printStackTrace();
											}
										});
							} else {
								Log.d(TAG,
										"当前请求页码" + mKlinePage
												+ "超出品种交易日索引"
												+ currentPage2);
								// This undoes the increment made before the limit check, because
								// the page was never requested.
								mKlinePage--;
								// 关闭进度条
								proLoadding.setVisibility(View.GONE);
								mTimeLineLayout.setVisibility(View.VISIBLE);

								if (mKLineLists != null) {
									mKLineLists.clear();
								}

								if (mKLineLists.size() == 0) {
									if (mKlinePage > 1) {
										mKlinePage--;
									}

									mChartView
											.setklineList(
													mKLineLists,
													"2",
													Constant.numSpa,
													AtyPlaceOrderOld.isAscending,
													mKlinePage);
									mNumberView.setklineList(mKLineLists,
											"3",
											Constant.numSpa,
											AtyPlaceOrderOld.isAscending,
											AtyPlaceOrderOld.mKlinePage);
								}
							}
						}
					} else {
						Log.e(TAG, "当前选项卡已经不是本次UI端收到品种K线数据周期");
					}
				} else {
					Log.e(TAG, "UI端收到品种K线数据异常");
				}
			} else {
				Log.i(TAG, "UI端收到其他广播，相应Action：" + intent.getAction());
			}
		}
	}

}
