/*
 * Builds a three-wheel province/city/county picker. The constructor reads the area asset once into
 * an ordered nested map and fills the province wheel from its keys. updateCities and
 * updateCounties then refill the wheels to the right whenever a wheel to their left changes. The
 * three arrays mirror what each wheel shows, and the getters index them by each wheel's current
 * item.
 */
package com.quarilia.mit_atrade.commons.widget.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.third.wheelview.adapters.ArrayWheelAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区选择器: three wheels (province, city, county) filled from the asset area.txt, one line per
 * city: "省|市|区,区,...". Turning a wheel refills the wheels to its right.
 */
public class CityPicker extends LinearLayout {

	private static final String AREA_FILE = "area.txt";

	/** 省 -> (市 -> 区县) */
	private final Map<String, Map<String, String[]>> areas = new LinkedHashMap<>();
	private final WheelView provinceWheel;
	private final WheelView cityWheel;
	private final WheelView countyWheel;
	private String[] provinces = new String[0];
	private String[] cities = new String[0];
	private String[] counties = new String[0];

	public CityPicker(Context context) {
		this(context, null);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// The areas must be read before provinces is taken from their keys below. If the asset
		// cannot be read the map stays empty, and then every wheel and getter is empty too.
		readAreas(context);
		provinceWheel = addWheel(context);
		cityWheel = addWheel(context);
		countyWheel = addWheel(context);
		provinces = areas.keySet().toArray(new String[0]);
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(context, provinces));
		provinceWheel.addChangingListener((wheel, oldValue, newValue) -> updateCities());
		cityWheel.addChangingListener((wheel, oldValue, newValue) -> updateCounties());
		// Fills the city and county wheels for the first province at start.
		updateCities();
	}

	private WheelView addWheel(Context context) {
		WheelView wheel = new WheelView(context);
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private void readAreas(Context context) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open(AREA_FILE), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// For "广东省|广州市|天河区,越秀区", parts is [广东省, 广州市, 天河区,越秀区]. Lines with fewer than three
				// parts are skipped, including "a|b|", because split drops the trailing empty
				// part.
				String[] parts = line.trim().split("\\|");
				if (parts.length < 3) {
					continue;
				}
				Map<String, String[]> cityMap = areas.get(parts[0]);
				if (cityMap == null) {
					cityMap = new LinkedHashMap<>();
					areas.put(parts[0], cityMap);
				}
				// A repeated province merges its cities into one map, while a repeated
				// province/city pair replaces the earlier county list.
				cityMap.put(parts[1], parts[2].split(","));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void updateCities() {
		List<String> list = new ArrayList<>();
		if (provinces.length > 0) {
			list.addAll(areas.get(provinces[provinceWheel.getCurrentItem()]).keySet());
		}
		cities = list.toArray(new String[0]);
		cityWheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), cities));
		cityWheel.setCurrentItem(0);
		updateCounties();
	}

	private void updateCounties() {
		// Looks the county list up from both current wheels, so it must run after the city wheel
		// has been refilled.
		counties = cities.length > 0
				? areas.get(provinces[provinceWheel.getCurrentItem()]).get(cities[cityWheel.getCurrentItem()])
				: new String[0];
		countyWheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), counties));
		countyWheel.setCurrentItem(0);
	}

	public String getProvince_string() {
		return provinces.length > 0 ? provinces[provinceWheel.getCurrentItem()] : "";
	}

	public String getCityName_string() {
		return cities.length > 0 ? cities[cityWheel.getCurrentItem()] : "";
	}

	public String getCouny_string() {
		return counties.length > 0 ? counties[countyWheel.getCurrentItem()] : "";
	}

	/**
	 * 选中的地区, e.g. "广东省 广州市 天河区"
	 */
	public String getCity_string() {
		return getProvince_string() + " " + getCityName_string() + " " + getCouny_string();
	}
}
