/*
 * Builds candlestick series for one ware from socket market data and shared caches, keeping every
 * value as a string in SerializableMap records. processTodayKLineDatas strips a prefix from the
 * payload and parses a JSON array of intraday bars. It then either builds fresh records with
 * processTodayResponseData or trims the cached series and appends new bars with
 * mergeTodayResponseData, and recomputes averages through refreshMoveAvgLine.
 * refreshDayWeekMonthData copies the cached day, week or month bars from
 * ATradeApp.wareMarketDaysKLinesList, replaces or appends the bar for the current trade date from
 * the market snapshot, stores the list back and recomputes averages. Both paths read ATradeApp's
 * static lookup maps and expect entries for the ware.
 */
package com.quarilia.mit_atrade.commons.socket.utils;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.stock.MovingAverage;
import com.quarilia.mit_atrade.commons.util.time.UtilTime;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 今日分K、日K、周K、月K计算工具
 */
public class KLineDatasUtils {

	public static final String TAG = "KLineDatasUtils";

	/**
	 * @Title: processTodayKLineDatas
	 * @Description: 解析行情当日分K返回值
	 * @param data
	 * @param code
	 * @param head
	 * @param todayKlineList
	 * @param historyKlineList
	 */
	public List<SerializableMap> processTodayKLineDatas(String data, String code, String head, Map<String, List<SerializableMap>> todayKlineList, Map<String, List<SerializableMap>> historyKlineList) {
		JSONArray jsonArray;
		List<SerializableMap> listFinal = new ArrayList<SerializableMap>();

		try {
			// The JSON array starts right after the code and head prefixes, so with a 6-character
			// code and a 2-character head, parsing begins at index 8.
			jsonArray = new JSONArray(data.substring(code.length() + head.length()));

			// An empty array returns an empty list and leaves both caches untouched.
			if (jsonArray.length() <= 0) {
				return listFinal;
			}

			// The first element supplies the WAREID that keys every cache read and write below,
			// and the HQTIME used as the batch's start time.
			Map<String, String> mapRespData = UtilJSON.parseKeyAndValueToMap(jsonArray.get(0).toString());

			List<SerializableMap> listMaps = null;
			SerializableMap mapHqLastCDate = null;

			// 本地无此记录
			if (!todayKlineList.containsKey(mapRespData.get("WAREID"))) {
				// With no cached series for this ware, every response element becomes a record,
				// and no trimming or merging happens.
				todayKlineList.put(mapRespData.get("WAREID"), processTodayResponseData(jsonArray, mapRespData.get("WAREID")));
			}
			// 本地有此记录
			else {
				listMaps = todayKlineList.get(mapRespData.get("WAREID"));

				// With two or more cached bars, the second-to-last one is the reference, since the
				// last one may still be filling.
				if (listMaps.size() > 1) {
					mapHqLastCDate = listMaps.get(listMaps.size() - 2);
					Log.e(TAG, "本地缓存数据有效记录时间：" + mapHqLastCDate.getMap().get("HQTIME"));
				}
				else {
					// With fewer than two cached bars, a record holding only HQTIME is built to
					// act as the reference time.
					mapHqLastCDate = new SerializableMap();
					Map<String, String> mapRecord = new HashMap<String, String>();
					// 本地无记录时，取交易开始时间。
					if (listMaps.size() <= 0) {
						// An empty cache takes the trade date plus the start of the first session
						// from getWareTradeBeginTime.
						mapRecord.put("HQTIME", getWareTradeBeginTime(mapRespData.get("WAREID")));
					}
					else {
						// With one cached bar, the first eight digits of its HQTIME give the date,
						// which is joined to the first session's start time from
						// bidTradeTimesInfoMap.
						String strCountDate = listMaps.get(0).getMap().get("HQTIME").replaceAll("[^\\d]", "").substring(0, 8);
						// Trade times are keyed by the first two characters of the ware's key in
						// wareInfoKeyWareIdList.
						String strStartTradeTime = ATradeApp.bidTradeTimesInfoMap.get(ATradeApp.wareInfoKeyWareIdList.get(mapRespData.get("WAREID")).substring(0, 2));
						// Takes the first comma-separated session, then its part before the dash,
						// with colons removed: 09:00-11:30,13:30-15:00 gives 0900.
						strStartTradeTime = strStartTradeTime.split(",")[0].split("-")[0].replace(":", "");
						mapRecord.put("HQTIME", strCountDate + strStartTradeTime);
					}

					mapHqLastCDate.setMap(mapRecord);
				}

				if (listMaps.size() > 0) {
					Log.e(TAG, "本地最后一条记录时间：" + listMaps.get(listMaps.size() - 1).getMap().get("HQTIME"));
				}

				// Incoming times are normalised by dropping non-digits and keeping 12 digits, so
				// yyyy-MM-dd HH:mm:ss becomes yyyyMMddHHmm, matching the cached HQTIME form.
				Log.e(TAG, "抵达数据首条记录时间：" + mapRespData.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12));

				// 本地缓存的最后一条记录是否已完成
				if (UtilTime.isSamePeriod(mapHqLastCDate.getMap().get("HQTIME"), mapRespData.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12), head)) {
					if (listMaps.size() > 0) {
						listMaps.remove(listMaps.size() - 1);
					}
				}

				Log.d(TAG, "本地缓存数据校验完毕后，记录条数更新为:" + listMaps.size());

				// The merge runs before the cached list is prepended, because
				// mergeTodayResponseData can remove trailing bars from listMaps. The prepend then
				// reflects those removals, and the returned list holds only the response records
				// it accepted.
				if (listMaps.size() > 0) {
					List<SerializableMap> listFinalTemp = mergeTodayResponseData(jsonArray, listMaps, mapRespData.get("WAREID"));
					listFinal.addAll(listFinalTemp);
					listFinal.addAll(0, listMaps);
					todayKlineList.put(mapRespData.get("WAREID"), listFinal);
				}
				else {
					// If trimming emptied the cache, the series is rebuilt from the response
					// alone.
					todayKlineList.put(mapRespData.get("WAREID"), processTodayResponseData(jsonArray, mapRespData.get("WAREID")));
				}
			}
			// 计算均线指标
			refreshMoveAvgLine(todayKlineList, mapRespData.get("WAREID"));
			// listFinal is refilled from the map entry after refreshMoveAvgLine has replaced it,
			// so the result carries the recomputed averages whichever branch ran.
			listFinal.clear();
			listFinal.addAll(todayKlineList.get(mapRespData.get("WAREID")));

			// /////////////////////////////////////////////////////
			// 计算日均线逻辑
			// /////////////////////////////////////////////////////
			if (historyKlineList.containsKey(mapRespData.get("WAREID"))) {
				// Reads the first response element again, only to take its TIMESTAMP for
				// comparison with the history series.
				Map<String, String> mapHisFirstRespData = UtilJSON.parseKeyAndValueToMap(jsonArray.get(0).toString());
				Long timeHisFirst = Long.valueOf(mapHisFirstRespData.get("TIMESTAMP"));
				// Takes the newest bar of the history series for this ware.
				Map<String, String> historyLast = historyKlineList.get(mapRespData.get("WAREID")).get(historyKlineList.get(mapRespData.get("WAREID")).size() - 1).getMap();
				Long timeHisLast = Long.valueOf(historyLast.get("TIMESTAMP").toString());

				// 历史区最后记录大于当日区。
				if (timeHisLast > timeHisFirst) {
					// 后续不用追加新数据
					listFinal.clear();
				}

				// History bars go in front. When the last history bar is newer than the first
				// intraday bar, the intraday bars were cleared above, so only history remains.
				listFinal.addAll(0, historyKlineList.get(mapRespData.get("WAREID")));

				// Averages are recomputed over the combined history and intraday list, using the
				// ware's CP value from wareIdInfoMapList.
				listFinal = MovingAverage.createMovingAverageNew(listFinal, "5日均线", 5, ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("CP"));
				listFinal = MovingAverage.createMovingAverageNew(listFinal, "10日均线", 10, ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("CP"));
				listFinal = MovingAverage.createMovingAverageNew(listFinal, "20日均线", 20, ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("CP"));
				listFinal = MovingAverage.createMovingAverageNew(listFinal, "30日均线", 30, ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("CP"));
			}
		} catch (JSONException ex) {
			// On a JSON parse failure, listFinal is returned as it stood, and todayKlineList may
			// already have been updated for this ware.
			ex.printStackTrace();
			Log.e(TAG, "解析当日分K到JSON时发生异常：" + ex.getMessage());
		}

		return listFinal;
	}

	/**
	 * Builds a start time from the second comma-separated field of the ware's trade-date entry
	 * plus the first session start, such as the date field followed by 0900.
	 */
	private String getWareTradeBeginTime(String wareId) {
		String strCountDate = ATradeApp.bidTradeDateInfoMap.get(ATradeApp.wareInfoKeyWareIdList.get(wareId).substring(0, 2));
		String strStartTradeTime = ATradeApp.bidTradeTimesInfoMap.get(ATradeApp.wareInfoKeyWareIdList.get(wareId).substring(0, 2));
		strStartTradeTime = strStartTradeTime.split(",")[0].split("-")[0].replace(":", "");
		return strCountDate.split(",")[1] + strStartTradeTime;
	}

	/**
	 * @Title: processTodayResponseData
	 * @Description: 解析行情返回值列表数据，补充交易信息。
	 * @param jsonArray
	 * @param strWareId
	 */
	private List<SerializableMap> processTodayResponseData(JSONArray jsonArray, String strWareId) {
		// Each response element becomes one record, so the list index matches the array index and
		// each record can read the previous close.
		List<SerializableMap> listMaps = new ArrayList<SerializableMap>();

		try {
			for (int index = 0; index < jsonArray.length(); index++) {
				SerializableMap mapRecord = new SerializableMap();
				Map<String, String> mapResp = UtilJSON.parseKeyAndValueToMap(jsonArray.get(index).toString());

				// 昨收=前一个点收盘价
				if (index != 0) {
					// From the second element on, the reference close is the prior record's
					// CLOSEPRICE. With closes 10.0 then 10.5, the second record gets RAISELOSS 0.5
					// and UPRATE 0.5 / 10.0 × 100, i.e. 5, as formatted by UtilArith.mul2String.
					mapResp.put("YAVGPRICE", listMaps.get(index - 1).getMap().get("CLOSEPRICE"));
				}
				else {
					// 若是第一个点，则默认取昨收=开盘价。
					mapResp.put("YAVGPRICE", ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(strWareId).get("KEY")).get("OPENPRICE"));
				}
				// 涨跌=收盘价-昨收
				mapResp.put("RAISELOSS", "" + UtilArith.sub(UtilNumber.str2Double(mapResp.get("CLOSEPRICE")), UtilNumber.str2Double(mapResp.get("YAVGPRICE"))));
				// 涨幅=(涨跌/昨收)*100
				mapResp.put("UPRATE", "" + UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapResp.get("RAISELOSS")), UtilNumber.str2Double(mapResp.get("YAVGPRICE"))), 100.0));
				// AVGPRICE and ZCNUM are fixed at "0" for intraday bars.
				mapResp.put("AVGPRICE", "0");
				// COUNTDATE is split from the original HQTIME on its space before HQTIME is
				// reduced to digits. Swapping those two puts would leave no space to split on.
				mapResp.put("ZCNUM", "0");
				// 缺少WARENAME
				mapResp.put("WARENAME", ATradeApp.wareIdInfoMapList.get(strWareId).get("WN"));
				// 交易日期
				mapResp.put("COUNTDATE", mapResp.get("HQTIME").split(" ")[0].replace("-", ""));
				// 实时数据返回的为yyyy-MM-dd HH:mm:ss，格式必须一致。
				mapResp.put("HQTIME", mapResp.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12));
				// 均线初始化为0，等所有记录全部记录完后再重新计算。
				mapResp.put("AVG5", "0");
				// The average fields stay "0" until refreshMoveAvgLine fills them over the whole
				// list.
				mapResp.put("AVG10", "0");
				mapResp.put("AVG20", "0");
				mapResp.put("AVG30", "0");
				mapRecord.setMap(mapResp);
				// The record is appended only after all fields are set, so a failure part way
				// through an element leaves that element out.
				listMaps.add(mapRecord);
			}
		} catch (JSONException ex) {
			// A failure stops the loop, and the records built so far are returned.
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return listMaps;
	}

	/**
	 * @Title: refreshMoveAvgLine
	 * @Description: 重新计算所有新加入的移动平均线。
	 * @param todayKlineList
	 * @param strWareId
	 */
	private void refreshMoveAvgLine(Map<String, List<SerializableMap>> todayKlineList, String strWareId) {
		// Four passes with periods 5, 10, 20 and 30. Each result replaces the map entry and is the
		// input to the next pass, so the order of these puts matters.
		todayKlineList.put(strWareId, MovingAverage.createMovingAverageNew(todayKlineList.get(strWareId), "5日均线", 5, ATradeApp.wareIdInfoMapList.get(strWareId).get("CP")));
		todayKlineList.put(strWareId, MovingAverage.createMovingAverageNew(todayKlineList.get(strWareId), "10日均线", 10, ATradeApp.wareIdInfoMapList.get(strWareId).get("CP")));
		todayKlineList.put(strWareId, MovingAverage.createMovingAverageNew(todayKlineList.get(strWareId), "20日均线", 20, ATradeApp.wareIdInfoMapList.get(strWareId).get("CP")));
		todayKlineList.put(strWareId, MovingAverage.createMovingAverageNew(todayKlineList.get(strWareId), "30日均线", 30, ATradeApp.wareIdInfoMapList.get(strWareId).get("CP")));
	}

	/**
	 * @Title: mergeTodayResponseData
	 * @Description: 处理低频实时数据。
	 * @param jsonArray
	 * @param listMapsLocal
	 * @param strWareId
	 */
	private List<SerializableMap> mergeTodayResponseData(JSONArray jsonArray, List<SerializableMap> listMapsLocal, String strWareId) {
		// Collects only the response records accepted after the cached series. Records equal to or
		// older than the cached tail are dropped or replace it.
		List<SerializableMap> listMaps = new ArrayList<SerializableMap>();
		SerializableMap mapRecord = null;
		Map<String, String> mapResp = null;

		// 取本地最后一条记录
		SerializableMap mapLastLocalRecord = listMapsLocal.get(listMapsLocal.size() - 1);

		// Callers pass a non-empty listMapsLocal, since its last element is read above without a
		// size check.
		Log.d(TAG, "本地记录的最后一条记录时间:" + mapLastLocalRecord.getMap().toString());

		try {
			// listMapsLocal is the caller's cached list, so removals made in this loop change the
			// cache directly.
			for (int index = 0; index < jsonArray.length(); index++) {
				mapRecord = new SerializableMap();
				mapResp = UtilJSON.parseKeyAndValueToMap(jsonArray.get(index).toString());

				/*******************************************************************************************************************************************
				 * 本地缓存最后一条记录说明
				 * 低频返回的最后一条是新的记录，本地缓存操作看不见的前提下，本地缓存最后一条记录有时会不是最新，这时如果采用低频的最后一条记录来
				 * 作为当前分钟追价处理，则会因为数据不全。
				 * 1.当新的记录比本地缓存的最后一条记录时间还要早时，跳过该条新记录。
				 * 2.当新的记录与本地缓存的最后一条时间一致时，说明当前缓存中的此条记录已经被更新（在本地缓存看不见的情况下），
				 * 需要把本地缓存中最后一条记录移除，然后重新从本地缓存拿最后一条记录，进行当前流程。
				 * 3.当新的记录比本地缓存的最后一条时间还要晚时，说明当前记录正确，可作为当前录入记录，直接放心流程。
				 ******************************************************************************************************************************************/
				if (UtilNumber.str2Double(mapResp.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12)) < UtilNumber.str2Double(mapLastLocalRecord.getMap().get("HQTIME"))) {
					// Older than the cached tail: with a tail at minute 1035 and an incoming 1034,
					// the incoming record is skipped.
					continue;
				}

				// Equal times mean the cached tail is stale, so it is removed and the next-older
				// bar becomes the reference. Twelve-digit values stay below 2^53, so comparing the
				// doubles with == is exact.
				if (UtilNumber.str2Double(mapResp.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12)) == UtilNumber.str2Double(mapLastLocalRecord.getMap().get("HQTIME"))) {
					if (listMapsLocal.size() > 0) {
						listMapsLocal.remove(listMapsLocal.size() - 1);
					}

					// If the removal emptied the list, mapLastLocalRecord keeps the removed bar,
					// which the reference-close fallback below still reads.
					if (listMapsLocal.size() > 0) {
						mapLastLocalRecord = listMapsLocal.get(listMapsLocal.size() - 1);
					}
				}

				// 如果是第一个点，昨收取本地最后一条记录的收盘价，本地无记录则取开盘价。
				if (index == 0) {
					// At response position 0, the reference close is the surviving local tail's
					// close, or the snapshot OPENPRICE when nothing local is left.
					if (listMapsLocal.size() > 0) {
						mapResp.put("YAVGPRICE", listMapsLocal.get(listMapsLocal.size() - 1).getMap().get("CLOSEPRICE"));
					}
					else {
						mapResp.put("YAVGPRICE", ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(strWareId).get("KEY")).get("OPENPRICE"));
					}
				}
				else {
					// With one or more merged records, the reference close is the previous merged
					// record's close. With none, it is the last local close, or, once the
					// local list is empty, the close of the last removed local record. The index
					// test above counts response positions. If leading records were skipped, the
					// first merged record still takes this path.
					mapResp.put("YAVGPRICE", (listMaps.size() > 0 ? listMaps.get(listMaps.size() - 1).getMap() : (listMapsLocal.size() > 0 ? listMapsLocal.get(listMapsLocal.size() - 1).getMap() : mapLastLocalRecord.getMap())).get("CLOSEPRICE"));
				}

				// 涨跌
				mapResp.put("RAISELOSS", "" + UtilArith.sub(UtilNumber.str2Double(mapResp.get("CLOSEPRICE")), UtilNumber.str2Double(mapResp.get("YAVGPRICE"))));
				// 涨幅
				mapResp.put("UPRATE", "" + UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapResp.get("RAISELOSS")), UtilNumber.str2Double(mapResp.get("YAVGPRICE"))), 100.0));
				// As in processTodayResponseData, COUNTDATE is derived from the raw HQTIME before
				// HQTIME is reduced to twelve digits.
				mapResp.put("AVGPRICE", "0");
				mapResp.put("ZCNUM", "0");
				// 缺少WARENAME
				mapResp.put("WARENAME", ATradeApp.wareIdInfoMapList.get(strWareId).get("WN"));
				// 交易日期
				mapResp.put("COUNTDATE", mapResp.get("HQTIME").split(" ")[0].replace("-", ""));
				// 实时数据返回的为yyyy-MM-dd HH:mm:ss，格式必须一致。
				mapResp.put("HQTIME", mapResp.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12));
				// 均线初始化为0，等所有记录全部记录完后再重新计算。
				mapResp.put("AVG5", "0");
				mapResp.put("AVG10", "0");
				mapResp.put("AVG20", "0");
				mapResp.put("AVG30", "0");
				// Averages stay "0" here and are filled after the caller stores the merged series.
				mapRecord.setMap(mapResp);
				Log.i(TAG, "分k项：" + index + "——" + mapResp.toString());
				listMaps.add(mapRecord);
			}
		} catch (JSONException ex) {
			// Any failure ends the merge early and returns the records accepted so far, while
			// removals already made to listMapsLocal remain.
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return listMaps;
	}

	/**
	 * @Title:refreshDayWeekMonthData
	 * @Description:刷新日K、周K、月K线数据。
	 * @param KTYPE
	 * @param mapRespData
	 */
	public static List<SerializableMap> refreshDayWeekMonthData(String KTYPE, Map<String, String> mapRespData) {
		// KTYPE "E" selects day bars, "F" week bars, and any other value month bars. All three
		// read and write the same per-ware entry in wareMarketDaysKLinesList.
		String strCountDate = "";
		List<SerializableMap> listFinal = new ArrayList<SerializableMap>();
		SerializableMap mapRecord = null;
		Map<String, String> mapData = null;

		try {
			// //////////////////////////////////////////////////////////////////////////////
			// 本地缓存重建
			// //////////////////////////////////////////////////////////////////////////////
			if ("E".equals(KTYPE)) {
				// Every cached bar is copied into a new HashMap, so edits below touch only the
				// copies until the whole list is stored back. An empty cache prints as "{}" and
				// skips the copy.
				if (!"{}".equals(ATradeApp.wareMarketDaysKLinesList.toString()) && (null != ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")))) {
					for (int index = 0; index < ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")).size(); index++) {
						mapRecord = new SerializableMap();
						mapData = new HashMap<String, String>();
						mapData.putAll(ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")).get(index).getMap());
						mapRecord.setMap(mapData);
						listFinal.add(mapRecord);
					}
				}

				// The current trade date is the second comma-separated field of the trade-date
				// entry for the ware's BID.
				strCountDate = ATradeApp.bidTradeDateInfoMap.get(ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("BID")).split(",")[1];

				// A cached bar already dated today is dropped, so repeated calls in one day keep a
				// single bar for today.
				if ((listFinal.size() > 0) && listFinal.get(listFinal.size() - 1).getMap().get("COUNTDATE").equals(strCountDate)) {
					listFinal.remove(listFinal.size() - 1);
				}

				mapRecord = new SerializableMap();
				mapData = new HashMap<String, String>();

				// The day bar starts as a copy of the live market snapshot for the ware's KEY.
				mapData.putAll(ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("KEY")));

				// 有交易行情
				if (UtilNumber.str2Double(mapData.get("OPENPRICE")) != 0) {
					// Runs only when OPENPRICE is non-zero. Otherwise no bar is appended, and
					// today's bar stays removed. Snapshot fields are renamed to bar fields:
					// COUNTMONEY to CONTMONEY, NEWPRICE to CLOSEPRICE, HODENUM to HOLDNUM.
					mapData.put("CONTMONEY", mapData.get("COUNTMONEY"));
					mapData.put("CLOSEPRICE", mapData.get("NEWPRICE"));
					mapData.put("COUNTDATE", strCountDate);
					if (listFinal.size() > 0) {
						// The reference close is the previous day's close. A previous close of 100
						// and a new price of 102 give RAISELOSS 2 and UPRATE 2. With no history,
						// OPENPRICE is used.
						mapData.put("YAVGPRICE", listFinal.get(listFinal.size() - 1).getMap().get("CLOSEPRICE"));
					}
					else {
						mapData.put("YAVGPRICE", mapData.get("OPENPRICE"));
					}
					mapData.put("HOLDNUM", mapData.get("HODENUM"));
					// 涨跌
					mapData.put("RAISELOSS", "" + UtilArith.sub(UtilNumber.str2Double(mapData.get("CLOSEPRICE")), UtilNumber.str2Double(mapData.get("YAVGPRICE"))));
					// 涨幅
					mapData.put("UPRATE", "" + UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapData.get("RAISELOSS")), UtilNumber.str2Double(mapData.get("YAVGPRICE"))), 100.0));
					// 加权平均价
					mapData.put("AVGPRICE", "0");
					mapData.put("ZCNUM", "0");
					// HQTIME holds the trade date rather than a clock time, and the week and month
					// checks below compare it against strCountDate.
					mapData.put("HQTIME", strCountDate);
					mapRecord.setMap(mapData);
					listFinal.add(mapRecord);
				}
			}
			// //////////////////////////////////////////////////////////////////////////////
			// 周K
			// //////////////////////////////////////////////////////////////////////////////
			else if ("F".equals(KTYPE)) {
				// 保留之前历史长度
				if (!"{}".equals(ATradeApp.wareMarketDaysKLinesList.toString()) && (null != ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")))) {
					for (int index = 0; index < ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")).size(); index++) {
						mapRecord = new SerializableMap();
						mapData = new HashMap<String, String>();
						mapData.putAll(ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")).get(index).getMap());
						mapRecord.setMap(mapData);
						listFinal.add(mapRecord);
					}
				}

				// 判断返回的最后一条记录是否与当前交易日同周，同周则覆盖本周数据，否则新建本周数据。
				String strHq = listFinal.size() > 0 ? listFinal.get(listFinal.size() - 1).getMap().get("HQTIME") : null;
				// With no cached bar, strHq is null and the snapshot starts a new week bar.
				Log.e(TAG, "当前响应的最后一条记录日期：" + strHq);
				// Same trade-date lookup as the day branch. The last bar's HQTIME is compared with
				// it below to decide whether to replace or append.
				strCountDate = ATradeApp.bidTradeDateInfoMap.get(ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("BID")).split(",")[1];
				Log.e(TAG, "当前品种交易日信息：" + strCountDate);

				// 判断是否是本周
				if (listFinal.size() > 0 && UtilTime.isSameWeek(strHq, strCountDate)) {
					// Same week: the last bar is rebuilt from the snapshot. It keeps the week's
					// OPENPRICE, the larger HIGHPRICE and the smaller LOWPRICE, so a week high of
					// 105 survives a snapshot high of 103.
					mapRecord = new SerializableMap();

					// The bar being replaced, read before it is removed at the end of this block.
					Map<String, String> mapRecordLastUpdate = listFinal.get(listFinal.size() - 1).getMap();
					mapData = new HashMap<String, String>();
					mapData.putAll(ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("KEY")));

					// 有交易行情
					if (UtilNumber.str2Double(mapData.get("OPENPRICE")) != 0) {
						// 开盘价不变
						mapData.put("OPENPRICE", mapRecordLastUpdate.get("OPENPRICE"));
						// 总金额
						mapData.put("CONTMONEY", mapData.get("COUNTMONEY"));
						// 最高价
						if (UtilNumber.str2Double(mapData.get("HIGHPRICE")) < UtilNumber.str2Double(mapRecordLastUpdate.get("HIGHPRICE"))) {
							mapData.put("HIGHPRICE", mapRecordLastUpdate.get("HIGHPRICE"));
						}
						else {
							mapData.put("HIGHPRICE", mapData.get("HIGHPRICE"));
						}
						// 最低价
						if (UtilNumber.str2Double(mapData.get("LOWPRICE")) < UtilNumber.str2Double(mapRecordLastUpdate.get("LOWPRICE"))) {
							mapData.put("LOWPRICE", mapData.get("LOWPRICE"));
						}
						else {
							mapData.put("LOWPRICE", mapRecordLastUpdate.get("LOWPRICE"));
						}
						// 累计总成交数
						if (mapRecordLastUpdate.containsKey("LAST_CONTNUM")) {
							// LAST_CONTNUM is carried forward and added to the snapshot's CONTNUM:
							// 1200 plus 300 gives 1500. Without that key, CONTNUM is the
							// snapshot's value alone.
							mapData.put("LAST_CONTNUM", mapRecordLastUpdate.get("LAST_CONTNUM"));
							// A non-integer value makes parseInt throw, which skips the store at
							// the end, so the method returns the previous cache entry.
							mapData.put("CONTNUM", "" + (Integer.parseInt(mapData.get("CONTNUM")) + Integer.parseInt(mapRecordLastUpdate.get("LAST_CONTNUM"))));
						}

						// 累计总成交总额
						if (mapRecordLastUpdate.containsKey("LAST_CONTMONEY")) {
							mapData.put("LAST_CONTMONEY", mapRecordLastUpdate.get("LAST_CONTMONEY"));
							// Turnover is summed as a float from the snapshot's COUNTMONEY and
							// LAST_CONTMONEY, and LAST_CONTMONEY is carried into the new bar.
							mapData.put("CONTMONEY", "" + (Float.parseFloat(mapData.get("COUNTMONEY")) + Float.parseFloat(mapRecordLastUpdate.get("LAST_CONTMONEY"))));
						}

						mapData.put("CLOSEPRICE", mapData.get("NEWPRICE"));
						mapData.put("COUNTDATE", strCountDate);
						// The bar before the one being replaced supplies the reference close, and
						// with only one bar SETPRICE is used.
						if (listFinal.size() > 1) {
							mapData.put("YAVGPRICE", listFinal.get(listFinal.size() - 2).getMap().get("CLOSEPRICE"));
						}
						else {
							mapData.put("YAVGPRICE", mapData.get("SETPRICE"));
						}

						mapData.put("HOLDNUM", mapData.get("HODENUM"));
						// 涨跌
						mapData.put("RAISELOSS", "" + UtilArith.sub(UtilNumber.str2Double(mapData.get("CLOSEPRICE")), UtilNumber.str2Double(mapData.get("YAVGPRICE"))));
						// 涨幅
						mapData.put("UPRATE", "" + UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapData.get("RAISELOSS")), UtilNumber.str2Double(mapData.get("YAVGPRICE"))), 100.0));
						// 加权平均价
						mapData.put("AVGPRICE", "0");
						mapData.put("ZCNUM", "0");
						mapData.put("HQTIME", strCountDate);
						mapRecord.setMap(mapData);
						// Remove-then-add swaps the week's bar in place, so the list length does
						// not change.
						listFinal.remove(listFinal.size() - 1);
						listFinal.add(mapRecord);
					}
				}
				// 否则为新的一周，最后一条为上周数据
				else {
					// The cache is empty or its last bar belongs to an earlier week, so a new bar
					// is appended.
					mapRecord = new SerializableMap();
					mapData = new HashMap<String, String>();
					mapData.putAll(ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("KEY")));

					// 有交易行情
					if (UtilNumber.str2Double(mapData.get("OPENPRICE")) != 0) {
						// Parsing and re-stringifying normalises the volume text, turning 0300
						// into 300.
						mapData.put("CONTNUM", "" + Integer.parseInt(mapData.get("CONTNUM")));
						// The float text put here is replaced at once by the raw COUNTMONEY, but
						// the parse still throws on non-numeric text.
						mapData.put("CONTMONEY", "" + Float.parseFloat(mapData.get("COUNTMONEY")));
						mapData.put("CONTMONEY", mapData.get("COUNTMONEY"));
						mapData.put("CLOSEPRICE", mapData.get("NEWPRICE"));
						mapData.put("COUNTDATE", strCountDate);
						// The last cached bar is the previous week, so its close is the reference
						// close, and with no cache SETPRICE is used.
						if (listFinal.size() > 0) {
							mapData.put("YAVGPRICE", listFinal.get(listFinal.size() - 1).getMap().get("CLOSEPRICE"));
						}
						else {
							mapData.put("YAVGPRICE", mapData.get("SETPRICE"));
						}
						mapData.put("HOLDNUM", mapData.get("HODENUM"));
						// 涨跌
						mapData.put("RAISELOSS", "" + UtilArith.sub(UtilNumber.str2Double(mapData.get("CLOSEPRICE")), UtilNumber.str2Double(mapData.get("YAVGPRICE"))));
						// 涨幅
						mapData.put("UPRATE", "" + UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapData.get("RAISELOSS")), UtilNumber.str2Double(mapData.get("YAVGPRICE"))), 100.0));
						// 加权平均价
						mapData.put("AVGPRICE", "0");
						mapData.put("ZCNUM", "0");
						// HQTIME is set to the trade date so the next call's isSameWeek check
						// matches this bar.
						mapData.put("HQTIME", strCountDate);
						mapRecord.setMap(mapData);
						listFinal.add(mapRecord);
					}
				}
			}
			// //////////////////////////////////////////////////////////////////////////////
			// 月K
			// //////////////////////////////////////////////////////////////////////////////
			else {
				// Copies the cached bars exactly as the day and week branches do.
				if (!"{}".equals(ATradeApp.wareMarketDaysKLinesList.toString()) && (null != ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")))) {
					for (int index = 0; index < ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")).size(); index++) {
						mapRecord = new SerializableMap();
						mapData = new HashMap<String, String>();
						mapData.putAll(ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")).get(index).getMap());
						mapRecord.setMap(mapData);
						listFinal.add(mapRecord);
					}
				}

				// 判断返回的最后一条记录是否与当前交易日同月，同月则覆盖本月数据，否则新建本月数据。
				String strHq = listFinal.size() > 0 ? listFinal.get(listFinal.size() - 1).getMap().get("HQTIME") : null;
				// When the cache is empty, strHq is null and the size check below keeps it out of
				// isSameMonth.
				Log.e(TAG, "当前响应的最后一条记录日期：" + strHq);
				strCountDate = ATradeApp.bidTradeDateInfoMap.get(ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("BID")).split(",")[1];
				Log.e(TAG, "当前品种交易日信息：" + strCountDate);

				// 判断是否是本月
				if (listFinal.size() > 0 && UtilTime.isSameMonth(strHq, strCountDate)) {
					// Same month: the last bar is rebuilt with the rules of the same-week branch,
					// which keeps the opening price, takes the widest high and low, and carries
					// LAST_CONTNUM and LAST_CONTMONEY.
					mapRecord = new SerializableMap();
					Map<String, String> mapRecordLastUpdate = listFinal.get(listFinal.size() - 1).getMap();
					mapData = new HashMap<String, String>();
					mapData.putAll(ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("KEY")));
					// 有交易行情
					if (UtilNumber.str2Double(mapData.get("OPENPRICE")) != 0) {
						mapData.put("OPENPRICE", mapRecordLastUpdate.get("OPENPRICE"));
						if (UtilNumber.str2Double(mapData.get("HIGHPRICE")) < UtilNumber.str2Double(mapRecordLastUpdate.get("HIGHPRICE"))) {
							mapData.put("HIGHPRICE", mapRecordLastUpdate.get("HIGHPRICE"));
						}
						else {
							mapData.put("HIGHPRICE", mapData.get("HIGHPRICE"));
						}
						if (UtilNumber.str2Double(mapData.get("LOWPRICE")) < UtilNumber.str2Double(mapRecordLastUpdate.get("LOWPRICE"))) {
							mapData.put("LOWPRICE", mapData.get("LOWPRICE"));
						}
						else {
							mapData.put("LOWPRICE", mapRecordLastUpdate.get("LOWPRICE"));
						}
						// Volume accumulates only when the previous bar holds LAST_CONTNUM, the
						// same rule as for week bars.
						if (mapRecordLastUpdate.containsKey("LAST_CONTNUM")) {
							mapData.put("LAST_CONTNUM", mapRecordLastUpdate.get("LAST_CONTNUM"));
							// 成交量累加
							mapData.put("CONTNUM", "" + (Integer.parseInt(mapData.get("CONTNUM")) + Integer.parseInt(mapRecordLastUpdate.get("LAST_CONTNUM"))));
						}
						if (mapRecordLastUpdate.containsKey("LAST_CONTMONEY")) {
							mapData.put("LAST_CONTMONEY", mapRecordLastUpdate.get("LAST_CONTMONEY"));
							// 成交额累加
							mapData.put("CONTMONEY", "" + (Float.parseFloat(mapData.get("COUNTMONEY")) + Float.parseFloat(mapRecordLastUpdate.get("LAST_CONTMONEY"))));
						}
						mapData.put("CLOSEPRICE", mapData.get("NEWPRICE"));
						mapData.put("COUNTDATE", strCountDate);
						// The reference close is the previous month's close, or SETPRICE when this
						// is the only bar.
						if (listFinal.size() > 1) {
							mapData.put("YAVGPRICE", listFinal.get(listFinal.size() - 2).getMap().get("CLOSEPRICE"));
						}
						else {
							mapData.put("YAVGPRICE", mapData.get("SETPRICE"));
						}
						mapData.put("HOLDNUM", mapData.get("HODENUM"));
						// 涨跌
						mapData.put("RAISELOSS", "" + UtilArith.sub(UtilNumber.str2Double(mapData.get("CLOSEPRICE")), UtilNumber.str2Double(mapData.get("YAVGPRICE"))));
						// 涨幅
						mapData.put("UPRATE", "" + UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapData.get("RAISELOSS")), UtilNumber.str2Double(mapData.get("YAVGPRICE"))), 100.0));
						// 加权平均价
						mapData.put("AVGPRICE", "0");
						mapData.put("ZCNUM", "0");
						mapData.put("HQTIME", strCountDate);
						Log.e(TAG, "最后一条记录：" + mapData.toString());
						mapRecord.setMap(mapData);
						// Replaces the month's bar in place.
						listFinal.remove(listFinal.size() - 1);
						listFinal.add(mapRecord);
					}
				}
				// 否则为新的一月，最后一条为上月数据
				else {
					mapRecord = new SerializableMap();
					mapData = new HashMap<String, String>();
					mapData.putAll(ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("KEY")));

					// 有交易行情
					if (UtilNumber.str2Double(mapData.get("OPENPRICE")) != 0) {
						// An OPENPRICE of 0 means no trading. The date comes from
						// ATradeApp.mStrCountDate with dashes removed, not from strCountDate.
						mapData.put("CONTMONEY", mapData.get("COUNTMONEY"));
						mapData.put("CLOSEPRICE", mapData.get("NEWPRICE"));
						mapData.put("COUNTDATE", ATradeApp.mStrCountDate.replace("-", ""));
						// The last cached bar belongs to the previous month, so its close is the
						// reference close.
						if (listFinal.size() > 0) {
							mapData.put("YAVGPRICE", listFinal.get(listFinal.size() - 1).getMap().get("CLOSEPRICE"));
						}
						else {
							mapData.put("YAVGPRICE", mapData.get("SETPRICE"));
						}
						mapData.put("HOLDNUM", mapData.get("HODENUM"));
						// 涨跌
						mapData.put("RAISELOSS", "" + UtilArith.sub(UtilNumber.str2Double(mapData.get("CLOSEPRICE")), UtilNumber.str2Double(mapData.get("YAVGPRICE"))));
						// 涨幅
						mapData.put("UPRATE", "" + UtilArith.mul2String(UtilArith.div(UtilNumber.str2Double(mapData.get("RAISELOSS")), UtilNumber.str2Double(mapData.get("YAVGPRICE"))), 100.0));
						// 加权平均价
						mapData.put("AVGPRICE", "0");
						mapData.put("ZCNUM", "0");
						mapData.put("HQTIME", ATradeApp.mStrCountDate.replace("-", ""));
						mapRecord.setMap(mapData);
						listFinal.add(mapRecord);
					}
				}
			}
			// The list for this ware is replaced in the shared cache, and the later calls of any K
			// type read the bars stored here.
			if (ATradeApp.wareMarketDaysKLinesList.containsKey(mapRespData.get("WAREID"))) {
				ATradeApp.wareMarketDaysKLinesList.remove(mapRespData.get("WAREID"));
			}
			// The list is stored before the average passes because each pass reads the entry back
			// out of the cache and replaces it with its result.
			ATradeApp.wareMarketDaysKLinesList.put(mapRespData.get("WAREID"), listFinal);
			ATradeApp.wareMarketDaysKLinesList.put(mapRespData.get("WAREID"), MovingAverage.createMovingAverageNew(ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")), "5日均线", 5, ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("CP")));
			ATradeApp.wareMarketDaysKLinesList.put(mapRespData.get("WAREID"), MovingAverage.createMovingAverageNew(ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")), "10日均线", 10, ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("CP")));
			ATradeApp.wareMarketDaysKLinesList.put(mapRespData.get("WAREID"), MovingAverage.createMovingAverageNew(ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")), "20日均线", 20, ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("CP")));
			ATradeApp.wareMarketDaysKLinesList.put(mapRespData.get("WAREID"), MovingAverage.createMovingAverageNew(ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID")), "30日均线", 30, ATradeApp.wareIdInfoMapList.get(mapRespData.get("WAREID")).get("CP")));
		} catch (Exception ex) {
			// Any failure before the store leaves the old cache entry in place, and the return
			// below yields it, or null if the ware had none.
			ex.printStackTrace();
			Log.e("KLineDatasUtils", "解析日K到JSON时发生异常：" + ex.getMessage());
		}
		// Returns the cached entry rather than listFinal, so the caller gets the list with
		// averages filled in.
		return ATradeApp.wareMarketDaysKLinesList.get(mapRespData.get("WAREID"));
	}
}
