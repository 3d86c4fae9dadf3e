/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework.entity.County), which no registry serves: one
 * named area of the address data.
 */
package cn.qqtheme.framework.entity;

public class County {
    private final String areaName;

    public County(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
