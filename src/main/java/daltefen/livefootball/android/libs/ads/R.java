package daltefen.livefootball.android.libs.ads;

public final class R {
public static final class anim {
    public static final int tile_ad_slide_in_anim = 2130771985;
    public static final int tile_ad_slide_out_anim = 2130771986;
}

public static final class attr {
    public static final int adSize = 2130903074;
    public static final int adSizes = 2130903075;
    public static final int adUnitId = 2130903076;
}

public static final class integer {
    public static final int google_play_services_version = 2131296263;
    public static final int tile_ad_activity_animation_time = 2131296267;
}

public static final class string {
    public static final int common_google_play_services_unknown_issue = 2131558458;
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
    public static final int[] AdsAttrs = new int[] { 2130903074, 2130903075, 2130903076 };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
}
}
