package com.zaltatia.yjy.ui.entity;

import java.util.List;

/**
 * Wraps DataBean in a BaseInfo response. The data is null when the server sends none.
 */
public class JewelryClassifyInfo extends BaseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one list of ListBean, null when the key is missing.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Values are Strings unless noted here. select is set by the screens and starts false.
         */
        public static class ListBean {
            private boolean select;
            private String gcopenid;
            private String name;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public String getGcopenid() {
                return gcopenid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
