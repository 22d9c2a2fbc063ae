/*
 * Contract for objects that report an integer type code.
 */
package app.model;

public interface Typed {
  int type();
}
