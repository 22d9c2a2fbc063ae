/*
 * Maps two numeric login type codes to report names and every other code to "other".
 */
package login.report;

public class LoginTypeMapper {
  public static String typeName(int type) {
    if (type == 10002) {
      return "center";
    }
    if (type == 10010) {
      return "subscription";
    }
    return "other";
  }
}
