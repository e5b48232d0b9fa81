/*
 * Holds one market row: a ware ID, a name, a path string and three maps keyed by field ID that
 * give display values, font colours and background colours, which the price list views look up per
 * column. It implements Parcelable, and CREATOR rebuilds instances through the Parcel constructor,
 * which reads the fields in the order writeToParcel wrote them.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * 
 * 实例：市场实体
 * 
 */
public class EntyMarket implements Parcelable {
	private String wareID;
	private String wareName;
	
	private String IPath;
	
	
	public String getIPath() {
		return IPath;
	}

	public void setIPath(String iPath) {
		IPath = iPath;
	}

	/**
	 * Maps each field ID to its raw value string; the list view formats these by column display
	 * type.
	 */
	private Map<String, String> marketMap;

	/**
	 * Maps each field ID to a text colour; the right-body drawing reads a colour for every shown
	 * field.
	 */
	private Map<String, Integer> fontColorMap;

	/**
	 * Maps each field ID to a cell background; it may be empty or lack fields, in which case the
	 * page default colour is used.
	 */
	private Map<String, Integer> bgColorMap;

	/**
	 * Leaves every field null, so the maps must be set before the row is drawn.
	 */
	public EntyMarket() {
	}

	public EntyMarket(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match readFromParcel exactly: wareID, wareName, then the market,
		// font-colour and background-colour maps, then IPath. Reordering either side misaligns every later
		// field.
		dest.writeString(wareID);
		dest.writeString(wareName);
		dest.writeMap(marketMap);
		dest.writeMap(fontColorMap);
		dest.writeMap(bgColorMap);
		dest.writeString(IPath);

	}

	public static final Parcelable.Creator<EntyMarket> CREATOR = new Parcelable.Creator<EntyMarket>() {

		@Override
		public EntyMarket createFromParcel(Parcel source) {
			return new EntyMarket(source);
		}

		@Override
		public EntyMarket[] newArray(int size) {
			return new EntyMarket[size];
		}

	};

	/**
	 * 将Parcel对象中的数据还原为EntyMarket对象
	 * 
	 * @param source
	 */
	@SuppressWarnings("unchecked")
	private void readFromParcel(Parcel source) {
		this.wareID = source.readString();
		this.wareName = source.readString();
		// readHashMap returns an unchecked map, which is why the method suppresses warnings.
		this.marketMap = source.readHashMap(Map.class.getClassLoader());
		this.fontColorMap = 
		source.readHashMap(Map.class.getClassLoader());
		this.bgColorMap = source.readHashMap(Map.class.getClassLoader());
		this.IPath = source.readString();

	}

	

	public String getWareID() {
		return wareID;
	}

	public void setWareID(String wareID) {
		this.wareID = wareID;
	}

	public String getWareName() {
		return wareName;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	public Map<String, String> getMarketMap() {
		return marketMap;
	}

	public void setMarketMap(Map<String, String> marketMap) {
		this.marketMap = marketMap;
	}

	public Map<String, Integer> getFontColorMap() {
		return fontColorMap;
	}

	public void setFontColorMap(Map<String, Integer> fontColorMap) {
		this.fontColorMap = fontColorMap;
	}

	public Map<String, Integer> getBgColorMap() {
		return bgColorMap;
	}

	public void setBgColorMap(Map<String, Integer> bgColorMap) {
		this.bgColorMap = bgColorMap;
	}

}
