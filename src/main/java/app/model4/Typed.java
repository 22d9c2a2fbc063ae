/*
 * Contract for objects that report an int type code through getType.
 */
package app.model4;

public interface Typed {
    int getType();
}
