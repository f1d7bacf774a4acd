package com.talvetro.messagechannel_huawei_total;

/**
 * An auto-generated class which defines resources for easier access.
 */
public final class R {

    public static final class dimen {
        
    	/** dialog 内容部分字体大小 */
        public static final int upsdk_dialog_content_size = 0x7F0B0021;
        /** dialog 小标题字体大小 */
        public static final int upsdk_dialog_subtitle_size = 0x7F0B0022;
    }

    public static final class id {
        public static final int divider = 0x7F0C01DC;
        /** 进度条 */
        public static final int third_app_dl_progressbar = 0x7F0C01DB;
        
        /** 下载进度 */
        public static final int third_app_dl_progress_text = 0x7F0C01D8;
        public static final int third_app_warn_text = 0x7F0C01D9;
        public static final int cancel_imageview = 0x7F0C01DA;
        public static final int line1 = 0x7f0c0001;
        public static final int line3 = 0x7f0c0002;
        public static final int text = 0x7f0c000a;
        public static final int title = 0x7f0c000c;
        public static final int small_btn = 0x7f0c002f;
        public static final int name_textview = 0x7F0C01DE;
        public static final int name = 0x7F0C01E5;
        
        public static final int smallicon = 0x7f0c0030;
        public static final int status_bar_latest_event_content = 0x7f0c0031;
        public static final int right_btn = 0x7f0c0032;
        public static final int linear_icons = 0x7f0c0033;
        public static final int linear_buttons = 0x7f0c0034;
        public static final int name_layout = 0x7f0c01dd;
        
        public static final int big_pic = 0x7f0c0035;
        public static final int hms_progress_text = 0x7f0c002c;
        public static final int hms_progress_bar = 0x7f0c002d;
        public static final int download_info_progress = 0x7f0c002e;
        public static final int action = 0x7f0c002a;
        public static final int hms_message_text = 0x7f0c002b;
        public static final int icon = 0x7f0c0021;
        
        public static final int version_layout = 0x7F0C01DF;
        public static final int version_textview = 0x7F0C01E0;
        public static final int version = 0x7F0C01E6;
        public static final int size_layout = 0x7F0C01E1;
        public static final int size =0x7F0C01E7;
        public static final int appsize_textview = 0x7F0C01E2;
        public static final int content_layout = 0x7F0C01E3;
        
        public static final int content_textview = 0x7F0C01E4;
        
        
    }

    public static final class layout {
        
        public static final int upsdk_app_dl_progress_dialog = 0x7F03006F;
        public static final int upsdk_ota_update_view = 0x7F030070;
        public static final int hwpush_layout8 = 0x7f030009;
        public static final int hwpush_layout2 = 0x7f030006;
        public static final int hwpush_layout4 = 0x7f030007;
        public static final int hwpush_layout7 = 0x7f030008;
        public static final int hwpush_icons_layout = 0x7f030005;
        public static final int hwpush_buttons_layout = 0x7f030004;
        public static final int hms_download_progress = 0x7f030003;
    }

    public static final class drawable {
        public static final int upsdk_update_all_button = 0x7f020113;
        public static final int upsdk_cancel_normal = 0x7f020110;
        public static final int upsdk_cancel_pressed= 0x7f020111;
        public static final int upsdk_btn_emphasis_normal_layer = 0x7f02010f;
        /** 窗口背景 */
        public static final int upsdk_third_download_bg = 0x7F020112;
    }
    
    public static final class style {
        public static final int upsdkDlDialog = 0x7F0A0026;
    }
    
    
    public static final class string {
        public static final int hms_abort = 0x7f07001a;
        public static final int hms_abort_message = 0x7f07001b;
        public static final int hms_bindfaildlg_message = 0x7f07001c;
        public static final int hms_bindfaildlg_title = 0x7f070077;
        public static final int hms_cancel = 0x7f07001d;
        public static final int hms_check_failure = 0x7f07001e;
        public static final int hms_check_no_update = 0x7f07001f;
        public static final int hms_checking = 0x7f070020;
        public static final int hms_confirm = 0x7f070021;
        public static final int hms_download_failure = 0x7f070022;
        public static final int hms_download_no_space = 0x7f070023;
        public static final int hms_download_retry = 0x7f070024;
        public static final int hms_downloading = 0x7f070025;
        public static final int hms_downloading_loading = 0x7f070026;
        public static final int hms_downloading_new = 0x7f070027;
        public static final int hms_gamebox_name = 0x7f070028;
        public static final int hms_install = 0x7f070029;
        public static final int hms_install_message = 0x7f07002a;
        public static final int hms_push_channel = 0x7f07002b;
        public static final int hms_retry = 0x7f07002c;
        public static final int hms_update = 0x7f07002d;
        public static final int hms_update_message_new = 0x7f07002f;
        public static final int hms_update_title = 0x7f070030;

        /** 取消下载 */
        public static final int third_app_dl_cancel_download_prompt_ex = 0x7F070032;
        public static final int third_app_dl_install_failed = 0x7F070033;
        /** 确定取消下载 */
        public static final int third_app_dl_sure_cancel_download = 0x7F070034;
        public static final int upsdk_app_dl_installing = 0x7F070035;
        public static final int upsdk_app_download_info_new = 0x7F070036;
        public static final int upsdk_app_size = 0x7F070037;
        public static final int upsdk_app_version = 0x7F070038;
        public static final int upsdk_cancel = 0x7F070039;
        public static final int upsdk_checking_update_prompt = 0x7F07003A;
        public static final int upsdk_choice_update = 0x7F07003B;
        public static final int upsdk_detail = 0x7F07003C;
        public static final int upsdk_install = 0x7F07003D;
        public static final int upsdk_ota_app_name = 0x7F07003E;
        public static final int upsdk_ota_cancel = 0x7F07003F;
        public static final int upsdk_ota_force_cancel_new = 0x7F070040;
        public static final int upsdk_ota_notify_updatebtn = 0x7F070041;
        public static final int upsdk_ota_title = 0x7F070042;

        public static final int upsdk_update_check_no_new_version = 0x7F070043;
        public static final int upsdk_updating = 0x7F070044;
        public static final int hms_update_message = 0x7f07002e;
        public static final int no_available_network_prompt_toast = 0x7f070031;
        public static final int app_name = 0x7f07004f;
    	
    	public static final int connect_server_fail_prompt_toast = 0x7f070018;
        public static final int getting_message_fail_prompt_toast = 0x7f070019;
    }

    public static final class color {
        /** 常用颜色定义 */
        public static final int upsdk_black = 0x7f08008e;
        public static final int upsdk_white = 0x7f080092;

        public static final int upsdk_category_button_select_pressed = 0x7f080090;
        public static final int upsdk_category_button_select_stroke = 0x7f080091;

        public static final int upsdk_blue_text_007dff = 0x7F08008F;
    }
    
}
