package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's mapper, which brings the mappers it depends on
 * (collectDependencies), as the data-binding compiler generates it for an application.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.sysalio.driversguide.DataBinderMapperImpl());
  }
}
