/*
 * Answers each lookup by passing the name string and the target class to GsonUtils.fromJson,
 * keeping no registry or cache.
 */
package app.bridge;

import cn.norvavio.pdf.share.util.GsonUtils;

public class DefaultServiceLocator implements ServiceLocator{

    @Override
    public <T> T lookup(String name, Class<T> clazz) {
        return GsonUtils.fromJson(name, clazz);
    }

}
