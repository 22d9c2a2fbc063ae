/*
 * Single-method contract for switching automatic loading on or off.
 */
package cn.norvavio.kspaybase.common;

/**
 * 自动加载接口
 */

public interface AutoLoadable {
	void setAutoLoadEnabled(boolean enabled);
}
