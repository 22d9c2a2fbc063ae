/*
 * Reply wrapper whose "data" object becomes a PurchaseData: an int date and id, plus payment,
 * product id, purchase token and an id string read from "wpsid". PurchaseData implements
 * CacheModel, so it can be passed wherever that interface is expected.
 */
package cn.norvavio.pdf.pay.entity;

import config.BaseResponse;
import app.highlight.CacheModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private PurchaseData data;

    public PurchaseData getData() {
        return data;
    }

    public void setData(PurchaseData data) {
        this.data = data;
    }

    public static class PurchaseData implements CacheModel {

        /**
         * date is an int, so a value past Integer.MAX_VALUE fails to parse, and a missing key
         * leaves 0.
         */
        @SerializedName("date")
        @Expose
        private int date;
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("payment")
        @Expose
        private String payment;
        /**
         * These keys are camelCase ("productId", "purchaseToken"), unlike the snake_case keys
         * elsewhere; the annotation strings must match the server's spelling exactly.
         */
        @SerializedName("productId")
        @Expose
        private String productId;
        @SerializedName("purchaseToken")
        @Expose
        private String purchaseToken;
        /**
         * JSON "wpsid" fills the field wpsId, whose accessors are spelled getWpsid and setWpsid.
         */
        @SerializedName("wpsid")
        @Expose
        private String wpsId;

        public int getDate() {
            return date;
        }

        public int getId() {
            return id;
        }

        public String getPayment() {
            return payment;
        }

        public String getProductId() {
            return productId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public String getWpsid() {
            return wpsId;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }

        public void setWpsid(String wpsId) {
            this.wpsId = wpsId;
        }
    }
}
