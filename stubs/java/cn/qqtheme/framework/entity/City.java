// Stand-in for AndroidPicker (cn.qqtheme.framework.entity.City): a city with its area id and counties.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City {

    private final String areaId;
    private final String name;
    private final List<County> counties = new ArrayList<>();

    public City(String areaId, String name) {
        this.areaId = areaId;
        this.name = name;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }

    /** The city's counties; add to it to fill it. */
    public List<County> getCounties() {
        return counties;
    }
}
