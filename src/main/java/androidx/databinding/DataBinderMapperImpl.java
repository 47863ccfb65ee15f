package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, in the form the data binding compiler generates: it merges the
 * app's mapper, which brings in the base adapters' mapper as its dependency. The app's mapper is
 * named by its package, so it is loaded on the first lookup.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("jp.co.valvilio.pointpartner.app");
  }
}
