/*
 * Declares a final class with no fields or methods of its own.
 */
package cn.norvavio.globalpop.invoke;

public final class EmptyPlaceholderD {

}
