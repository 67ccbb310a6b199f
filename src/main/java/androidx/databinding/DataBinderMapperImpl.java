package androidx.databinding;

/**
 * What the data-binding compiler generates for an app: DataBindingUtil loads this class by name and
 * asks it, through the app's mapper and its dependencies, for the binding of each layout.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.elbetia.monitor.DataBinderMapperImpl());
  }
}
