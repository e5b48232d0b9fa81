// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.AddressPicker): picks a province, then one of
// its cities, then one of that city's counties, each from a list dialog; a level with nothing to pick
// from ends the choice there (city or county null).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AndroidPicker, whose AddressPicker shows one popup with linked scroll wheels and reports
 * on its confirm button, this stub chains up to three list dialogs and reports as soon as the last
 * level is tapped; cancelling any of them reports nothing.
 */
public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        List<String> names = new ArrayList<>();
        for (Province p : provinces) {
            names.add(p.getName());
        }
        ask(names, (d, i) -> pickCity(provinces.get(i)));
    }

    private void pickCity(final Province province) {
        final List<City> cities = province.getCities();
        if (cities.isEmpty()) {
            done(province, null, null);
            return;
        }
        List<String> names = new ArrayList<>();
        for (City c : cities) {
            names.add(c.getName());
        }
        ask(names, (d, i) -> pickCounty(province, cities.get(i)));
    }

    private void pickCounty(final Province province, final City city) {
        final List<County> counties = city.getCounties();
        if (counties.isEmpty()) {
            done(province, city, null);
            return;
        }
        List<String> names = new ArrayList<>();
        for (County c : counties) {
            names.add(c.getName());
        }
        ask(names, (d, i) -> done(province, city, counties.get(i)));
    }

    private void ask(List<String> names, DialogInterface.OnClickListener onPick) {
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), onPick)
                .setNegativeButton("取消", null)
                .show();
    }

    private void done(Province province, City city, County county) {
        if (listener != null) {
            listener.onAddressPicked(province, city, county);
        }
    }
}
