package com.quarilia.mit_atrade.commons;

import android.app.Activity;
import android.os.AsyncTask;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.quarilia.mit_atrade.register.bean.MO1000RespData;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器数据初始化：把 MO1000 返回的地区树（省 - 市 - 区县）转成 AddressPicker 用的
 * Province / City / County，每一级都带上 AREAID。
 */
public class AddressInitTask extends AsyncTask<Void, Void, ArrayList<Province>> {

    public interface InitCallback {
        void onDataInitFailure();

        void onDataInitSuccess(ArrayList<Province> provinces);
    }

    private Activity activity;
    private List<MO1000RespData> areaList;
    private InitCallback callback;

    public AddressInitTask(Activity activity, List<MO1000RespData> areaList, InitCallback callback) {
        this.activity = activity;
        this.areaList = areaList;
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(Void... voids) {
        ArrayList<Province> provinces = new ArrayList<>();
        for (MO1000RespData area : areaList) {
            Province province = new Province(area.getAREAID(), area.getAREANAME());
            if (area.getSUBS() != null) {
                for (MO1000RespData.MO1000NextRespData next : area.getSUBS()) {
                    City city = new City(next.getAREAID(), next.getAREANAME());
                    if (next.getSUBS() != null) {
                        for (MO1000RespData.MO1000LastNextRespData last : next.getSUBS()) {
                            city.getCounties().add(new County(last.getAREAID(), last.getAREANAME()));
                        }
                    }
                    province.getCities().add(city);
                }
            }
            provinces.add(province);
        }
        return provinces;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        super.onPostExecute(provinces);
        if (activity.isFinishing()) {
            return;
        }
        if (provinces.size() > 0) {
            callback.onDataInitSuccess(provinces);
        } else {
            callback.onDataInitFailure();
        }
    }
}
