/*
 * Holds an empty inner node type; getNode returns null.
 */
package cn.norvavio.pdf.pay.commonPay.paytm.model.entity;

public class PayTmHolder {

    public class PayTmHolderNode {

    }

    public PayTmHolderNode getNode() {
        return null;
    }
}
