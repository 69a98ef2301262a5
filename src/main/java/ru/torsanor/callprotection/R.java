package ru.torsanor.callprotection;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int com_google_android_gms_fonts_certs = 2130903040;
    public static int com_google_android_gms_fonts_certs_dev = 2130903041;
    public static int com_google_android_gms_fonts_certs_prod = 2130903042;
    public static int preloaded_fonts = 2130903043;
  }

  public static final class attr {
    private attr() {}

    public static int caption = 2130968735;
    public static int checked = 2130968760;
    public static int enabled = 2130969005;
    public static int icon = 2130969142;
    public static int link = 2130969292;
    public static int title = 2130969772;
  }

  public static final class bool {
    private bool() {}

    public static int mcc_support = 2131034114;
  }

  public static final class color {
    private color() {}

    public static int accent = 2131099673;
    public static int background_primary = 2131099682;
    public static int background_secondary = 2131099683;
    public static int background_tertiary = 2131099684;
    public static int black = 2131099685;
    public static int disabled = 2131099742;
    public static int enabled = 2131099743;
    public static int foreground_primary = 2131099748;
    public static int foreground_secondary = 2131099749;
    public static int foreground_tertiary = 2131099750;
    public static int gray_400 = 2131099751;
    public static int gray_600 = 2131099752;
    public static int ic_launcher_background = 2131099755;
    public static int light_blue_400 = 2131099756;
    public static int light_blue_600 = 2131099757;
    public static int primary = 2131100385;
    public static int secondary_dark = 2131100396;
    public static int secondary_light = 2131100397;
    public static int white = 2131100410;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 2131165265;
    public static int activity_vertical_margin = 2131165266;
    public static int edit_text_max_width = 2131165330;
    public static int list_item_spacing = 2131165344;
    public static int list_item_spacing_half = 2131165345;
  }

  public static final class drawable {
    private drawable() {}

    public static int alert_dialog_background = 2131230840;
    public static int bottom_sheet_behavior_background = 2131230843;
    public static int bottom_sheet_behavior_strip = 2131230844;
    public static int footnote_background = 2131230858;
    public static int ic_call_protection_black_24dp = 2131230866;
    public static int ic_home_black_24dp = 2131230869;
    public static int ic_info_black_24dp = 2131230870;
    public static int ic_launcher_background = 2131230872;
    public static int ic_launcher_foreground = 2131230873;
    public static int ic_lock_black_24dp = 2131230874;
    public static int ic_person_add_black_24dp = 2131230882;
    public static int ic_settings_black_24dp = 2131230884;
  }

  public static final class font {
    private font() {}

    public static int exo_2 = 2131296256;
    public static int exo_2_bold = 2131296257;
    public static int exo_2_extralight = 2131296258;
    public static int exo_2_light = 2131296259;
    public static int exo_2_medium = 2131296260;
    public static int exo_2_semibold = 2131296261;
    public static int exo_2_thin = 2131296262;
  }

  public static final class id {
    private id() {}

    public static int acceptSMSCostWarningButton = 2131361807;
    public static int addToContactsButtonEnabledCustomSwitch = 2131361865;
    public static int betweenSpace = 2131361888;
    public static int captionTextView = 2131361900;
    public static int container = 2131361923;
    public static int defaultApplicationBottomSheetBehavior = 2131361940;
    public static int enableProtectionCustomSwitch = 2131361975;
    public static int feedbackCustomButton = 2131361985;
    public static int grantPermissionsButton = 2131362005;
    public static int iconImageView = 2131362019;
    public static int linkContainer = 2131362043;
    public static int linkTextView = 2131362044;
    public static int mobile_navigation = 2131362079;
    public static int nav_host_fragment_activity_main = 2131362112;
    public static int nav_view = 2131362114;
    public static int navigation_home = 2131362122;
    public static int navigation_permissions = 2131362123;
    public static int navigation_settings = 2131362124;
    public static int openDefaultApplicationSettingsButton = 2131362139;
    public static int openDefaultApplicationsSettingsCustomButton = 2131362140;
    public static int openPrivacyPolicyCustomButton = 2131362141;
    public static int optionalPermissionsContainer = 2131362156;
    public static int permissionsBottomSheetBehavior = 2131362171;
    public static int postNotificationsEnabledCustomSwitch = 2131362175;
    public static int postNotificationsPermissionCustomButton = 2131362176;
    public static int readContactsPermissionCustomButton = 2131362182;
    public static int readPhoneStatePermissionCustomButton = 2131362183;
    public static int regionalRestrictionsCustomFootnote = 2131362185;
    public static int requiredPermissionsContainer = 2131362187;
    public static int saveSMSMessageTextButton = 2131362196;
    public static int sendSMSEnabledCustomSwitch = 2131362220;
    public static int sendSMSPermissionCustomButton = 2131362221;
    public static int settings = 2131362222;
    public static int smsCountryConstraintEnabledCustomSwitch = 2131362235;
    public static int smsLimitEnabledCustomSwitch = 2131362236;
    public static int smsMessageLength = 2131362237;
    public static int smsMessageTextCustomButton = 2131362238;
    public static int smsMessageTextEditText = 2131362239;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 2131558428;
    public static int fragment_home = 2131558445;
    public static int fragment_settings = 2131558446;
    public static int layout_sms_cost_warning = 2131558449;
    public static int layout_sms_edit = 2131558450;
    public static int layout_strip = 2131558451;
    public static int view_custom_footnote = 2131558522;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_nav_menu = 2131689472;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131755008;
    public static int ic_launcher_background = 2131755009;
    public static int ic_launcher_foreground = 2131755010;
    public static int ic_launcher_round = 2131755011;
  }

  public static final class navigation {
    private navigation() {}

    public static int mobile_navigation = 2131820544;
  }

  public static final class string {
    private string() {}

    public static int accept_button = 2131951643;
    public static int app_name = 2131951645;
    public static int block_message_settings = 2131951647;
    public static int caller_id_and_spam_app_permission_caption_1 = 2131951661;
    public static int caller_id_and_spam_app_permission_caption_2 = 2131951662;
    public static int caller_id_and_spam_app_permission_title = 2131951663;
    public static int caller_id_and_spam_app_setting_caption = 2131951664;
    public static int caller_id_and_spam_app_setting_title = 2131951665;
    public static int contacts_permission_caption = 2131951670;
    public static int contacts_permission_title = 2131951671;
    public static int create_contact_notification_button = 2131951672;
    public static int create_contact_setting_caption = 2131951673;
    public static int create_contact_setting_title = 2131951674;
    public static int enable_protection_caption = 2131951676;
    public static int enable_protection_title = 2131951677;
    public static int feedback_setting_caption = 2131951683;
    public static int feedback_setting_title = 2131951684;
    public static int feedback_url = 2131951685;
    public static int grant_permissions = 2131951686;
    public static int learn_more = 2131951690;
    public static int message_text_setting_caption = 2131951729;
    public static int message_text_setting_title = 2131951730;
    public static int need_permissions = 2131951795;
    public static int notifications_permission_caption = 2131951796;
    public static int notifications_permission_title = 2131951797;
    public static int notifications_settings = 2131951798;
    public static int open_settings = 2131951799;
    public static int optional_permissions = 2131951800;
    public static int other_settings = 2131951801;
    public static int phone_permission_caption = 2131951807;
    public static int phone_permission_title = 2131951808;
    public static int privacy_policy_setting_caption = 2131951809;
    public static int privacy_policy_setting_title = 2131951810;
    public static int privacy_policy_url = 2131951811;
    public static int quantitative_restriction_setting_caption = 2131951812;
    public static int quantitative_restriction_setting_title = 2131951813;
    public static int receive_notifications_setting_caption = 2131951814;
    public static int receive_notifications_setting_title = 2131951815;
    public static int regional_restriction_setting_caption = 2131951816;
    public static int regional_restriction_setting_title = 2131951817;
    public static int regional_restrictions_caption = 2131951818;
    public static int regional_restrictions_url = 2131951819;
    public static int reject_call_notification_channel_name = 2131951820;
    public static int reject_call_notification_title = 2131951821;
    public static int required_permissions = 2131951822;
    public static int save_button = 2131951823;
    public static int send_message_denial_of_responsibility_caption_1 = 2131951828;
    public static int send_message_denial_of_responsibility_caption_2 = 2131951829;
    public static int send_message_denial_of_responsibility_caption_3 = 2131951830;
    public static int send_message_denial_of_responsibility_title = 2131951831;
    public static int send_message_setting_caption = 2131951832;
    public static int send_message_setting_title = 2131951833;
    public static int sms_message_text = 2131951836;
    public static int sms_permission_caption = 2131951837;
    public static int sms_permission_title = 2131951838;
    public static int system_settings = 2131951840;
    public static int title_home = 2131951841;
    public static int title_permissions = 2131951842;
    public static int title_settings = 2131951843;
  }

  public static final class style {
    private style() {}

    public static int ActionBarTitleText = 2132017152;
    public static int AlertDialog = 2132017153;
    public static int BottomNavigationView = 2132017441;
    public static int BottomNavigationView_ItemTextAppearanceActive = 2132017442;
    public static int BottomNavigationView_ItemTextAppearanceInactive = 2132017443;
    public static int Button = 2132017444;
    public static int Caption = 2132017445;
    public static int EditText = 2132017449;
    public static int Large = 2132017450;
    public static int SMSLength = 2132017502;
    public static int Subtitle = 2132017565;
    public static int Theme_CallProtection = 2132017713;
    public static int Title = 2132017908;
    public static int Widget_Styled_ActionBar = 2132018284;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] CustomButton = {
      2130968735,
      2130969005,
      2130969772
    };
    public static int CustomButton_caption = 0;
    public static int CustomButton_enabled = 1;
    public static int CustomButton_title = 2;
    public static int[] CustomFootnote = {
      2130968735,
      2130969142,
      2130969292
    };
    public static int CustomFootnote_caption = 0;
    public static int CustomFootnote_icon = 1;
    public static int CustomFootnote_link = 2;
    public static int[] CustomSwitch = {
      2130968735,
      2130968760,
      2130969005,
      2130969772
    };
    public static int CustomSwitch_caption = 0;
    public static int CustomSwitch_checked = 1;
    public static int CustomSwitch_enabled = 2;
    public static int CustomSwitch_title = 3;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132148224;
    public static int data_extraction_rules = 2132148225;
  }
}
