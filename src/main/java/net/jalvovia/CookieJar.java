package net.jalvovia;

import cookie.ConvertParamsBean;

/**
 * <pre>
 *
 *  保存Cookie的接口
 * </pre>
 */

public interface CookieJar {

    /**
     * Cookies can only be added through this interface; it offers no read or removal.
     */
    void addCookie(ConvertParamsBean cookie);
}
