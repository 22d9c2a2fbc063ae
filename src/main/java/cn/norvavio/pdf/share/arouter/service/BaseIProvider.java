package cn.norvavio.pdf.share.arouter.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Common base of the app's routed services: each is an ARouter provider, created once and given
 * the context through init.
 */
public interface BaseIProvider extends IProvider {
}
