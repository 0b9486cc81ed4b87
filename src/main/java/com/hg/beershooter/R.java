package com.hg.beershooter;

public final class R {
    public static final class attr {
        public static final int what=0x7f010000;
        public static final int layout=0x7f010001;
        public static final int faces=0x7f010002;
        public static final int colorscheme=0x7f010003;
    }

    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int moregames_button=0x7f020001;
        public static final int offline_ad=0x7f020002;
        public static final int settings_audio_off=0x7f020003;
        public static final int settings_audio_on=0x7f020004;
        public static final int settings_info=0x7f020005;
        public static final int settings_vibra_off=0x7f020006;
        public static final int settings_vibra_on=0x7f020007;
    }

    public static final class id {
        public static final int bt_rateme_ratelater=0x7f060004;
        public static final int bt_rateme_ratenever=0x7f060005;
        public static final int bt_rateme_ratenow=0x7f060003;
        public static final int device_menu_audio=0x7f06000d;
        public static final int device_menu_info=0x7f060010;
        public static final int device_menu_vibra_off=0x7f06000f;
        public static final int device_menu_vibra_on=0x7f06000e;
        public static final int dlc_remove_ads_buy=0x7f060007;
        public static final int dlc_remove_ads_description=0x7f060006;
        public static final int dlc_remove_ads_later=0x7f060008;
        public static final int dlc_remove_ads_never=0x7f060009;
        public static final int main_layout=0x7f06000a;
        public static final int mg_ratenow_description=0x7f060002;
        public static final int music_volume_slider=0x7f060001;
        public static final int offline_ad=0x7f06000c;
        public static final int sound_volume_slider=0x7f060000;
        public static final int surface=0x7f06000b;
    }

    public static final class layout {
        public static final int audio_dialog=0x7f030000;
        public static final int dlg_rateme=0x7f030001;
        public static final int dlg_remove_ads=0x7f030002;
        public static final int main=0x7f030003;
        public static final int main_admob=0x7f030004;
    }

    public static final class menu {
        public static final int options=0x7f050000;
    }

    public static final class string {
        public static final int T_AD_CONTINUE=0x7f040000;
        public static final int T_AD_MESSAGE=0x7f040001;
        public static final int T_AD_PURCHASE=0x7f040002;
        public static final int T_AD_WARNING=0x7f040003;
        public static final int T_INAPP_BUY=0x7f040004;
        public static final int T_INAPP_OK=0x7f040005;
        public static final int T_INAPP_THANKS=0x7f040006;
        public static final int T_INNAPP_REMOVE_ADS=0x7f040007;
        public static final int T_MORE_GAMES=0x7f040008;
        public static final int T_MORE_GAMES_ASCII=0x7f040009;
        public static final int T_RATING_HEADER=0x7f04000a;
        public static final int T_RATING_LATER=0x7f04000b;
        public static final int T_RATING_NO=0x7f04000c;
        public static final int T_RATING_TEXT=0x7f04000d;
        public static final int T_RATING_YES=0x7f04000e;
        public static final int app_name=0x7f040014;
        public static final int device_menu_audio=0x7f04001d;
        public static final int device_menu_cancel=0x7f040016;
        public static final int device_menu_confirm=0x7f040017;
        public static final int device_menu_info=0x7f040019;
        public static final int device_menu_music=0x7f04001a;
        public static final int device_menu_off=0x7f04001b;
        public static final int device_menu_on=0x7f04001c;
        public static final int device_menu_soundfx=0x7f040018;
        public static final int device_menu_vibration=0x7f04001e;
        public static final int device_menu_vibration_off=0x7f040020;
        public static final int device_menu_vibration_on=0x7f04001f;
        public static final int end=0x7f040021;
        public static final int enter_name=0x7f040022;
        public static final int help=0x7f040023;
        public static final int highscores=0x7f040024;
        public static final int info_text=0x7f040025;
        public static final int loading=0x7f040026;
        public static final int loading_highscores=0x7f040027;
        public static final int loading_highscores_failed=0x7f040028;
        public static final int local=0x7f040029;
        public static final int menu_help_scoring_events=0x7f04002b;
        public static final int menu_help_scoring_points=0x7f04002c;
        public static final int menu_help_text=0x7f04002a;
        public static final int menu_ok=0x7f04002d;
        public static final int menu_purchase=0x7f04002e;
        public static final int menu_purchase_noads=0x7f04002f;
        public static final int moregames_webview_activity_listener=0x7f04000f;
        public static final int moregames_webview_game_activity_class=0x7f040010;
        public static final int moregames_webview_game_orientation=0x7f040013;
        public static final int moregames_webview_source_orientation=0x7f040012;
        public static final int moregames_webview_url_prefix=0x7f040011;
        public static final int new_highscore=0x7f040030;
        public static final int no=0x7f040031;
        public static final int no_new_highscore=0x7f040032;
        public static final int online=0x7f040033;
        public static final int options=0x7f040034;
        public static final int player_name=0x7f040035;
        public static final int quit=0x7f040036;
        public static final int refresh=0x7f040037;
        public static final int reset=0x7f040038;
        public static final int reset_highscores=0x7f040039;
        public static final int retry=0x7f04003a;
        public static final int send_highscores=0x7f04003d;
        public static final int sending_highscores=0x7f04003b;
        public static final int sending_highscores_failed=0x7f04003c;
        public static final int start=0x7f04003e;
        public static final int version_name=0x7f040015;
        public static final int yes=0x7f04003f;
        public static final int your_score=0x7f040040;
    }

    public static final class styleable {
        public static final int[] FacebookLikeButton = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int FacebookLikeButton_colorscheme = 3;
        public static final int FacebookLikeButton_faces = 2;
        public static final int FacebookLikeButton_layout = 1;
        public static final int FacebookLikeButton_what = 0;
    };
}
