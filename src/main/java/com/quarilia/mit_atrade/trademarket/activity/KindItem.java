package com.quarilia.mit_atrade.trademarket.activity;

/**
 * 品种规格: one ware (spec) of a kind, from a BD2120 row. The specs of a kind are kept in order
 * (min, mid, max) under its KINDID.
 */
public class KindItem {
	/** 规格数量 (POINT) */
	private float POINT;
	private String WAREID;
	/** 单位 (UNITNA) */
	private String unit;

	public float getPOINT() {
		return POINT;
	}

	public void setPOINT(float POINT) {
		this.POINT = POINT;
	}

	public String getWAREID() {
		return WAREID;
	}

	public void setWAREID(String WAREID) {
		this.WAREID = WAREID;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
