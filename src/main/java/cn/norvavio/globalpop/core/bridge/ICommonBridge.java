/*
 * Declares one check, keyed by a string, of whether AI entry is enabled.
 */
package cn.norvavio.globalpop.core.bridge;

public interface ICommonBridge {
    boolean isAiEntryEnable(String s);
}
