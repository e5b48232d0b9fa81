// Stand-in for AndroidPicker (cn.qqtheme.framework.entity.Province): a province with its area id and cities.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province {

    private final String areaId;
    private final String name;
    private final List<City> cities = new ArrayList<>();

    public Province(String areaId, String name) {
        this.areaId = areaId;
        this.name = name;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }

    /** The province's cities; add to it to fill it. */
    public List<City> getCities() {
        return cities;
    }
}
