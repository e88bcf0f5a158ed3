package com.tencent.rtmp.liteavsdk;

public final class R {
    private R() {}

    public static final class id {
        private id(){}

        public static final int none = 2131299695;
        public static final int fill = 2131297659;
        public static final int surface_view = 2131301062;
    }

    public static final class string {
        private string(){}

        public static final int N_A = 2131820545;
        public static final int TrackType_audio = 2131820546;
        public static final int TrackType_metadata = 2131820547;
        public static final int TrackType_subtitle = 2131820548;
        public static final int TrackType_timedtext = 2131820549;
        public static final int TrackType_unknown = 2131820550;
        public static final int TrackType_video = 2131820551;
        public static final int VideoView_ar_16_9_fit_parent = 2131820566;
        public static final int VideoView_ar_4_3_fit_parent = 2131820567;
        public static final int VideoView_ar_aspect_fill_parent = 2131820568;
        public static final int VideoView_ar_aspect_fit_parent = 2131820569;
        public static final int VideoView_ar_aspect_wrap_content = 2131820570;
        public static final int VideoView_ar_match_parent = 2131820571;
        public static final int VideoView_error_button = 2131820572;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131820573;
        public static final int VideoView_error_text_unknown = 2131820574;
        public static final int VideoView_player_AndroidMediaPlayer = 2131820575;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131820576;
        public static final int VideoView_player_IjkMediaPlayer = 2131820577;
        public static final int VideoView_player_none = 2131820578;
        public static final int VideoView_render_none = 2131820579;
        public static final int VideoView_render_surface_view = 2131820580;
        public static final int VideoView_render_texture_view = 2131820581;
        public static final int a_cache = 2131820582;
        public static final int app_name = 2131820659;
        public static final int bit_rate = 2131820713;
        public static final int close = 2131820796;
        public static final int exit = 2131821141;
        public static final int fps = 2131821165;
        public static final int ijkplayer_dummy = 2131821341;
        public static final int load_cost = 2131821432;
        public static final int media_information = 2131821490;
        public static final int mi__selected_audio_track = 2131821491;
        public static final int mi__selected_subtitle_track = 2131821492;
        public static final int mi__selected_video_track = 2131821493;
        public static final int mi_bit_rate = 2131821494;
        public static final int mi_channels = 2131821495;
        public static final int mi_codec = 2131821496;
        public static final int mi_frame_rate = 2131821497;
        public static final int mi_language = 2131821498;
        public static final int mi_length = 2131821499;
        public static final int mi_media = 2131821500;
        public static final int mi_pixel_format = 2131821501;
        public static final int mi_player = 2131821502;
        public static final int mi_profile_level = 2131821503;
        public static final int mi_resolution = 2131821504;
        public static final int mi_sample_rate = 2131821505;
        public static final int mi_stream_fmt1 = 2131821506;
        public static final int mi_type = 2131821507;
        public static final int recent = 2131821914;
        public static final int sample = 2131821932;
        public static final int seek_cost = 2131821960;
        public static final int seek_load_cost = 2131821961;
        public static final int settings = 2131821999;
        public static final int show_info = 2131822072;
        public static final int tcp_speed = 2131822322;
        public static final int toggle_player = 2131822354;
        public static final int toggle_ratio = 2131822355;
        public static final int toggle_render = 2131822356;
        public static final int tracks = 2131822358;
        public static final int v_cache = 2131822853;
        public static final int vdec = 2131822857;
    }
}
