// Stand-in for AndroidPicker (cn.qqtheme.framework.entity.County): a county with its area id.
package cn.qqtheme.framework.entity;

public class County {

    private final String areaId;
    private final String name;

    public County(String areaId, String name) {
        this.areaId = areaId;
        this.name = name;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }
}
