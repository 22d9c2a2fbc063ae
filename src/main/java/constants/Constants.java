/*
 * Default limit value shared as a constant across the program.
 */
package constants;

public class Constants {

    public static final int DEFAULT_LIMIT = 40;

}
