/*
 * Interface for a receiver of Apache HTTP cookies, one at a time.
 */
package net.jalvovia;

import org.apache.http.cookie.Cookie;

/**
 * <pre>
 *
 *  保存Cookie的接口
 * </pre>
 */

public interface CookieJar {

    void addCookie(Cookie cookie);
}
