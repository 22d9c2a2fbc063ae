package cn.norvavio.pdf.share.pelvibex.datamodel;

import cloud.torranor.PelviBexFunc;

/**
 * 自定义云控配置类
 */
@PelviBexFunc("initialization")
public final class InitializationModel extends PelviBexData {

}
