package com.elbetia.monitor;

/**
 * Ids of the bindings' variables, as the compiler would generate them; the numbers are those the
 * bindings pass to notifyPropertyChanged and setVariable.
 */
public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int viewModel = 2;

  public static final int user = 3;

  public static final int listViewModel = 4;
}
