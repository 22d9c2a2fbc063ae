/*
 * Declared final and has no members.
 */
package cn.norvavio.kspaybase.common;

public final class Constants {
}
