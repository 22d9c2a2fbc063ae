/*
 * An empty final class; it declares no fields or methods.
 */
package cn.norvavio.moffice;

public final class SafPlaceholder {

}
