/*
 * Holds the app's shared strings: package names of the related apps, deep-link URLs, key names,
 * the API base URL and its path segments, and analytics event names, parameter names and values.
 * There is no state beyond these fields. getPremiumType maps a deep-link string onto a
 * PremiumMemberPurchaseType by substring match, and getUrls lists those links. Some values are
 * also written out as literals elsewhere, in App's foreground listener and in both helpers here,
 * so changing a value here means changing each copy.
 */
package com.pribevex.stockscanner.app;

import android.text.TextUtils;

import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;

import java.util.ArrayList;

public class Constant
{
  /**
   * PACKAGE_PENNY equals this build's APPLICATION_ID, so comparing App.getPackage() with it is
   * true for this build and false for the others.
   */
  public static final String PACKAGE_SIGNAL = "com.pribevex.stocksalerter";
  public static final String PACKAGE_PENNY = "com.pribevex.pennystocks";
  public static final String PACKAGE_OPTION = "com.pribevex.optionsignal";
  public static final String PACKAGE_SCANNER = "com.pribevex.stockscanner";
  public static final String PACKAGE_OPTION_SCANNER = "com.pribevex.optionscanner";
  public static final String PACKAGE_CRYPTO = "com.pribevex.cryptoalerter";
  public static final String TO_SIGNAL_PAY_ACTIVITY = "to_signal_pay";
  public static final String SPECIAL_OFFER = "special_offer";
  public static final String SPECIAL_OFFER_OPTION_SIGNAL = "option_signal";
  public static final String SPECIAL_OFFER_STOCK_SIGNAL = "stock_signal";
  public static final String SPECIAL_OFFER_SIGNAL = "signal";
  public static final String SPECIAL_OFFER_CRYPTO_SIGNAL = "crypto_signal";
  /**
   * Deep links on the sampleapp scheme. The first three are repeated as literals in getPremiumType
   * and getUrls. The feedback link appears only in getUrls, so getPremiumType never maps it to a
   * premium type.
   */
  public static final String AVADAR_TRAIL_SCREENER = "sampleapp://trail_screener";
  public static final String AVADAR_TRAIL_ANALYSIS = "sampleapp://trail_analysis";
  public static final String AVADAR_TRAIL_SIGNAL = "sampleapp://trail_signal";
  public static final String AVADAR_FEEDBACK = "sampleapp://feedback";
  public static final String CRYPTO_NOTIFICATIONS = "crypto_notifications";
  public static final String OPTION_NOTIFICATIONS = "option_notifications";
  public static final String OPTION_SCREENER = "option_screener";
  public static final int URL_CODE = 200;
  public static final String BUNDLE_KEY_SOURCE = "source";
  /**
   * Key names under the SP_ prefix. Anything stored under one of these keys can be found again
   * only through the exact same string, so editing a value leaves whatever was saved under the old
   * string unreachable.
   */
  public static final String SP_GOOGLE_PLAY_STORE = "pay_sp";
  public static final String SP_APP_START_UP = "saga_app_start_up_sp";
  public static final String SP_APP_START_UP_INSTALL_TIMESTAMP = "install_timestamp";
  public static final String SP_APP_START_UP_INSTALL_ID = "install_id";
  public static final String SP_APP_START_UP_DAY_TIMESTAMP = "day_timestamp";
  public static final String SP_GOOGLE_PLAY_STORE_PURCHASE_HISTORY = "saga_pay_history_sp";
  public static final String SP_GOOGLE_PLAY_STORE_PURCHASE_HISTORY_LIST = "saga_pay_history_list";
  public static final String SP_GOOGLE_PLAY_SYNC_PURCHASE_SUCCESS = "sync_purchase_status_success";
  /**
   * One status key for each of the six premium kinds: analysis, stock signal, option signal,
   * crypto signal, screener and unknown. These are the same six kinds as the EVENT_VALUE_PREMIUM_*
   * values below.
   */
  public static final String SP_GOOGLE_PLAY_PURCHASE_STATUS_ANALYSIS = "isAnaSuccess";
  public static final String SP_GOOGLE_PLAY_PURCHASE_STATUS_STOCK_SIGNAL = "isSigSuccess";
  public static final String SP_GOOGLE_PLAY_PURCHASE_STATUS_OPTION_SIGNAL = "is_option_sig_success";
  public static final String SP_GOOGLE_PLAY_PURCHASE_STATUS_CRYPTO_SIGNAL = "is_crypto_sig_success";
  public static final String SP_GOOGLE_PLAY_PURCHASE_STATUS_SCREENER = "isScrSuccess";
  public static final String SP_GOOGLE_PLAY_PURCHASE_STATUS_UNKNOWN = "is_unknown_success";
  public static final String BASE_URL = "https://api.sample.example/";
  public static final String NOTIFICATION_LIST = "notifications";
  public static final String FILTER_FIRST_LIST = "filter";
  public static final String PREMIUN_LIST = "premium_screener";
  public static final String SEARCH_RESULT_LIST = "search";
  public static final String CHART_RESULT = "quote";
  public static final String STAT_RESULT = "stat";
  public static final String STAT_ANALYSIS = "analysis";
  /**
   * Both dataCache and isCathe are strings, not booleans: dataCache holds the text "true" and
   * isCathe the name "isCache", so they are compared as text.
   */
  public static final String dataCache = "true";
  public static final String isCathe = "isCache";
  public static final String REGISTER_URL = "register";
  public static final String CHANNEL = "Umeng";
  public static final String CLICK_BANNER_DISCOUNT_BUTTON = "banner_discount_button";
  public static final String CLICK_UPGRADE_SINGALS_SPECIAL = "upgrade_singals_special";
  public static final String CLICK_PUSH_BAR = "push_bar";
  /**
   * Event names in this block carry no cp_ prefix, unlike those further down. Editing one changes
   * the event name that is recorded from then on.
   */
  public static final String EVENT_NAME_CLICK_ADD_WATCHLIST = "click_addtowatchlist";
  public static final String EVENT_NAME_CLICK_REMOVE_WATCHLIST = "click_removewatchlist";
  public static final String EVENT_NAME_CLICK_TAB = "click_tab";
  public static final String EVENT_NAME_CHART_BACK = "chart_back";
  public static final String EVENT_NAME_RESULT_PAGE_SHOW = "resultpage_show";
  public static final String EVENT_NAME_RESULT_PAGE_BACK = "resultpage_back";
  public static final String EVENT_NAME_CLICK_VIEW_RESULT = "click_viewresult";
  public static final String EVENT_NAME_CLICK_ANALYSIS = "click_analysis";
  public static final String EVENT_NAME_CLICK_WATCHLIST = "click_watchlist";
  public static final String EVENT_NAME_CLICK_CUSTOM_VIEW_RESULT = "click_custom_viewresult";
  public static final String EVENT_NAME_CLICK_CUSTOM_SAVE = "click_custom_save";
  public static final String EVENT_NAME_CLICK_SCREENER = "click_screener";
  public static final String EVENT_NAME_CLICK_SIGNAL = "click_signal";
  public static final String EVENT_NAME_CLICK_RESEARCH = "click_research";
  public static final String EVENT_NAME_CLICK_SIGNAL_WORKING = "click_signal_working";
  public static final String EVENT_NAME_CLICK_SIGNAL_CLOSED = "click_signal_closed";
  public static final String EVENT_NAME_CLICK_SIGNAL_LONGTERM = "click_signal_longterm";


  /**
   * EVENT_NAME_CONVERSION_SOURCE_RECORD holds the same text that App passes to Analytic.onEvent on
   * every foreground transition. App writes that text as a literal rather than reading this field.
   */
  public static final String EVENT_NAME_NOTIFICATION_STATUS = "cp_notification_status";
  public static final String EVENT_NAME_CONVERSION_CONVERT_TIME_UPLOAD = "cp_conversion_convert_time_upload";
  public static final String EVENT_NAME_CONVERSION_SOURCE_RECORD = "cp_conversion_source_record";
  public static final String EVENT_NAME_CONVERSION_SOURCE_RECORD_FULL_CONTENT = "cp_conversion_source_record_full_content";
  /**
   * Values for the EVENT_PARAM_PREMIUM_TYPE parameter: one per premium kind, plus premium_unknown.
   */
  public static final String EVENT_VALUE_PREMIUM_UNKNOWN = "premium_unknown";
  public static final String EVENT_VALUE_PREMIUM_OPTION_SIGNAL = "premium_option_signal";
  public static final String EVENT_VALUE_PREMIUM_CRYPTO_SIGNAL = "premium_crypto_signal";
  public static final String EVENT_VALUE_PREMIUM_ANALYSIS = "premium_analysis";
  public static final String EVENT_VALUE_PREMIUM_SCREENER = "premium_screener";
  public static final String EVENT_VALUE_PREMIUM_SIGNAL = "premium_signal";
  public static final String EVENT_PARAM_PREMIUM_TYPE = "cp_premium_type";
  /**
   * Values for the EVENT_PARAM_SOURCE parameter, naming the screen or action that led to an event,
   * with source_unknown as the generic case.
   */
  public static final String EVENT_VALUE_SOURCE_UNKNOWN = "source_unknown";
  public static final String EVENT_VALUE_SOURCE_QUOTE_UNLOCK_VIEW = "source_quote_unlock_view";
  public static final String EVENT_VALUE_SOURCE_QUOTE_PAGE = "source_quote_page";
  public static final String EVENT_VALUE_SOURCE_QUOTE_NAVIGATION_ITEM = "source_quote_navigation_item";
  public static final String EVENT_VALUE_SOURCE_PUSH_SPECIAL_DIALOG = "source_push_special_dialog ";
  public static final String EVENT_VALUE_SOURCE_UPGRADE_SPECIAL_DIALOG = "source_upgrade_special_dialog ";
  public static final String EVENT_VALUE_SOURCE_NEW_USER_BANNER_DISCOUNT_DIALOG = "source_new_user_banner_discount_dialog";
  public static final String EVENT_VALUE_SOURCE_NEW_USER_SPECIAL_DIALOG = "source_new_user_special_dialog ";
  public static final String EVENT_VALUE_SOURCE_NEW_USER_CLICK_BANNER = "source_new_user_click_banner";
  public static final String EVENT_VALUE_SOURCE_TAB_CHANGE = "source_tab_change";
  public static final String EVENT_VALUE_SOURCE_APP_LAUNCH = "source_app_launch";
  public static final String EVENT_VALUE_SOURCE_BANNER_WEB = "source_banner_web";
  public static final String EVENT_VALUE_SOURCE_SIGNAL_LIST = "source_signal_list";
  public static final String EVENT_VALUE_SOURCE_SIDE_MENU = "source_side_menu";
  public static final String EVENT_VALUE_SOURCE_PREMIUM_SCREENER_LIST = "source_premium_screener_list";
  public static final String EVENT_VALUE_SOURCE_SCREENER_RESULT = "source_screener_result";
  public static final String EVENT_VALUE_SOURCE_SEARCH_ANALYSIS = "source_search_analysis";
  public static final String EVENT_VALUE_CLOSE = "cp_close";
  public static final String EVENT_VALUE_OPEN = "cp_open";
  /**
   * Parameter keys for purchase events. EVENT_VALUE_USD is a currency value, not a key.
   */
  public static final String EVENT_PARAM_ORDER_ID = "cp_order_id";
  public static final String EVENT_PARAM_PRODUCT_ID = "cp_product_id";
  public static final String EVENT_PARAM_PURCHASE_TOKEN = "cp_purchase_token";
  public static final String EVENT_PARAM_PRICE_TEXT = "cp_price_text";
  public static final String EVENT_PARAM_PRICE_SCALE = "cp_price_scale";
  public static final String EVENT_PARAM_CURRENCY = "cp_currency";
  public static final String EVENT_PARAM_SOURCE = "cp_source";
  public static final String EVENT_PARAM_STATUS = "cp_status";
  public static final String EVENT_VALUE_USD = "USD";
  public static final String EVENT_PARAM_COMMON_INSTALL_ID = "cp_install_id";
  public static final String EVENT_PARAM_COMMON_INSTALL_DATE = "cp_install_date";

  /**
   * The convert timestamp has three parameter keys: a common raw one, a text form and a scale
   * form.
   */
  public static final String EVENT_PARAM_COMMON_CONVERT_TIMESTAMP = "cp_convert_timestamp";
  public static final String EVENT_PARAM_CONVERT_TIMESTAMP_TEXT = "cp_convert_timestamp_text";
  public static final String EVENT_PARAM_CONVERT_TIMESTAMP_SCALE = "cp_convert_timestamp_scale";

  public static final String EVENT_PARAM_COMMON_TIMESTAMP = "cp_event_timestamp";
  public static final String EVENT_PARAM_COMMON_TIMEZONE = "cp_timezone";
  public static final String EVENT_PARAM_TOPIC = "cp_topic";
  /**
   * App's foreground listener puts its timestamp under this exact key, written as a literal.
   */
  public static final String EVENT_PARAM_CONVERSION_TIMESTAMP = "cp_conversion_timestamp";
  public static final String EVENT_PARAM_CONVERSION_RAW_DATA = "cp_conversion_raw_data";
  public static final String EVENT_PARAM_STATUS_UUID = "cp_status_uuid";
  public static final String EVENT_PARAM_EVENT_UUID = "cp_event_uuid";
  public static final String EVENT_PARAM_TRACE_ID = "cp_trace_id";

  /**
   * Push registration, subscription and topic registration each have start, success and fail
   * events. Subscribe success is split into two names by whether the subscription was a duplicate.
   */
  public static final String EVENT_NAME_REGISTER_PUSH_START = "cp_register_push_start";
  public static final String EVENT_NAME_REGISTER_PUSH_SUCCESS = "cp_register_push_success";
  public static final String EVENT_NAME_REGISTER_PUSH_FAIL = "cp_register_push_fail";
  public static final String EVENT_NAME_SUBSCRIBE_START = "cp_subscribe_start";
  public static final String EVENT_NAME_SUBSCRIBE_SUCCESS_DUPLICATE = "cp_subscribe_success_duplicate";
  public static final String EVENT_NAME_SUBSCRIBE_SUCCESS_NO_DUPLICATE = "cp_subscribe_success_no_duplicate";
  public static final String EVENT_NAME_SUBSCRIBE_FAIL = "cp_subscribe_fail";
  public static final String EVENT_NAME_METRIC_REGISTER_TOPIC_START = "cp_metric_register_topic_start";
  public static final String EVENT_NAME_METRIC_REGISTER_TOPIC_SUCCESS = "cp_metric_register_topic_success";
  public static final String EVENT_NAME_METRIC_REGISTER_TOPIC_FAIL = "cp_metric_register_topic_fail";
  /**
   * Each failure in the billing and setup path has its own cp_metric_ event name.
   * EVENT_PARAM_ERROR_CODE is the parameter key for carrying a numeric code alongside.
   */
  public static final String EVENT_NAME_METRIC_GET_SKU_DETAIL_FAIL = "cp_metric_sku_detail_fail";
  public static final String EVENT_NAME_METRIC_LAUNCH_FLOW_FAIL = "cp_metric_launch_flow_fail";
  public static final String EVENT_NAME_METRIC_PURCHASE_UNSPECIFIC_ERROR = "cp_metric_purchase_unspecific_error";
  public static final String EVENT_NAME_METRIC_READ_IO_FAIL = "cp_metric_read_io_fail";
  public static final String EVENT_NAME_METRIC_SETUP_CONNECT_FAIL = "cp_metric_setup_connect_fail";
  public static final String EVENT_NAME_METRIC_CLIENT_DISCONNECT = "cp_metric_client_disconnect";
  public static final String EVENT_NAME_METRIC_EMPTY_SKUS = "cp_metric_empty_skus";
  public static final String EVENT_NAME_METRIC_EMPTY_PREMIUM_BEAN = "cp_metric_empty_premium_bean";
  public static final String EVENT_NAME_METRIC_FILTER_SUBSCRIBE_SUCCESS = "cp_metric_subscribe_success_filter";
  public static final String EVENT_NAME_CAMPAIGN_DIALOG_SHOW = "cp_campaign_dialog_show";
  public static final String EVENT_NAME_CAMPAIGN_DIALOG_CONFIRM = "cp_campaign_dialog_confirm";
  public static final String EVENT_NAME_CAMPAIGN_DIALOG_CANCEL = "cp_campaign_dialog_cancel";
  public static final String EVENT_PARAM_ERROR_CODE = "cp_error_code";
  /**
   * These are user-property names, not event names. cp_user_convert_ts is the attribute App sets
   * through Analytic.setAttribute on each foreground transition.
   */
  public static final String EVENT_USER_PROPERTY_MEDIA_SOURCE = "media_source";
  public static final String EVENT_USER_PROPERTY_CAMPAIGN = "campaign";
  public static final String EVENT_USER_PROPERTY_USER_CONVERT_TIME = "cp_user_convert_ts";
  public static final String EVENT_USER_PROPERTY_AF_STATUS = "af_status";
  /**
   * Unlike every other field here, CLICK_DIALOG is neither final nor a string, so any code can
   * reassign it at run time. It starts at 500.
   */
  public static int CLICK_DIALOG = 500;

  public static PremiumMemberPurchaseType getPremiumType(String string) {
    if (string == null) {
      return PremiumMemberPurchaseType.UNKNOWN;
    }
    if (TextUtils.isEmpty(string)) {
      return PremiumMemberPurchaseType.UNKNOWN;
    }
    if (string.contains("sampleapp://trail_screener")) {
      return PremiumMemberPurchaseType.SCREENER;
    }
    if (string.contains("sampleapp://trail_analysis")) {
      return PremiumMemberPurchaseType.ANALYSIS;
    }
    if (string.contains("sampleapp://trail_signal")) {
      return PremiumMemberPurchaseType.STOCK_SIGNAL;
    }
    return PremiumMemberPurchaseType.UNKNOWN;
  }

  /**
   * Builds a new mutable list on each call, so callers can change it without affecting later
   * calls. It holds the four deep links in a fixed order; the last one, feedback, has no premium
   * type in getPremiumType.
   */
  public static ArrayList<String> getUrls() {
    ArrayList<String> arrayList = new ArrayList<>();
    arrayList.add("sampleapp://trail_screener");
    arrayList.add("sampleapp://trail_analysis");
    arrayList.add("sampleapp://trail_signal");
    arrayList.add("sampleapp://feedback");
    return arrayList;
  }
}
