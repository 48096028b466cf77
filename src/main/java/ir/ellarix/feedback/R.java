package ir.ellarix.feedback;

public final class R {

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adUnitId = 2130771969;
        public static final int cameraBearing = 2130771971;
        public static final int cameraTargetLat = 2130771972;
        public static final int cameraTargetLng = 2130771973;
        public static final int cameraTilt = 2130771974;
        public static final int cameraZoom = 2130771975;
        public static final int mapType = 2130771970;
        public static final int uiCompass = 2130771976;
        public static final int uiRotateGestures = 2130771977;
        public static final int uiScrollGestures = 2130771978;
        public static final int uiTiltGestures = 2130771979;
        public static final int uiZoomControls = 2130771980;
        public static final int uiZoomGestures = 2130771981;
        public static final int useViewLifecycle = 2130771982;
        public static final int zOrderOnTop = 2130771983;
   }

    public static final class color {
        public static final int common_action_bar_splitter = 2131165193;
        public static final int common_signin_btn_dark_text_default = 2131165184;
        public static final int common_signin_btn_dark_text_disabled = 2131165186;
        public static final int common_signin_btn_dark_text_focused = 2131165187;
        public static final int common_signin_btn_dark_text_pressed = 2131165185;
        public static final int common_signin_btn_default_background = 2131165192;
        public static final int common_signin_btn_light_text_default = 2131165188;
        public static final int common_signin_btn_light_text_disabled = 2131165190;
        public static final int common_signin_btn_light_text_focused = 2131165191;
        public static final int common_signin_btn_light_text_pressed = 2131165189;
        public static final int common_signin_btn_text_dark = 2131165251;
        public static final int common_signin_btn_text_light = 2131165252;
   }

    public static final class drawable {
        public static final int common_signin_btn_icon_dark = 2130837645;
        public static final int common_signin_btn_icon_disabled_dark = 2130837646;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837647;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837648;
        public static final int common_signin_btn_icon_disabled_light = 2130837649;
        public static final int common_signin_btn_icon_focus_dark = 2130837650;
        public static final int common_signin_btn_icon_focus_light = 2130837651;
        public static final int common_signin_btn_icon_light = 2130837652;
        public static final int common_signin_btn_icon_normal_dark = 2130837653;
        public static final int common_signin_btn_icon_normal_light = 2130837654;
        public static final int common_signin_btn_icon_pressed_dark = 2130837655;
        public static final int common_signin_btn_icon_pressed_light = 2130837656;
        public static final int common_signin_btn_text_dark = 2130837657;
        public static final int common_signin_btn_text_disabled_dark = 2130837658;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837659;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837660;
        public static final int common_signin_btn_text_disabled_light = 2130837661;
        public static final int common_signin_btn_text_focus_dark = 2130837662;
        public static final int common_signin_btn_text_focus_light = 2130837663;
        public static final int common_signin_btn_text_light = 2130837664;
        public static final int common_signin_btn_text_normal_dark = 2130837665;
        public static final int common_signin_btn_text_normal_light = 2130837666;
        public static final int common_signin_btn_text_pressed_dark = 2130837667;
        public static final int common_signin_btn_text_pressed_light = 2130837668;
        public static final int ic_launcher = 2130837679;
        public static final int ic_plusone_medium_off_client = 2130837680;
        public static final int ic_plusone_small_off_client = 2130837681;
        public static final int ic_plusone_standard_off_client = 2130837682;
        public static final int ic_plusone_tall_off_client = 2130837683;
   }

    public static final class id {
        public static final int hybrid = 2131230724;
        public static final int none = 2131230720;
        public static final int normal = 2131230721;
        public static final int satellite = 2131230722;
        public static final int terrain = 2131230723;
   }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
   }

    public static final class string {
        public static final int app_name = 2131034112;
        public static final int auth_client_needs_enabling_title = 2131034134;
        public static final int auth_client_needs_installation_title = 2131034135;
        public static final int auth_client_needs_update_title = 2131034136;
        public static final int auth_client_play_services_err_notification_msg = 2131034137;
        public static final int auth_client_requested_by_msg = 2131034138;
        public static final int auth_client_using_bad_version_title = 2131034133;
        public static final int common_google_play_services_enable_button = 2131034119;
        public static final int common_google_play_services_enable_text = 2131034118;
        public static final int common_google_play_services_enable_title = 2131034117;
        public static final int common_google_play_services_install_button = 2131034116;
        public static final int common_google_play_services_install_text_phone = 2131034114;
        public static final int common_google_play_services_install_text_tablet = 2131034115;
        public static final int common_google_play_services_install_title = 2131034113;
        public static final int common_google_play_services_invalid_account_text = 2131034125;
        public static final int common_google_play_services_invalid_account_title = 2131034124;
        public static final int common_google_play_services_network_error_text = 2131034123;
        public static final int common_google_play_services_network_error_title = 2131034122;
        public static final int common_google_play_services_unknown_issue = 2131034126;
        public static final int common_google_play_services_unsupported_date_text = 2131034129;
        public static final int common_google_play_services_unsupported_text = 2131034128;
        public static final int common_google_play_services_unsupported_title = 2131034127;
        public static final int common_google_play_services_update_button = 2131034130;
        public static final int common_google_play_services_update_text = 2131034121;
        public static final int common_google_play_services_update_title = 2131034120;
        public static final int common_signin_button_text = 2131034131;
        public static final int common_signin_button_text_long = 2131034132;
        public static final int other_apps_raw_data = 2131034139;
   }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
   }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 1;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adUnitId};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};
   }
}
