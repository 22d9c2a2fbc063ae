package cloud.torranor;

import androidx.annotation.NonNull;

/**
 * 获取到云控配置之后会回调该类的接口方法
 */
public interface SuccessCallback<T> {

    /**
     * 获取到的云控配置对象
     */
    void onSuccess(@NonNull T t);
}
