package com.apkfuns.xprogressdialog;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int heartColor = 2130903278;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int padding_dialog_bg = 2131101166;
        public static final int spot_progress_margin = 2131101172;
        public static final int spot_progress_spot_size = 2131101173;
        public static final int spot_progress_width = 2131101174;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_dialog = 2131165288;
        public static final int spot = 2131165478;
    }

    public static final class id {
        private id() {
        }

        public static final int message = 2131231178;
        public static final int progress = 2131231239;

    }

    public static final class layout {
        private layout() {
        }

        public static final int view_xprogressdialog_circle_progress = 2131427499;
        public static final int view_xprogressdialog_heart_progress = 2131427500;
        public static final int view_xprogressdialog_spot = 2131427501;
    }

    public static final class style {
        private style() {
        }

        public static final int dialog_msg_text = 2131755522;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] HeartProgressView = {2130903278};
        public static final int HeartProgressView_heartColor = 0;
    }

}
