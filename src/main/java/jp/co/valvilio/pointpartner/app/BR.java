package jp.co.valvilio.pointpartner.app;

/**
 * The binding variable ids the binding classes in app.databinding use.
 */
public class BR {
  public static final int _all = 0;

  public static final int card = 1;

  public static final int survey_title = 2;

  public static final int survey_response = 3;

  public static final int clickListener = 4;

  public static final int viewModel = 6;
}
