/*
 * Classifies payment type strings by the "credit" prefix.
 */
package cn.norvavio.pdf.pay.payment;

public class PaymentUtils {
    // 判断是否为 credit 类型
    public static boolean isCreditType(String type) {
        return type != null && type.startsWith("credit");
    }
}
