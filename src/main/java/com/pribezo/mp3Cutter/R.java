package com.pribezo.mp3Cutter;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int banner=0x7f020000;
        public static final int charecter=0x7f020001;
        public static final int default_video_poster=0x7f020002;
        public static final int help_arrow_270=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int mc_icon=0x7f020005;
        public static final int mc_icon_gray=0x7f020006;
        public static final int music=0x7f020007;
        public static final int music11=0x7f020008;
        public static final int review_back=0x7f020009;
        public static final int scrollview_left=0x7f02000a;
        public static final int scrollview_right=0x7f02000b;
    }
    public static final class id {
        public static final int CommandText=0x7f080017;
        public static final int CommandTextView=0x7f080016;
        public static final int ScrollView01=0x7f080015;
        public static final int aboutButton=0x7f080020;
        public static final int about_content=0x7f080000;
        public static final int action_settings=0x7f08002c;
        public static final int addlayout=0x7f080013;
        public static final int btn_More=0x7f080010;
        public static final int btn_bitrate=0x7f08000b;
        public static final int btn_codec=0x7f08000a;
        public static final int btn_encode=0x7f08000f;
        public static final int btn_info=0x7f08000c;
        public static final int btn_input=0x7f080003;
        public static final int btn_output=0x7f080008;
        public static final int button_close=0x7f080022;
        public static final int button_review=0x7f080021;
        public static final int contactButton=0x7f08001f;
        public static final int contact_us_content=0x7f080014;
        public static final int del1=0x7f080019;
        public static final int editPath=0x7f080023;
        public static final int edtAlbum=0x7f080026;
        public static final int edtArtist=0x7f080025;
        public static final int edtTitle=0x7f080024;
        public static final int imageView1=0x7f080006;
        public static final int invokeButton=0x7f080018;
        public static final int layOllo=0x7f080002;
        public static final int layRoot=0x7f080001;
        public static final int layout_output=0x7f080007;
        public static final int layout_overlay=0x7f080012;
        public static final int license=0x7f08001b;
        public static final int main_ad_layout=0x7f080011;
        public static final int pb_convert=0x7f08000d;
        public static final int purchase=0x7f08001e;
        public static final int showFileDone=0x7f080029;
        public static final int showFileSend=0x7f08002a;
        public static final int showFileTitle1=0x7f080027;
        public static final int showFileTitle2=0x7f080028;
        public static final int showFiletextView1=0x7f08002b;
        public static final int showLastRunLogButton=0x7f08001a;
        public static final int space1=0x7f08001d;
        public static final int startDemoAct=0x7f08001c;
        public static final int tv_input_file_detail=0x7f080005;
        public static final int tv_input_file_info=0x7f080004;
        public static final int tv_output_file_info=0x7f080009;
        public static final int tv_progress=0x7f08000e;
    }
    public static final class layout {
        public static final int about_dialog=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int contact_us_dialog=0x7f030002;
        public static final int ffmpeg_demo_client2=0x7f030003;
        public static final int remoteserviceclient=0x7f030004;
        public static final int review=0x7f030005;
        public static final int row_dialog=0x7f030006;
        public static final int row_information=0x7f030007;
        public static final int show_file=0x7f030008;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int FfmpegStatus=0x7f05003a;
        public static final int RemoteProcessStatus=0x7f050039;
        public static final int aboutButton=0x7f050046;
        public static final int about_email_button=0x7f050041;
        public static final int about_email_content=0x7f050043;
        public static final int about_email_subject=0x7f050042;
        public static final int about_email_uri=0x7f050044;
        public static final int action_settings=0x7f050006;
        public static final int app_name=0x7f050001;
        public static final int bindButton=0x7f050035;
        public static final int bitrate_invalid_message=0x7f05004d;
        public static final int commandText=0x7f05003f;
        public static final int commandTextView=0x7f05003e;
        public static final int contactButton=0x7f050047;
        public static final int crash_dialog_comment_prompt=0x7f050028;
        public static final int crash_dialog_ok_toast=0x7f050029;
        public static final int crash_dialog_text=0x7f05002a;
        public static final int crash_dialog_title=0x7f05002b;
        public static final int crash_notif_text=0x7f05002c;
        public static final int crash_notif_title=0x7f05002d;
        public static final int crash_toast_text=0x7f05002e;
        public static final int dialog_error_title=0x7f05004a;
        public static final int error_decode=0x7f050021;
        public static final int error_encode=0x7f050022;
        public static final int error_general=0x7f050025;
        public static final int error_input=0x7f050020;
        public static final int error_memory=0x7f050024;
        public static final int error_no_audio=0x7f05001f;
        public static final int error_output=0x7f050023;
        public static final int error_param=0x7f05001e;
        public static final int getWorkerStatusButton=0x7f050038;
        public static final int inmobi_ad_unit=0x7f050000;
        public static final int input_file_contains_spaces_message=0x7f05004b;
        public static final int invokeButton=0x7f050037;
        public static final int license=0x7f05003b;
        public static final int loading_video=0x7f050002;
        public static final int notif_message_fail=0x7f05004f;
        public static final int notif_message_ok=0x7f05004e;
        public static final int notif_message_stopped=0x7f050051;
        public static final int notif_message_stopping=0x7f050050;
        public static final int notif_progress_desc=0x7f050053;
        public static final int notif_progress_title=0x7f050052;
        public static final int notif_start_desc=0x7f050055;
        public static final int notif_start_title=0x7f050054;
        public static final int oem_license=0x7f050049;
        public static final int output=0x7f050040;
        public static final int output_file_contains_spaces_message=0x7f05004c;
        public static final int progress_dialog_message=0x7f05005d;
        public static final int progress_dialog_title=0x7f05005c;
        public static final int purchase=0x7f050048;
        public static final int releaseButton=0x7f050036;
        public static final int s_cannot_write=0x7f050005;
        public static final int s_new_version=0x7f050003;
        public static final int s_not_supported=0x7f050004;
        public static final int select_video=0x7f050026;
        public static final int show_file_text=0x7f050058;
        public static final int show_file_title1=0x7f050056;
        public static final int show_file_title2=0x7f050057;
        public static final int show_logs=0x7f050059;
        public static final int startButton=0x7f050033;
        public static final int startDemoAct=0x7f05003c;
        public static final int stopButton=0x7f050034;
        public static final int trascoding_running_background_message=0x7f05005b;
        public static final int trascoding_running_message=0x7f05005a;
        public static final int ui_ok=0x7f050045;
        public static final int w_album=0x7f05000a;
        public static final int w_artist=0x7f05000c;
        public static final int w_cancel=0x7f050016;
        public static final int w_canceled=0x7f050017;
        public static final int w_change=0x7f050007;
        public static final int w_codec=0x7f05000e;
        public static final int w_completed=0x7f050018;
        public static final int w_convert=0x7f050008;
        public static final int w_error=0x7f05001b;
        public static final int w_failed=0x7f050019;
        public static final int w_filename=0x7f05001c;
        public static final int w_folder=0x7f05001d;
        public static final int w_info_update=0x7f050032;
        public static final int w_information=0x7f050010;
        public static final int w_more=0x7f050009;
        public static final int w_new=0x7f05000d;
        public static final int w_pause=0x7f050013;
        public static final int w_play=0x7f050014;
        public static final int w_postprocess=0x7f050031;
        public static final int w_processinig=0x7f050011;
        public static final int w_ready=0x7f050012;
        public static final int w_resume=0x7f050015;
        public static final int w_select=0x7f05000f;
        public static final int w_title=0x7f05000b;
        public static final int w_warning=0x7f05001a;
        public static final int warn_correct_input=0x7f050027;
        public static final int warn_explorer=0x7f050030;
        public static final int warn_reinstall=0x7f05002f;
        public static final int welcome_demo=0x7f05003d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int t1=0x7f060002;
        public static final int h1=0x7f060003;
        public static final int h2=0x7f060004;
    }
}
