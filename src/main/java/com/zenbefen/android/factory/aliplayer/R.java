package com.zenbefen.android.factory.aliplayer;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int audio_encode_fail_remind = 2131820671;
        public static final int disconnect_remind = 2131821012;
        public static final int net_busy_remind = 2131821695;
        public static final int on_flash_light_remind = 2131821788;
        public static final int open_camera_fail_remind = 2131821789;
        public static final int open_mic_fail_remind = 2131821792;
        public static final int push_err_unsupported_resolution = 2131821898;
        public static final int push_err_unsupported_samplerate = 2131821899;
        public static final int video_encode_fail_remind = 2131822909;

        private string() {
        }
    }
}
