package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil loads by this name. It adds the module mappers that
 * no other mapper collects; those collect the rest.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new cn.norvavio.pdf.editor.DataBinderMapperImpl());
        addMapper(new cn.norvavio.pdf.picture.DataBinderMapperImpl());
    }
}
