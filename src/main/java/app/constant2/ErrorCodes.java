/*
 * Defines two integer status codes: zero for success and a separate nonzero value for failure.
 */
package app.constant2;

public class ErrorCodes {
    public static final int SUCCESS = 0;

    public static final int FAILURE = 0x27;
}
