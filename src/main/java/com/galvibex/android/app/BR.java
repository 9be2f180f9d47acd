package com.galvibex.android.app;

/**
 * The variable ids of the data-bound layouts, as the data binding compiler writes them; the same
 * table as DataBinderMapperImpl's InnerBrLookup. The bindings' setVariable takes these ids.
 */
public class BR {
  public static final int _all = 0;

  public static final int context = 1;

  public static final int fragment = 2;

  public static final int model = 3;

  public static final int view = 4;

  public static final int viewModel = 5;
}
