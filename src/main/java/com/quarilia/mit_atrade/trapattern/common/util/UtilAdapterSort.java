/*
 * Sorts the rows of a list adapter by one numeric column off the UI thread and then writes the new
 * order back. doInBackground reads the adapter, the column and the direction from the first
 * EntySort argument. It copies the rows into a new list, orders that list in place and keeps it in
 * the sorted field. onPostExecute then runs on the UI thread: it copies the list back into the
 * adapter by index, refreshes the adapter and hides the progress bar. The sorted field is the only
 * link between the two phases.
 */
package com.quarilia.mit_atrade.trapattern.common.util;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.trapattern.common.entity.EntySort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UtilAdapterSort extends AsyncTask<EntySort, EntySort, EntySort>{
	
	private List<Map<String, String>> sorted;
	
	@Override
	protected EntySort doInBackground(EntySort... enSort) {
		int k = 0;
		enSort[0].getProBar();
		
		Map<String, String> maxMap,infoMap;
		BaseArrayListAdapter<Map<String, String> > adapter = enSort[0].getAdapter();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Rows are gathered into a separate list, so the reordering does not touch the adapter's
		// positions until onPostExecute.
		for (int r = 0; r < adapter.getCount(); r++) {
			rows.add((Map<String, String>) adapter.getItem(r));
		}
		sorted = rows;
		
		// SORT_DOWN gives descending order. For each position i, every later row with a larger
		// value is swapped into i, so i ends up holding the largest of the remaining rows. For
		// example, 3,5,1 becomes 5,3,1 at i=0, and at i=1 the 3 stays ahead of the 1. Because a
		// swap sends the old head further down the list, rows with equal values can change their
		// relative order.
		if (enSort[0].getUpDown() == EntySort.SORT_DOWN) {
			for (int i = 0; i < rows.size() - 1; i++) {
				maxMap = rows.get(i);
				k = i + 1;
				for (int j = k; j < rows.size(); j++) {
					infoMap = rows.get(j);
					double abc,abcMax;
					
					// BAILMONEY sorts by each row's sum of BBAILMONEY and SBAILMONEY. BAILMONEY2
					// sorts by the stored BAILMONEY value. Any other field name is read directly
					// as the key.
					if ("BAILMONEY".equals(enSort[0].getField())) {// BBAILMONEY 与 SBAILMONEY 之和
						double abcBBAILMONEY = UtilNumber.DoubleValueOf(maxMap.get("BBAILMONEY"));
						double abcSBAILMONEY = UtilNumber.DoubleValueOf(maxMap.get("SBAILMONEY"));
						abcMax = UtilArith.add(abcBBAILMONEY, abcSBAILMONEY);
							
						abcBBAILMONEY = UtilNumber.DoubleValueOf(infoMap.get("BBAILMONEY"));
						abcSBAILMONEY = UtilNumber.DoubleValueOf(infoMap.get("SBAILMONEY"));
						abc = UtilArith.add(abcBBAILMONEY, abcSBAILMONEY);
					}else if("BAILMONEY2".equals(enSort[0].getField())){
						abcMax = UtilNumber.DoubleValueOf(maxMap.get("BAILMONEY"));
						abc = UtilNumber.DoubleValueOf(infoMap.get("BAILMONEY"));
					}else {
						abcMax = UtilNumber.DoubleValueOf(maxMap.get(enSort[0].getField()));
						abc = UtilNumber.DoubleValueOf(infoMap.get(enSort[0].getField()));
					}
					
					if (abcMax < abc) {
						rows.set(i, infoMap);
						rows.set(j, maxMap);
						// Refreshes the head so that later rows are compared against the new
						// current extreme rather than the row just swapped out.
						maxMap = rows.get(i);
					}
				}
			}
		}else {
			// Any direction other than SORT_DOWN sorts ascending, using the same steps as the
			// branch above with the comparison reversed.
			for (int i = 0; i < rows.size() - 1; i++) {
				maxMap = rows.get(i);
				k = i + 1;
				for (int j = k; j < rows.size(); j++) {
					infoMap = rows.get(j);
					double abc,abcMax;
					if ("BAILMONEY".equals(enSort[0].getField())) {
						double abcBBAILMONEY = UtilNumber.DoubleValueOf(maxMap.get("BBAILMONEY"));
						double abcSBAILMONEY = UtilNumber.DoubleValueOf(maxMap.get("SBAILMONEY"));
						abcMax = UtilArith.add(abcBBAILMONEY, abcSBAILMONEY);
							
						abcBBAILMONEY = UtilNumber.DoubleValueOf(infoMap.get("BBAILMONEY"));
						abcSBAILMONEY = UtilNumber.DoubleValueOf(infoMap.get("SBAILMONEY"));
						abc = UtilArith.add(abcBBAILMONEY, abcSBAILMONEY);
					}else if("BAILMONEY2".equals(enSort[0].getField())){
						abcMax = UtilNumber.DoubleValueOf(maxMap.get("BAILMONEY"));
						abc = UtilNumber.DoubleValueOf(infoMap.get("BAILMONEY"));
					}else {
						abcMax = UtilNumber.DoubleValueOf(maxMap.get(enSort[0].getField()));
						abc = UtilNumber.DoubleValueOf(infoMap.get(enSort[0].getField()));
					}
					if (abcMax > abc) {
						rows.set(i, infoMap);
						rows.set(j, maxMap);
						maxMap = rows.get(i);
					}
				}
			}				
		}
		
		
		return enSort[0];
	}

	@Override
	protected void onPostExecute(EntySort state) {
		// 排序结束时通知其他组件
		synchronized(state.getAdapter()){
		for (int i = 0; i < sorted.size(); i++) {
			state.getAdapter().setItem(i, sorted.get(i));
		}
		state.getAdapter().notifyDataSetChanged();
		}
		// The progress bar is optional; when there is none, only the list is refreshed.
		if (state.getProBar() != null) {
			state.getProBar().setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏所有的排序状态显示
	 * */
	public static void hideSortBtn(View[] b){
		// Hides every view in the array in turn; a null element throws NullPointerException.
		for (int i = 0; i < b.length; i++)
			b[i].setVisibility(View.GONE);
	}
}
