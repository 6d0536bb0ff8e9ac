/*
 * Holds the response for one bank card record. BaseInfo supplies the result, data holds a
 * DataBean, and DataBean holds one BankInfoBean with the card, holder and location values. Reading
 * a value takes three steps: getData(), then getBankInfo(), then a getter. Either of the first two
 * can return null, so callers must check both before going deeper. All leaf values are read-only
 * text as sent.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Wraps DataBean in a BaseInfo response. The data is null when the server sends none.
 */
public class CashBankInfo extends BaseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * bankInfo is null when missing.
     */
    public static class DataBean {
        /**
         * The nested classes mirror the nesting of the response, data and then bankInfo. Gson
         * fills static nested classes without needing an outer instance.
         */
        private BankInfoBean bankInfo;

        public BankInfoBean getBankInfo() {
            return bankInfo;
        }

        /**
         * Every value is a String, null when the key is missing.
         */
        public static class BankInfoBean {
            private String bank_no;
            private String card_info;
            private String bank_name;
            private String type_desc;
            private String icon;
            private String name;
            private String idcard;
            private String bank_address;
            /**
             * province_id, city_id and area_id are ids kept as text, so any lookup on them
             * compares Strings, not numbers.
             */
            private String province_id;
            private String city_id;
            private String area_id;
            private String bank_id;

            public String getBank_no() {
                return bank_no;
            }

            public String getCard_info() {
                return card_info;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getType_desc() {
                return type_desc;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getIdcard() {
                return idcard;
            }

            public String getBank_address() {
                return bank_address;
            }

            public String getProvince_id() {
                return province_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getArea_id() {
                return area_id;
            }

            public String getBank_id() {
                return bank_id;
            }
        }
    }
}
