package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name. It hands every lookup on to the app's own
 * mapper, whose dependencies (the base adapters and common_lib) are added by MergedDataBinderMapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.quarotec.androidp2pclientwithlt.DataBinderMapperImpl());
  }
}
