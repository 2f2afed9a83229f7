package dormevia.GameCityBigcasion;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int TextColorBlack=0x7f050000;
        public static final int TextColorGray=0x7f050002;
        public static final int TextColorWhite=0x7f050001;
        public static final int ToastBgColor=0x7f050003;
        public static final int bgColor=0x7f050008;
        public static final int btnColor=0x7f050004;
        public static final int dialog_tiltle_blue=0x7f05000e;
        public static final int downLoadBackFocus=0x7f05000c;
        public static final int downLoadBackNomal=0x7f05000b;
        public static final int downLoadBackPressed=0x7f05000d;
        public static final int downLoadTextNomal=0x7f050009;
        public static final int downLoadTextPressed=0x7f05000a;
        public static final int secondbtntextColor=0x7f050006;
        public static final int textColorforCheckBox=0x7f050007;
        public static final int textColorforItemTitle=0x7f050005;
    }
    public static final class drawable {
        public static final int dialog_bg_click=0x7f020000;
        public static final int dialog_bg_normal=0x7f020001;
        public static final int dialog_button_colorlist=0x7f020002;
        public static final int dialog_button_submit=0x7f020003;
        public static final int dialog_cut_line=0x7f020004;
        public static final int dialog_split_h=0x7f020005;
        public static final int dialog_split_v=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int popup_bg=0x7f020008;
        public static final int refresh=0x7f020009;
        public static final int refresh_button=0x7f02000a;
        public static final int refresh_push=0x7f02000b;
        public static final int ssdk_auth_title_back=0x7f02000c;
        public static final int ssdk_back_arr=0x7f02000d;
        public static final int ssdk_logo=0x7f02000e;
        public static final int ssdk_title_div=0x7f02000f;
        public static final int title=0x7f020010;
        public static final int title_background=0x7f020011;
    }
    public static final class id {
        public static final int AlipayTitle=0x7f070002;
        public static final int btn_refresh=0x7f070003;
        public static final int dialog_button_group=0x7f070008;
        public static final int dialog_content_view=0x7f070007;
        public static final int dialog_divider=0x7f070005;
        public static final int dialog_message=0x7f070006;
        public static final int dialog_split_v=0x7f07000a;
        public static final int dialog_title=0x7f070004;
        public static final int left_button=0x7f070009;
        public static final int mainView=0x7f070000;
        public static final int right_button=0x7f07000b;
        public static final int webView=0x7f070001;
    }
    public static final class layout {
        public static final int alipay=0x7f030000;
        public static final int alipay_title=0x7f030001;
        public static final int dialog_alert=0x7f030002;
        public static final int main=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f040053;
        public static final int baidutieba=0x7f04003b;
        public static final int baidutieba_client_inavailable=0x7f04000d;
        public static final int bluetooth=0x7f040031;
        public static final int cancel=0x7f040047;
        public static final int cancel_install_alipay=0x7f04004e;
        public static final int cancel_install_msp=0x7f04004d;
        public static final int confirm_title=0x7f040045;
        public static final int content_description_icon=0x7f040048;
        public static final int douban=0x7f04001e;
        public static final int download=0x7f04004b;
        public static final int download_fail=0x7f04004c;
        public static final int dropbox=0x7f040028;
        public static final int email=0x7f040019;
        public static final int ensure=0x7f040046;
        public static final int evernote=0x7f040020;
        public static final int facebook=0x7f040015;
        public static final int facebookmessenger=0x7f04003a;
        public static final int flickr=0x7f040026;
        public static final int foursquare=0x7f040023;
        public static final int google_plus_client_inavailable=0x7f040004;
        public static final int googleplus=0x7f040022;
        public static final int hello=0x7f040052;
        public static final int instagram=0x7f04002a;
        public static final int instagram_client_inavailable=0x7f040007;
        public static final int install_alipay=0x7f040051;
        public static final int install_msp=0x7f040050;
        public static final int instapager_email_or_password_incorrect=0x7f040039;
        public static final int instapaper=0x7f040034;
        public static final int instapaper_email=0x7f040035;
        public static final int instapaper_login=0x7f040037;
        public static final int instapaper_logining=0x7f040038;
        public static final int instapaper_pwd=0x7f040036;
        public static final int kaixin=0x7f040018;
        public static final int kakaostory=0x7f04002f;
        public static final int kakaostory_client_inavailable=0x7f04000b;
        public static final int kakaotalk=0x7f04002e;
        public static final int kakaotalk_client_inavailable=0x7f04000a;
        public static final int laiwang=0x7f04003c;
        public static final int laiwang_client_inavailable=0x7f04000e;
        public static final int laiwangmoments=0x7f04003d;
        public static final int line=0x7f040030;
        public static final int line_client_inavailable=0x7f040009;
        public static final int linkedin=0x7f040021;
        public static final int mingdao=0x7f04002d;
        public static final int mingdao_share_content=0x7f040041;
        public static final int neteasemicroblog=0x7f04001d;
        public static final int pinterest=0x7f040025;
        public static final int pinterest_client_inavailable=0x7f040006;
        public static final int pocket=0x7f040033;
        public static final int processing=0x7f04004a;
        public static final int qq=0x7f040024;
        public static final int qq_client_inavailable=0x7f040005;
        public static final int qzone=0x7f040011;
        public static final int redo=0x7f04004f;
        public static final int refresh=0x7f040049;
        public static final int renren=0x7f040017;
        public static final int share_to_baidutieba=0x7f04003e;
        public static final int share_to_mingdao=0x7f040042;
        public static final int share_to_qq=0x7f040040;
        public static final int share_to_qzone=0x7f04003f;
        public static final int share_to_qzone_default=0x7f040043;
        public static final int shortmessage=0x7f04001a;
        public static final int sinaweibo=0x7f04000f;
        public static final int sohumicroblog=0x7f04001b;
        public static final int sohusuishenkan=0x7f04001c;
        public static final int tencentweibo=0x7f040010;
        public static final int tumblr=0x7f040027;
        public static final int twitter=0x7f040016;
        public static final int use_login_button=0x7f040044;
        public static final int vkontakte=0x7f040029;
        public static final int website=0x7f040001;
        public static final int wechat=0x7f040012;
        public static final int wechat_client_inavailable=0x7f040003;
        public static final int wechatfavorite=0x7f040014;
        public static final int wechatmoments=0x7f040013;
        public static final int weibo_oauth_regiseter=0x7f040000;
        public static final int weibo_upload_content=0x7f040002;
        public static final int whatsapp=0x7f040032;
        public static final int whatsapp_client_inavailable=0x7f04000c;
        public static final int yixin=0x7f04002b;
        public static final int yixin_client_inavailable=0x7f040008;
        public static final int yixinmoments=0x7f04002c;
        public static final int youdao=0x7f04001f;
    }
    public static final class style {
        public static final int AlertDialog=0x7f060002;
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
