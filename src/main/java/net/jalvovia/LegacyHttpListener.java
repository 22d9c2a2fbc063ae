package net.jalvovia;

/**
 * 旧版本http接口
 *
 */
@Deprecated
public interface LegacyHttpListener {


}
