package com.zenbefen.android.factory.jni;

public final class R {

    private R() {
    }

    public static final class layout {
        public static final int activity_main = 2131492908;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820659;
        public static final int hello_world = 2131821202;
        public static final int title_activity_main = 2131822347;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886106;
        public static final int AppTheme = 2131886112;

        private style() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2131231952;

        private drawable() {
        }
    }
}
