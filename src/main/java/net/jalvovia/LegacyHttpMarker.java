package net.jalvovia;

/**
 * 旧版本HTTP的标志
 *
 */
@Deprecated
public interface LegacyHttpMarker {

}
