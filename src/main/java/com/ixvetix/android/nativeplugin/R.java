package com.ixvetix.android.nativeplugin;

/**
 * Wrapper class for the resources used by the plugin.
 */
public final class R {
    private R() {
    }

    /**
     * Wrapper class for style resources.
     */
    public static final class style {
        public static final int MyTransparentTheme = 2131296257;
        public static final int Theme_Transparent = 2131296259;

        private style() {
        }
    }

    /**
     * Wrapper class for layout resources.
     */
    public static final class layout {
        public static final int pickers = 2131099648;
        public static final int progressdialog = 2131099649;
        public static final int web_view = 2131099650;

        private layout() {
        }
    }

    /**
     * Wrapper class for id resources.
     */
    public static final class id {
        public static final int datePicker = 2130968580;
        public static final int loading_text = 2130968583;
        public static final int none = 2130968584;
        public static final int picker_cancel = 2130968585;
        public static final int picker_okay = 2130968586;
        public static final int progressBar = 2130968587;
        public static final int timePicker = 2130968589;
        public static final int webview01 = 2130968591;

        private id() {
        }
    }
}
