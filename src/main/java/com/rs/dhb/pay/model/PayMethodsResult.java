/*
 * Holds one payment method's type, value and amount due as strings, all empty by default, plus an
 * icon resource id.
 */
package com.rs.dhb.pay.model;

public class PayMethodsResult {
    public static class PayMethods {
        public String paytype = "";
        public String paytype_value = "";
        public String shouldPay = "";
        private int imgIcon;

        public int getImgIcon() {
            return imgIcon;
        }

        public void setImgIcon(int imgIcon) {
            this.imgIcon = imgIcon;
        }
    }
}
