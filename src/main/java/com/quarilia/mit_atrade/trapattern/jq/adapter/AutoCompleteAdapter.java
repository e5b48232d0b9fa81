/*
 * Supplies the account-name dropdown for an AutoCompleteTextView. The widget calls getFilter() to
 * run ArrayFilter with the typed prefix. performFiltering then builds the match list, and
 * publishResults swaps it into mObjects, which getCount, getItem and getView read from. The saved
 * list is scanned from its last entry backwards, so the newest matches are listed first.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录账号自动补全: offers the saved accounts (the preference list named by key) that start with the
 * typed text, the most recently saved first, at most maxMatch of them.
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

	private Context mContext;
	/** 保存的账号, 最后一个为最近保存的 */
	private List<String> mOriginalValues;
	/**
	 * These are the rows currently shown. The list starts empty and is replaced by each published
	 * filter result.
	 */
	private List<String> mObjects = new ArrayList<String>();
	/**
	 * This caps how many suggestions one filter pass returns. A value of 0 or less yields no
	 * suggestions at all.
	 */
	private int maxMatch;
	private ArrayFilter mFilter;

	public AutoCompleteAdapter(Context context, List<String> list, String key, int maxMatch) {
		this.mContext = context;
		this.mOriginalValues = list;
		this.maxMatch = maxMatch;
	}

	@Override
	public int getCount() {
		// Counts the last published matches, not the saved accounts.
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates a single-line dropdown row only when no recycled view is passed in.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
		}
		((TextView) convertView).setText(mObjects.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			// The filter is created lazily on first use and then reused.
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	private class ArrayFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// A null prefix becomes "", and every string starts with "". An empty prefix therefore
			// matches every non-empty saved account.
			String strPrefix = prefix == null ? "" : prefix.toString().toLowerCase();
			List<String> newValues = new ArrayList<String>();
			// Scanning stops once maxMatch entries are collected. Example: with saved accounts
			// [a1, b2, a3], prefix "A" and maxMatch 1, the scan checks a3 first, lowercases the
			// prefix to match it, and returns just [a3].
			for (int i = mOriginalValues.size() - 1; i >= 0 && newValues.size() < maxMatch; i--) {
				String value = mOriginalValues.get(i);
				// Empty entries are skipped. Duplicates appear only once, at the position of their
				// most recent save. The match ignores case, but the entry keeps its original
				// spelling.
				if (value.length() > 0 && value.toLowerCase().startsWith(strPrefix) && !newValues.contains(value)) {
					newValues.add(value);
				}
			}
			FilterResults results = new FilterResults();
			results.values = newValues;
			results.count = newValues.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mObjects = (List<String>) results.values;
			// A non-empty result refreshes the rows. An empty one invalidates the data instead, so
			// the dropdown drops its views.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
