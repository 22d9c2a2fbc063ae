package cn.norvavio.pdf.pay.entity;

/**
 * The free-trial answer of the pay server: the same fields as VipStatus (trial flag, free days,
 * expiry), read where only the trial matters.
 */
public class TrialStatus extends VipStatus {
}
