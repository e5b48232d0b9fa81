/*
 * Applies pushed quote updates to the sale market list held by the base class, and sets and clears
 * the highlight colors that mark changed cells. pushListPutData finds each pushed item by WAREID
 * through mWareIDPosition, swaps in the new field map and sets per-column background and font
 * colors. It also stamps the push time for every pushed WAREID in mTimeMap. backBgAndFontColor
 * later restores the default background for one item, recomputes its font colors from the stored
 * data and drops its time stamp. The column layout comes from the app mode's sale name and value
 * lists.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.marklist;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntySaleMarketList extends EntyMarketListBase {

	public EntySaleMarketList(List<Map<String, String>> listMap) {
		super(listMap);
	}

	@Override
	protected List<String> getmMarketName() {
		return ATradeApp.mAppMode.getmSaleMarketName();
	}
	@Override
	protected List<String> getmMarketValues() {
		return ATradeApp.mAppMode.getmSaleMarketValues();
	}

	@Override
	public void pushListPutData(List<SerializableMap> listMapSeria) {
		if (!UtilList.isEmpty(listMapSeria)) {
			EntyMarket entyMarket;
			// Collected locally and merged into mTimeMap after the loop, so every pushed WAREID
			// gets a time stamp even when it is not found in the list.
			Map<String, Long> map = new HashMap<String, Long>();
			for (int i = 0; i < listMapSeria.size(); i++) {
				Map<String, String> parseData = listMapSeria.get(i).getMap();
				String setPrice = parseData.get("SETPRICE");
				String wareId = parseData.get("WAREID");
				map.put(wareId, System.currentTimeMillis());
				if (!UtilList.isEmpty(mMarketList) && mWareIDPosition.containsKey(wareId)) {
					//得到要改变值的下标
					int position = mWareIDPosition.get(wareId);
					entyMarket = mMarketList.get(position);
					// The entry is removed here and re-added at the same index below, so list
					// order and the positions stored in mWareIDPosition stay valid.
					mMarketList.remove(position);
					List<String> marketName = getmMarketName();
					List<String> marketValues = getmMarketValues();
					//取代集合中符合条件的键值对的值
					Map<String, String> marketMap = entyMarket.getMarketMap();
					// The name is copied from the old map into the pushed map before the pushed
					// map replaces it.
					parseData.put("WARENAME", marketMap.get("WARENAME"));
					entyMarket.setMarketMap(parseData);
					Map<String, Integer> bgMap = entyMarket.getBgColorMap();
					Map<String, Integer> fontMap = entyMarket.getFontColorMap();
					for (int i1 = 0; i1 < marketName.size(); i1++) {
						int i2 = i1 * 3;
						String CFS = marketValues.get(i2 + 2);
						//新的
						String strNew = parseData.get(marketValues.get(i2));
						//老的
						String strOld = marketMap.get(marketValues.get(i2));
						// Mode 1: a changed value gets a background from getBgColor against
						// SETPRICE and white text, while an unchanged value keeps its colors.
						if ("1".equals(CFS)) {
							if (!isEquals(strNew, strOld)) {
								int color = getBgColor(parseData.get(marketValues.get(i2)), setPrice);
								bgMap.put(marketValues.get(i2), color);
								fontMap.put(marketValues.get(i2), UtilCommon.mWhite);
							}
						} else if ("2".equals(CFS)) {
							if (!isEquals(strNew, strOld)) {
								bgMap.put(marketValues.get(i2), UtilCommon.mSelect_hex);
							}
							fontMap.put(marketValues.get(i2), UtilCommon.mYellow);
						} else if ("3".equals(CFS)) {
							strNew = parseData.get("NEWPRICE");
							strOld = marketMap.get("NEWPRICE");
							if (!isEquals(strNew, strOld)) {
								int color = getBgColor(strNew, setPrice);
								bgMap.put(marketValues.get(i2), color);
								fontMap.put(marketValues.get(i2), UtilCommon.mWhite);
							}
						} else {
							bgMap.put(marketValues.get(i2), UtilCommon.mPage_default);
						}
					}
					entyMarket.setFontColorMap(fontMap);
					entyMarket.setBgColorMap(bgMap);
					mMarketList.add(position, entyMarket);
				} else {
					Log.i("EntyMarketList", "mWareIDPosition:" + mWareIDPosition + ";wareID:" + wareId);
					Log.i("EntyMarketList", "本地数据为空====>" + mMarketList + "==或没有找到索引中存在改品种==>" + wareId);
				}
			}
			if (mTimeMap == null) {
				mTimeMap = new HashMap<String, Long>();
			}
			mTimeMap.putAll(map);
		} else {
			Log.e("EntyMarketList", "推送接受数据异常为空=======>" + listMapSeria);
		}
	}
	@Override
	public boolean backBgAndFontColor(String wareID) {
		boolean update = false;
		if (!UtilList.isEmpty(mMarketList) && mWareIDPosition.containsKey(wareID)) {
			//有改品种
			//得到要改变值的下标
			int position = mWareIDPosition.get(wareID);
			EntyMarket em = mMarketList.get(position);
			Map<String, String> EMMap;
			EMMap = em.getMarketMap();
			String setPrice = EMMap.get("SETPRICE");
			String newprice = EMMap.get("NEWPRICE");
			int color = UtilCommon.getColorByCompare(newprice, setPrice);
			List<String> marketName = getmMarketName();
			List<String> marketValues = getmMarketValues();
			for (int i = 0; i < marketName.size(); i++) {
				int i2 = i * 3;
				String CFS = marketValues.get(i2 + 2);
				if ("1".equals(CFS)) {
					String intColor = mMarketList.get(position).getMarketMap().get(marketValues.get(i2));
					int colorA = UtilCommon.getColorByCompare(intColor, setPrice);
					mMarketList.get(position).getFontColorMap().put(marketValues.get(i2), colorA);
				} else if ("3".equals(CFS)) {
					//价格
					mMarketList.get(position).getFontColorMap().put(marketValues.get(i2), color);
				}
				mMarketList.get(position).getBgColorMap().put(marketValues.get(i2), UtilCommon.mPage_default);
			}
			mTimeMap.remove(wareID);
			update = true;
		} else {
			Log.i("EntyMarketList", "本地数据为空====>" + mMarketList + "==或没有找到索引中存在改品种==>" + wareID);
		}
		return update;
	}
}
