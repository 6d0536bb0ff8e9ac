package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * The province, city and area lists of myarea.json. The lists are null when a key is
 * missing.
 */
public class AreaInfo {
    private ArrayList<Province> province;
    private ArrayList<City> city;
    private ArrayList<Area> area;

    public ArrayList<Province> getProvince() {
        return province;
    }

    public ArrayList<City> getCity() {
        return city;
    }

    public ArrayList<Area> getArea() {
        return area;
    }
}
