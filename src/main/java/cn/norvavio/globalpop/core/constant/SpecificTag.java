/*
 * Lists the tags a specific dispatch can take; it has one value.
 */
package cn.norvavio.globalpop.core.constant;

public enum SpecificTag {
    RECENT_PAGE,
}
