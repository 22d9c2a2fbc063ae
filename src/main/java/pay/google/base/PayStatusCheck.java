/*
 * Abstract root whose only requirement is an isValid check from subclasses.
 */
package pay.google.base;

public abstract class PayStatusCheck {

    public abstract boolean isValid();
}
