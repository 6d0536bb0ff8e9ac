/*
 * Wraps one list of OTOList entries, which is null until setList is called.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class OTOData {

    private ArrayList<OTOList> list;


    public ArrayList<OTOList> getList() {
        return list;
    }

    
    public void setList(ArrayList<OTOList> list) {
        this.list = list;
    }

}
