package cn.norvavio.globalpop.core.dispatcher;

/**
 *
 * 弹窗调度器
 *
 */
public interface IDispatcher<T> {
}
