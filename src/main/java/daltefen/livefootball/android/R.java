package daltefen.livefootball.android;

public final class R {

    public static final class anim {
        public static final int tile_ad_slide_in_anim = 2130771985;
        public static final int tile_ad_slide_out_anim = 2130771986;
    }

    public static final class attr {
        public static final int adSize = 2130903074;
        public static final int adSizes = 2130903075;
        public static final int adUnitId = 2130903076;
        public static final int buttonSize = 2130903121;
        public static final int circleCrop = 2130903129;
        public static final int colorScheme = 2130903146;
        public static final int imageAspectRatio = 2130903230;
        public static final int imageAspectRatioAdjust = 2130903231;
        public static final int scopeUris = 2130903362;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131034156;
        public static final int common_google_signin_btn_text_dark_default = 2131034157;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034158;
        public static final int common_google_signin_btn_text_dark_focused = 2131034159;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034160;
        public static final int common_google_signin_btn_text_light = 2131034161;
        public static final int common_google_signin_btn_text_light_default = 2131034162;
        public static final int common_google_signin_btn_text_light_disabled = 2131034163;
        public static final int common_google_signin_btn_text_light_focused = 2131034164;
        public static final int common_google_signin_btn_text_light_pressed = 2131034165;
        public static final int common_google_signin_btn_tint = 2131034166;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165277;
        public static final int common_google_signin_btn_icon_dark = 2131165278;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165279;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165280;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131165281;
        public static final int common_google_signin_btn_icon_disabled = 2131165282;
        public static final int common_google_signin_btn_icon_light = 2131165283;
        public static final int common_google_signin_btn_icon_light_focused = 2131165284;
        public static final int common_google_signin_btn_icon_light_normal = 2131165285;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131165286;
        public static final int common_google_signin_btn_text_dark = 2131165287;
        public static final int common_google_signin_btn_text_dark_focused = 2131165288;
        public static final int common_google_signin_btn_text_dark_normal = 2131165289;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131165290;
        public static final int common_google_signin_btn_text_disabled = 2131165291;
        public static final int common_google_signin_btn_text_light = 2131165292;
        public static final int common_google_signin_btn_text_light_focused = 2131165293;
        public static final int common_google_signin_btn_text_light_normal = 2131165294;
        public static final int common_google_signin_btn_text_light_normal_background = 2131165295;
        public static final int googleg_disabled_color_18 = 2131165315;
        public static final int googleg_standard_color_18 = 2131165316;
    }

    public static final class id {
        public static final int adjust_height = 2131230751;
        public static final int adjust_width = 2131230752;
        public static final int auto = 2131230757;
        public static final int dark = 2131230817;
        public static final int icon_only = 2131230888;
        public static final int light = 2131230900;
        public static final int none = 2131230943;
        public static final int standard = 2131231026;
        public static final int wide = 2131231074;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296263;
        public static final int tile_ad_activity_animation_time = 2131296267;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131558451;
        public static final int common_google_play_services_enable_text = 2131558452;
        public static final int common_google_play_services_enable_title = 2131558453;
        public static final int common_google_play_services_install_button = 2131558454;
        public static final int common_google_play_services_install_text = 2131558455;
        public static final int common_google_play_services_install_title = 2131558456;
        public static final int common_google_play_services_notification_ticker = 2131558457;
        public static final int common_google_play_services_unknown_issue = 2131558458;
        public static final int common_google_play_services_unsupported_text = 2131558459;
        public static final int common_google_play_services_update_button = 2131558460;
        public static final int common_google_play_services_update_text = 2131558461;
        public static final int common_google_play_services_update_title = 2131558462;
        public static final int common_google_play_services_updating_text = 2131558463;
        public static final int common_google_play_services_wear_update_text = 2131558464;
        public static final int common_open_on_phone = 2131558465;
        public static final int common_signin_button_text = 2131558466;
        public static final int common_signin_button_text_long = 2131558467;
        public static final int gcm_fallback_notification_channel_label = 2131558526;
        public static final int s1 = 2131558598;
        public static final int s2 = 2131558599;
        public static final int s3 = 2131558600;
        public static final int s4 = 2131558601;
        public static final int s5 = 2131558602;
        public static final int s6 = 2131558603;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131624297;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130903074, 2130903075, 2130903076};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130903129, 2130903230, 2130903231};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130903121, 2130903146, 2130903362};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
