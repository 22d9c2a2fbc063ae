/*
 * Int state codes: zero means none, plus two further adjacent constant values.
 */
package app.constants;

public class ReadStates {

    public static final int STATE_NONE = 0;
    public static final int STATE_FIRST = 38;
    public static final int STATE_SECOND = 39;
}
