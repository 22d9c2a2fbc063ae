/*
 * Declares two shared int constants, a zero value and a limit.
 */
package app.constants2;

/**
 * Application constants
 */
public class AppConstants {
    public static final int NONE = 0x00;
    public static final int LIMIT = 0x27;
}
