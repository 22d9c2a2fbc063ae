package com.microsoft.onedrivesdk;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165270;
        public static final int activity_vertical_margin = 2131165271;

        private dimen() {
        }
    }

    public static final class layout {
        public static final int activity_authentication = 2131558430;
        public static final int dialog_authentication = 2131558566;
        public static final int http_auth_dialog = 2131558621;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_loading = 2131886502;
        public static final int app_name = 2131886504;
        public static final int broker_processing = 2131886573;
        public static final int http_auth_dialog_cancel = 2131887504;
        public static final int http_auth_dialog_login = 2131887505;
        public static final int http_auth_dialog_password = 2131887506;
        public static final int http_auth_dialog_title = 2131887507;
        public static final int http_auth_dialog_username = 2131887508;

        private string() {
        }
    }

    public static final class ViewId {
        public static final int LinearLayout1 = 2131361797;
        public static final int com_microsoft_aad_adal_editDummyText = 2131362137;
        public static final int com_microsoft_aad_adal_progressBar = 2131362138;
        public static final int com_microsoft_aad_adal_webView1 = 2131362139;
        public static final int editPassword = 2131362267;
        public static final int editUserName = 2131362268;
        public static final int webView1 = 2131363610;

        private ViewId() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131951643;
        public static final int AppTheme = 2131951644;

        private style() {
        }
    }
}
