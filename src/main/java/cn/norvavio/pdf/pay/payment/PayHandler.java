package cn.norvavio.pdf.pay.payment;

/**
 * 支付处理器
 */
public abstract class PayHandler {

}
