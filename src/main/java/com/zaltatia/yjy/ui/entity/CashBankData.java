package com.zaltatia.yjy.ui.entity;

import java.util.List;

/**
 * Wraps DataBean in a BaseInfo response. The data is null when the server sends none.
 */
public class CashBankData extends BaseInfo {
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
         * Values are Strings unless noted here. isselect is set by the screens and starts false.
         */
        public static class ListBean {
            private String name;
            private boolean isselect;
            private String id;

            public String getName() {
                return name;
            }

            public boolean isselect() {
                return isselect;
            }

            public void setIsselect(boolean isselect) {
                this.isselect = isselect;
            }

            public String getId() {
                return id;
            }
        }
    }
}
