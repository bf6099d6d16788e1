package com.sky.xiaoxiongzuma;

public final class R {
    public static final class attr {
        public static final int adType=0x7f010004;
        public static final int backgroundColor=0x7f010000;
        public static final int refreshInterval=0x7f010003;
        public static final int testing=0x7f010002;
        public static final int textColor=0x7f010001;
    }
    public static final class drawable {
        public static final int angle=0x7f020000;
        public static final int dotted=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int kuang=0x7f020003;
        public static final int say_click_ad=0x7f020004;
        public static final int say_move=0x7f020005;
        public static final int say_onle_one=0x7f020006;
    }
    public static final class id {
        public static final int ad=0x7f050000;
        public static final int adHandler=0x7f050001;
        public static final int banner=0x7f050007;
        public static final int down_progress_bar=0x7f05000d;
        public static final int down_progress_info=0x7f05000e;
        public static final int down_title=0x7f05000c;
        public static final int event_info=0x7f05000a;
        public static final int event_title=0x7f050009;
        public static final int image=0x7f050005;
        public static final int panel_download=0x7f05000b;
        public static final int panel_event=0x7f050008;
        public static final int panel_image=0x7f050006;
        public static final int say=0x7f050002;
        public static final int widget_bg=0x7f050004;
        public static final int wv=0x7f050003;
    }
    public static final class layout {
        public static final int adveiw=0x7f030000;
        public static final int main=0x7f030001;
        public static final int wy_ad_notification=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
    public static final class styleable {
        public static final int[] com_wooboo_adlib_android_WoobooAdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_wooboo_adlib_android_WoobooAdView_adType = 4;
        public static final int com_wooboo_adlib_android_WoobooAdView_backgroundColor = 0;
        public static final int com_wooboo_adlib_android_WoobooAdView_refreshInterval = 3;
        public static final int com_wooboo_adlib_android_WoobooAdView_testing = 2;
        public static final int com_wooboo_adlib_android_WoobooAdView_textColor = 1;
    }
}
