package net.jalvovia;

import http.useragent.CreateMenuBaseBinding;
import org.apache.http.m_2;
import org.apache.http.p_2;
import org.apache.http.r_2;

/**
 * 旧版本HTTP执行器
 *
 */
@Deprecated
public interface LegacyHttpExecutor {
    /**
     * The target is passed explicitly here, unlike HttpExecutor.execute.
     */
    r_2 executeLegacy(
            m_2 proxy,
            p_2 request_message,
            CreateMenuBaseBinding httpContext);
}
