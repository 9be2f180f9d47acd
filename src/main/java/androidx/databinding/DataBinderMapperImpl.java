package androidx.databinding;

/**
 * The merged mapper that the data binding compiler writes for the app: DataBindingUtil creates it
 * and asks it for every layout, and it hands on to the app's own mapper (which adds the base
 * adapters mapper as its dependency).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galvibex.android.app.DataBinderMapperImpl());
  }
}
