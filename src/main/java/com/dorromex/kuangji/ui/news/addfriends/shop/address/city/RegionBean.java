/*
 * Holds one region from the region list reply. Its id is sent as the parent id to fetch its
 * children, and its name is what the picker shows and returns.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.address.city;

/**
 * A province, city or county.
 */
public class RegionBean {
    private String region_id;
    private String region_name;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
