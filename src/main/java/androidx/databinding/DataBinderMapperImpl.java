package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil loads by this name: the app module's mapper and the
 * modules' own, each loaded by name when first needed and left out when the build lacks it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper("com.ixveno.pdf.editor");
        addMapper("cn.norvavio.pdf.editor");
        addMapper("cn.norvavio.pdf.editor.business");
        addMapper("cn.norvavio.pdf.picture");
        addMapper("cn.norvavio.pdf.converter.library");
        addMapper("cn.norvavio.pdf.document");
        addMapper("cn.norvavio.pdf.viewer");
        addMapper("cn.norvavio.pdf.user");
        addMapper("cn.norvavio.pdf.font");
        addMapper("cn.norvavio.pdf.scanner");
        addMapper("cn.norvavio.pdf.pay");
        addMapper("cn.norvavio.pdf.login");
        addMapper("cn.norvavio.pdf.logic");
        addMapper("cn.norvavio.pdf.cloud");
        addMapper("cn.norvavio.pdf.share");
        addMapper("cn.norvavio.business.editor");
        addMapper("cn.norvavio.business");
    }
}
