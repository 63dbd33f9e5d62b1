/*
 * Holds named int values as public static fields of a class that cannot be instantiated. Each
 * value rises with declaration order, from 2131361854 up to 2131365221, and the order follows the
 * names alphabetically. Because the fields are not final, they aren't compile-time constants: they
 * can't appear as case labels, and any code may overwrite one, which changes what every later
 * reader sees.
 */
package com.melsanor.component.homepage;

/** @noinspection all*/
public final class R$id {
  /**
   * Lowest value here, 2131361854; the next field is far above it, at 2131361995.
   */
  public static int accountTextView = 2131361854;

  public static int bannerImageView = 2131361995;

  public static int bannerIndicator = 2131361996;

  public static int bannerTitleView = 2131361998;

  public static int bannerView = 2131361999;

  public static int bottom_parent = 2131362031;

  public static int cardLayout = 2131362106;

  public static int entryLayout = 2131362356;

  public static int failureViewStub = 2131362483;

  public static int fl_body = 2131362507;

  public static int fl_content = 2131362512;

  public static int headerView = 2131362635;

  /**
   * homepage_banner_indicator_wrapper through homepage_recommend_detail_info take six consecutive
   * values, 2131362655 to 2131362660.
   */
  public static int homepage_banner_indicator_wrapper = 2131362655;

  public static int homepage_indicator_root = 2131362656;

  public static int homepage_indicator_selector = 2131362657;

  public static int homepage_info_type_tag = 2131362658;

  public static int homepage_program_statics = 2131362659;

  public static int homepage_recommend_detail_info = 2131362660;

  public static int innerLayout = 2131362733;

  public static int itemLayout = 2131362750;

  public static int itemRootView = 2131362751;

  public static int iv_enterprise_logo = 2131362820;

  /**
   * iv_header_action through iv_header_sort are consecutive, 2131362841 to 2131362844.
   */
  public static int iv_header_action = 2131362841;

  public static int iv_header_more = 2131362842;

  public static int iv_header_scan = 2131362843;

  public static int iv_header_sort = 2131362844;

  /**
   * Has the same value as iv_more in the mitaren R$id. iv_photo, tabs, tv_title and
   * viewPager match the same way.
   */
  public static int iv_more = 2131362874;

  public static int iv_photo = 2131362892;

  public static int iv_tab_icon = 2131362938;

  public static int iv_url = 2131362953;

  public static int iv_user_notify_close = 2131362954;

  public static int layout_card = 2131363005;

  public static int layout_statistics = 2131363009;

  public static int learnTextButton = 2131363012;

  public static int ll_bottom = 2131363104;

  public static int main_layout = 2131363370;

  public static int nameTextView = 2131363514;

  public static int outerLayout = 2131363577;

  /**
   * progress, progressBar and progressTextView sit next to each other at 2131363715, 2131363716
   * and 2131363717.
   */
  public static int progress = 2131363715;

  public static int progressBar = 2131363716;

  public static int progressTextView = 2131363717;

  public static int recyclerView = 2131363758;

  public static int refreshLayout = 2131363761;

  public static int rl_tab = 2131363914;

  public static int rootLinearLayout = 2131363931;

  public static int rootView = 2131363932;

  public static int searchView = 2131363987;

  public static int statisticsTextView = 2131364090;

  /**
   * tabContainer and tabLayout are 2131364151 and 2131364152; 2131364153 and 2131364154 are
   * skipped before tabViewStub at 2131364155.
   */
  public static int tabContainer = 2131364151;

  public static int tabLayout = 2131364152;

  public static int tabViewStub = 2131364155;

  public static int tabs = 2131364156;

  public static int taskRecyclerView = 2131364176;

  public static int timeTextView = 2131364211;

  public static int tips_container = 2131364234;

  /**
   * 2131364237 is skipped after this field; titleLayout through titleView then run consecutively,
   * 2131364238 to 2131364241.
   */
  public static int titleActionView = 2131364236;

  public static int titleLayout = 2131364238;

  public static int titleLayoutContent = 2131364239;

  public static int titleTextView = 2131364240;

  public static int titleView = 2131364241;

  public static int tv_account = 2131364294;

  public static int tv_angle = 2131364329;

  public static int tv_content = 2131364414;

  public static int tv_content_arrow = 2131364418;

  public static int tv_learning_progress = 2131364647;

  public static int tv_link = 2131364677;

  public static int tv_name = 2131364725;

  public static int tv_point = 2131364796;

  public static int tv_progress = 2131364808;

  public static int tv_recommended_reason = 2131364840;

  public static int tv_resource_size = 2131364868;

  public static int tv_statistics = 2131364957;

  public static int tv_study = 2131364964;

  public static int tv_study_program = 2131364967;

  public static int tv_tab_red_dot = 2131365002;

  public static int tv_tab_text = 2131365003;

  /**
   * tv_tag and tv_tag_2 are adjacent, 2131365005 and 2131365006, so a mix-up between them still
   * compiles and reads a neighbouring value.
   */
  public static int tv_tag = 2131365005;

  public static int tv_tag_2 = 2131365006;

  public static int tv_tag_udemy = 2131365010;

  public static int tv_time = 2131365023;

  public static int tv_title = 2131365032;

  public static int tv_user_notify_desc = 2131365078;

  public static int twoPhotoLayout = 2131365106;

  public static int typeSecondView = 2131365108;

  public static int typeTextView = 2131365109;

  public static int v_line = 2131365168;

  public static int v_play = 2131365174;

  public static int v_split = 2131365184;

  public static int v_url_cover = 2131365205;

  /**
   * Highest value in this table.
   */
  public static int viewPager = 2131365221;

  /**
   * Private so that the class only serves as a holder of static fields.
   */
  private R$id() {
  }
}
