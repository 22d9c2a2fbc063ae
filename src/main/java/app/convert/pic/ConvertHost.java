package app.convert.pic;

import app.convert.ConvertSelection;

import java.util.List;

/**
 * 对PDF转图片的操作进行抽象
 * @param <T> 对应PDF文件的页码，文件路径等
 */
public interface ConvertHost<T,B extends List<T>> {

    /**
     * 数据访问统一接口
     */
    ConvertSelection getModel();

}
