/*
 * Computes a simple moving average of each record's CLOSEPRICE over a trailing window. The average
 * is formatted to four decimals and written into the map from that record's getMap() under AVG5,
 * AVG10, AVG20 or AVG30, chosen by the window length. Both methods return a new list in source
 * order, made of new SerializableMap wrappers around those maps. The first method walks backward
 * and inserts at the front with a grouped format; the second walks forward and appends with an
 * ungrouped format.
 */
package com.quarilia.mit_atrade.commons.util.stock;

import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MovingAverage {
	public static final String TAG = "MovingAverage";
	public static List<SerializableMap> createMovingAverage(List<SerializableMap> list_map_source,String key_source,int interval,String key_result){  
		// Periods below 1 are rejected before any work. Lengths other than 5, 10, 20 or 30 pass
		// this check but add no average key, though each record is still wrapped.
		if (interval < 1) {  
			throw new IllegalArgumentException("数据周期必须大于0");  
		}
		DecimalFormat df = new DecimalFormat("#,##0.0000");
		double total = 0, avg = 0;  
		List<SerializableMap> list_map_result = new ArrayList<SerializableMap>();  
		Map<String,String> map_result;
		// 从最后一个往前面取数据
		for (int i = list_map_source.size() - 1; i >= 0; i--) {  
			total = 0;
			map_result = list_map_source.get(i).getMap();
			if (i >= 0) {
				long historyIndex = i - interval;
				int size = 0;
				boolean finish  = false;
				// Averages the entries at i, i-1, down to i-interval+1, stopping at index 0. Close
				// prices that do not parse are skipped and shrink the divisor. Example: interval 5
				// at i = 2 with prices 10, 11 and 12 gives 33 / 3 = 11.0000.
				for (int j = 0; j < interval; j++) {  
					if(finish ){
						break;
					}
					int index = i - j;
					if (index >= 0) {  
						//收盘价
						Number num = UtilNumber.str2Double(list_map_source.get(index).getMap().get("CLOSEPRICE"));
						if(index > historyIndex){
							if (num != null) {
								total += num.doubleValue();
								size += 1;
							}
						}else{
							finish =true;
						}
					}
				}
				if(5 == interval){
					// If no price in the window parses, size is 0 and the double division yields
					// NaN rather than throwing.
					avg = total / size;  
					map_result.put("AVG5", df.format(avg));
				}else if(10 ==interval){
					avg = total / size;  
					map_result.put("AVG10", df.format(avg));
				}else if(20 ==interval){
					avg = total / size;  
					map_result.put("AVG20", df.format(avg));
				}else if(30 ==interval){
					avg = total / size;  
					map_result.put("AVG30", df.format(avg));
				}
				SerializableMap serializableMap = new SerializableMap();
				serializableMap.setMap(map_result);
				// Inserting at position 0 while walking backward keeps the result in source order.
				list_map_result.add(0, serializableMap);
			}
		}  

		return list_map_result;  
	}  
	
	
	//插入按照实际大小取
	public static List<SerializableMap> createMovingAverageNew(List<SerializableMap> list_map_source,String key_source,int interval,String key_result){  
		if (interval < 1) {  
			throw new IllegalArgumentException("数据周期必须大于0");  
		}
		DecimalFormat df = new DecimalFormat("###0.0000");
		double total = 0, avg = 0;  
		List<SerializableMap> list_map_result = new ArrayList<SerializableMap>();  
		Map<String,String> map_result;
		for (int i = 0; i < list_map_source.size(); i++) {  
			total = 0;
			map_result = list_map_source.get(i).getMap();
			// Before a full window exists, entries 0 through i are averaged. This is the same
			// window the trailing loop gives when clipped at index 0.
			if(i< interval-1){
				// 数据不足一个周期时，取已有的全部数据
				int size = 0;
				for (int j = 0; j <= i; j++) {  
					int index = j;
					if (index > -1) {  
						//收盘价
						Number num = UtilNumber.str2Double(list_map_source.get(index).getMap().get("CLOSEPRICE"));
						if (num != null) {
							total += num.doubleValue();
							size += 1;
						}
					}
				}
				if(5 == interval){
					avg = total / size;  
					map_result.put("AVG5", df.format(avg));
				}else if(10 ==interval){
					avg = total / size;  
					map_result.put("AVG10", df.format(avg));
				}else if(20 ==interval){
					avg = total / size;  
					map_result.put("AVG20", df.format(avg));
				}else if(30 ==interval){
					avg = total / size;  
					map_result.put("AVG30", df.format(avg));
				}
				SerializableMap serializableMap = new SerializableMap();
				serializableMap.setMap(map_result);
				list_map_result.add( serializableMap);
			}else{
				long historyIndex = i - interval;
				int size = 0;
				boolean finish  = false;
				// Full-window case: with interval 5 and i = 6, entries 6 down to 2 are averaged.
				for (int j = 0; j < interval; j++) {  
					if(finish ){
						break;
					}
					int index = i - j;
					if (index > -1) {  
						//收盘价
						Number num = UtilNumber.str2Double(list_map_source.get(index).getMap().get("CLOSEPRICE"));
						if(index > historyIndex){
							if (num != null) {
								total += num.doubleValue();
								size += 1;
							}
						}else{
							finish =true;
						}
					}
				}
				if(5 == interval){
					avg = total / size;  
					map_result.put("AVG5", df.format(avg));
				}else if(10 ==interval){
					avg = total / size;  
					map_result.put("AVG10", df.format(avg));
				}else if(20 ==interval){
					avg = total / size;  
					map_result.put("AVG20", df.format(avg));
				}else if(30 ==interval){
					avg = total / size;  
					map_result.put("AVG30", df.format(avg));
				}
				
				SerializableMap serializableMap = new SerializableMap();
				serializableMap.setMap(map_result);
				list_map_result.add(serializableMap);
			}
			
		}  

		return list_map_result;  
	}  
}
