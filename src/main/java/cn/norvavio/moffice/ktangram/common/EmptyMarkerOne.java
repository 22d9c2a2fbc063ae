/*
 * Declares a final class with no fields or methods.
 */
package cn.norvavio.moffice.ktangram.common;

public final class EmptyMarkerOne {
}
