/*
 * Resolves Android data binding objects for this app's layouts. A layout resource id is first
 * translated through layoutIds into a local index from 1 to 20. The inflated root view's tag is
 * then checked against the expected "layout/<name>_0" string, and the matching binding class is
 * constructed. getLayoutId walks the other way, from tag to resource id, through
 * InnerLayoutIdLookup, while convertBrIdToString turns a bindable field id into its name through
 * InnerBrLookup. The two layout tables and the switch must be kept in step: a layout added to only
 * some of them is either not bound (null comes back) or rejected with an exception.
 */
package jp.co.valvilio.pointpartner.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AgreementActivityBindingImpl;
import app.databinding.BarcodeBindingImpl;
import app.databinding.CardItemBindingImpl;
import app.databinding.CardListItemBinding;
import app.databinding.CardManualInputBinding;
import app.databinding.DialogButtonAltBindingImpl;
import app.databinding.DialogButtonBindingImpl;
import app.databinding.ListFragmentBindingImpl;
import app.databinding.MailPermissionBinding;
import app.databinding.MainDrawerBinding;
import app.databinding.NlbCardBindingImpl;
import app.databinding.NlbLoginBindingImpl;
import app.databinding.ProgressOverlayBinding;
import app.databinding.PushErrorListItemBinding;
import app.databinding.PushHistoryBinding;
import app.databinding.PushHistoryItemBindingImpl;
import app.databinding.ServiceMessageBinding;
import app.databinding.SurveyBinding;
import app.databinding.SurveyItemBindingImpl;
import app.databinding.WebPageBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no per-instance state; all lookups go through static tables filled once in static
 * initializers, so one instance can serve any number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Keys are R.layout ids and values are local indices used only by the switch in getDataBinder;
   * the capacity of 20 matches the entries put below. Index 0 is never stored, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder treats 0 as an unknown
   * layout.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(20);
  
  static {
    layoutIds.put(R.layout.activity_card_list, 1);
    layoutIds.put(R.layout.activity_card_manual_input, 2);
    layoutIds.put(R.layout.activity_edy_tnc, 3);
    layoutIds.put(R.layout.activity_nlb_base, 4);
    layoutIds.put(R.layout.activity_nlb_login, 5);
    layoutIds.put(R.layout.activity_nlb_tnc, 6);
    layoutIds.put(R.layout.fragment_card_number_help, 7);
    layoutIds.put(R.layout.fragment_card_security_code_help, 8);
    layoutIds.put(R.layout.fragment_nlb_jalritix, 9);
    layoutIds.put(R.layout.fragment_partner_shop_webview, 10);
    layoutIds.put(R.layout.fragment_push_history, 11);
    layoutIds.put(R.layout.fragment_service_message, 12);
    layoutIds.put(R.layout.fragment_survey, 13);
    layoutIds.put(R.layout.fragment_survey_item, 14);
    layoutIds.put(R.layout.layout_card_item, 15);
    layoutIds.put(R.layout.layout_card_option_overlay, 16);
    layoutIds.put(R.layout.layout_push_err_api_item, 17);
    layoutIds.put(R.layout.layout_push_notification_item, 18);
    layoutIds.put(R.layout.nlb_barcode_fragment, 19);
    layoutIds.put(R.layout.nlb_my_card, 20);
  }
  
  /**
   * Returns a one-element list holding the data binding library's base adapters mapper, so the
   * framework can also resolve bindings and BR names defined by that library. A fresh list is
   * built on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.nlb_barcode_fragment gives 19, which selects the case that requires
    // the tag "layout/nlb_barcode_fragment_0" and returns a BarcodeBindingImpl. A layout id absent
    // from layoutIds gives 0 and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag is rejected with a RuntimeException rather
      // than bound or skipped.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with equals, so a tag of another type or any other string
      // throws IllegalArgumentException naming the layout and the tag received. Every index from 1
      // to 20 stored in layoutIds has a case, so a known layout either returns a binding or throws
      // here.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/activity_card_list_0".equals(tag)) {
            return new ListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_card_list is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_card_manual_input_0".equals(tag)) {
            return new CardManualInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_card_manual_input is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/activity_edy_tnc_0".equals(tag)) {
            return new MailPermissionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edy_tnc is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/activity_nlb_base_0".equals(tag)) {
            return new MainDrawerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nlb_base is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/activity_nlb_login_0".equals(tag)) {
            return new NlbLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nlb_login is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/activity_nlb_tnc_0".equals(tag)) {
            return new AgreementActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nlb_tnc is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/fragment_card_number_help_0".equals(tag)) {
            return new DialogButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_card_number_help is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fragment_card_security_code_help_0".equals(tag)) {
            return new DialogButtonAltBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_card_security_code_help is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fragment_nlb_jalritix_0".equals(tag)) {
            return new ProgressOverlayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nlb_jalritix is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/fragment_partner_shop_webview_0".equals(tag)) {
            return new WebPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_partner_shop_webview is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/fragment_push_history_0".equals(tag)) {
            return new PushHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_push_history is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/fragment_service_message_0".equals(tag)) {
            return new ServiceMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service_message is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/fragment_survey_0".equals(tag)) {
            return new SurveyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_survey is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/fragment_survey_item_0".equals(tag)) {
            return new SurveyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_survey_item is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/layout_card_item_0".equals(tag)) {
            return new CardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_card_item is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/layout_card_option_overlay_0".equals(tag)) {
            return new CardListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_card_option_overlay is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/layout_push_err_api_item_0".equals(tag)) {
            return new PushErrorListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_push_err_api_item is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/layout_push_notification_item_0".equals(tag)) {
            return new PushHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_push_notification_item is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/nlb_barcode_fragment_0".equals(tag)) {
            return new BarcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nlb_barcode_fragment is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/nlb_my_card_0".equals(tag)) {
            return new NlbCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nlb_my_card is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no local index in layoutIds.
    return null;
  }
  
  /**
   * Variant for layouts bound from several root views; it reads the tag from the first view only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] from being
    // read out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so after the tag check a known layout id also falls through to
      // return null. Only a known id with an untagged first view throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
  
  /**
   * Maps a root view tag back to its R.layout id; for example, "layout/nlb_my_card_0" gives
   * R.layout.nlb_my_card. A null or unknown tag gives 0, which is never a valid Android resource
   * id.
   */
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key, and unboxing that directly to int would throw a
    // NullPointerException, hence the explicit null check on the next line.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  
  /**
   * Returns the name for a BR field id, or null when the id is not one of the six registered in
   * InnerBrLookup, because SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * As a nested class, it is initialized only on first access to sKeys, so this table is built
   * only once convertBrIdToString runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.card, "card");
      sKeys.put(BR.survey_title, "survey_title");
      sKeys.put(BR.survey_response, "survey_response");
      sKeys.put(BR.clickListener, "clickListener");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * Keys are the exact tag strings checked in getDataBinder, and values are the R.layout ids. Each
   * key must match the string in the corresponding switch case for getLayoutId and getDataBinder
   * to agree. The table is public, so code outside this class can read it too.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);
    
    static {
      sKeys.put("layout/activity_card_list_0", R.layout.activity_card_list);
      sKeys.put("layout/activity_card_manual_input_0", R.layout.activity_card_manual_input);
      sKeys.put("layout/activity_edy_tnc_0", R.layout.activity_edy_tnc);
      sKeys.put("layout/activity_nlb_base_0", R.layout.activity_nlb_base);
      sKeys.put("layout/activity_nlb_login_0", R.layout.activity_nlb_login);
      sKeys.put("layout/activity_nlb_tnc_0", R.layout.activity_nlb_tnc);
      sKeys.put("layout/fragment_card_number_help_0", R.layout.fragment_card_number_help);
      sKeys.put("layout/fragment_card_security_code_help_0", R.layout.fragment_card_security_code_help);
      sKeys.put("layout/fragment_nlb_jalritix_0", R.layout.fragment_nlb_jalritix);
      sKeys.put("layout/fragment_partner_shop_webview_0", R.layout.fragment_partner_shop_webview);
      sKeys.put("layout/fragment_push_history_0", R.layout.fragment_push_history);
      sKeys.put("layout/fragment_service_message_0", R.layout.fragment_service_message);
      sKeys.put("layout/fragment_survey_0", R.layout.fragment_survey);
      sKeys.put("layout/fragment_survey_item_0", R.layout.fragment_survey_item);
      sKeys.put("layout/layout_card_item_0", R.layout.layout_card_item);
      sKeys.put("layout/layout_card_option_overlay_0", R.layout.layout_card_option_overlay);
      sKeys.put("layout/layout_push_err_api_item_0", R.layout.layout_push_err_api_item);
      sKeys.put("layout/layout_push_notification_item_0", R.layout.layout_push_notification_item);
      sKeys.put("layout/nlb_barcode_fragment_0", R.layout.nlb_barcode_fragment);
      sKeys.put("layout/nlb_my_card_0", R.layout.nlb_my_card);
    }
  }
}
