/*
 * Two save modes, ALWAYS and LAST, with no behavior of their own.
 */
package app.save;

public enum SaveMode {
    ALWAYS,
    LAST
}
