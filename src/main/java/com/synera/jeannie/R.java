package com.synera.jeannie;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050003;
        public static final int blue=0x7f050004;
        public static final int dark_blue=0x7f050005;
        public static final int dark_gray=0x7f050002;
        public static final int light_blue=0x7f050006;
        public static final int light_gray=0x7f050001;
        public static final int white=0x7f050000;
    }
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int abtbtn=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int black=0x7f020003;
        public static final int button_bar=0x7f020004;
        public static final int done=0x7f020005;
        public static final int download=0x7f020006;
        public static final int iclose=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int infopage=0x7f020009;
        public static final int main=0x7f02000a;
        public static final int main1=0x7f02000b;
        public static final int share=0x7f02000c;
    }
    public static final class id {
        public static final int aboutimg=0x7f0a0007;
        public static final int abtback=0x7f0a0005;
        public static final int abtbtn=0x7f0a0004;
        public static final int adView=0x7f0a0009;
        public static final int approveCellular=0x7f0a0017;
        public static final int button=0x7f0a0001;
        public static final int button1=0x7f0a000c;
        public static final int button2=0x7f0a0010;
        public static final int button4=0x7f0a000d;
        public static final int cancelButton=0x7f0a0020;
        public static final int close=0x7f0a0008;
        public static final int descriptionLabel=0x7f0a001b;
        public static final int downloaderDashboard=0x7f0a0012;
        public static final int imageView1=0x7f0a0000;
        public static final int imageview=0x7f0a000f;
        public static final int menu_settings=0x7f0a0021;
        public static final int progressAsFraction=0x7f0a0013;
        public static final int progressAsPercentage=0x7f0a0014;
        public static final int progressAverageSpeed=0x7f0a0015;
        public static final int progressBar=0x7f0a0003;
        public static final int progressTimeRemaining=0x7f0a0016;
        public static final int scrollView=0x7f0a0006;
        public static final int scrollView1=0x7f0a000e;
        public static final int splasharea=0x7f0a0002;
        public static final int statusText=0x7f0a0011;
        public static final int submitButton=0x7f0a001f;
        public static final int submitDescription=0x7f0a001c;
        public static final int submitTags=0x7f0a001e;
        public static final int submitTitle=0x7f0a001a;
        public static final int tagsLabel=0x7f0a001d;
        public static final int titleLabel=0x7f0a0019;
        public static final int video_player=0x7f0a000b;
        public static final int yputube=0x7f0a0018;
        public static final int ytAccount=0x7f0a000a;
    }
    public static final class layout {
        public static final int activity_about_scroller=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_splash=0x7f030002;
        public static final int activity_video_player=0x7f030003;
        public static final int domain_source_spinner_item=0x7f030004;
        public static final int info_scroller=0x7f030005;
        public static final int main=0x7f030006;
        public static final int submit=0x7f030007;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
    }
    public static final class raw {
        public static final int gdata=0x7f040000;
        public static final int gdata_geo=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f070001;
        public static final int client_id=0x7f070009;
        public static final int default_ytd_domain=0x7f07000a;
        public static final int default_ytd_domain_name=0x7f07000b;
        public static final int dev_key=0x7f070008;
        public static final int domain_prompt=0x7f070006;
        public static final int hello=0x7f070000;
        public static final int intro_msg=0x7f070005;
        public static final int menu_settings=0x7f070002;
        public static final int text_paused_cellular=0x7f07000c;
        public static final int text_paused_cellular_2=0x7f07000d;
        public static final int text_validation_complete=0x7f07000e;
        public static final int title_activity_about_scroller=0x7f070003;
        public static final int title_activity_video_player=0x7f070004;
        public static final int yt_account_prompt=0x7f070007;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
}
