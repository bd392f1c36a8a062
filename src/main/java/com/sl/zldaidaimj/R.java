package com.sl.zldaidaimj;

public final class R {
    public static final class anim {
        public static final int flipper=0x7f040000;
        public static final int push_bom_in=0x7f040001;
        public static final int push_bom_out=0x7f040002;
        public static final int push_left_in=0x7f040003;
        public static final int push_left_out=0x7f040004;
        public static final int push_leftbom_in=0x7f040005;
        public static final int push_leftbom_out=0x7f040006;
        public static final int push_lefttop_in=0x7f040007;
        public static final int push_lefttop_out=0x7f040008;
        public static final int push_right_in=0x7f040009;
        public static final int push_right_out=0x7f04000a;
        public static final int push_right_out_half=0x7f04000b;
        public static final int push_rightbom_in=0x7f04000c;
        public static final int push_rightbom_out=0x7f04000d;
        public static final int push_righttop_in=0x7f04000e;
        public static final int push_righttop_out=0x7f04000f;
        public static final int push_top_in=0x7f040010;
        public static final int push_top_out=0x7f040011;
        public static final int rotate=0x7f040012;
        public static final int scale_in_animation=0x7f040013;
        public static final int scale_out_animation=0x7f040014;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int title_font_color=0x7f050000;
        public static final int title_btn_font_color=0x7f050001;
        /**
         *选中后的颜色
         */
        public static final int tab_font_sel_color=0x7f050002;
        /**
         * 没有选中的颜色
         */
        public static final int tab_font_nosel_color=0x7f050003;
        public static final int tab_sel_color=0x7f050004;
        public static final int tab_nosel_color=0x7f050005;
    }
    public static final class dimen {
        public static final int title_font_size=0x7f060000;
        public static final int title_btn_font_size=0x7f060001;
        public static final int tab_font_size=0x7f060002;
    }
    public static final class drawable {
        public static final int btn_back=0x7f020000;
        public static final int btn_option=0x7f020001;
        public static final int btn_search=0x7f020002;
        public static final int default_cover=0x7f020003;
        public static final int divider_line=0x7f020004;
        public static final int flicker=0x7f020005;
        public static final int ground=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int input_ground=0x7f020008;
        public static final int jianpianbar=0x7f020009;
        public static final int pot_nosel=0x7f02000a;
        public static final int pot_sel=0x7f02000b;
        public static final int round_rect=0x7f02000c;
        public static final int search_bg=0x7f02000d;
        public static final int sousuo_back=0x7f02000e;
        public static final int sousuo_select=0x7f02000f;
        public static final int sousuobtn_normal=0x7f020010;
        public static final int sousuobtn_pressed=0x7f020011;
        public static final int tab_icon_about=0x7f020012;
        public static final int tab_icon_all=0x7f020013;
        public static final int tab_icon_latest=0x7f020014;
        public static final int tab_icon_package=0x7f020015;
        public static final int tab_line=0x7f020016;
        public static final int title_ground=0x7f020017;
    }
    public static final class id {
        public static final int btn_cancel=0x7f080016;
        public static final int btn_charge=0x7f080015;
        public static final int details=0x7f080038;
        public static final int edit_search=0x7f08002f;
        public static final int gridV_latest=0x7f080023;
        public static final int gridV_mypackage=0x7f080025;
        public static final int imgvIp=0x7f080031;
        public static final int imgvUrl_chapterDetail=0x7f08002a;
        public static final int imgv_back=0x7f080001;
        public static final int imgv_detail=0x7f080035;
        public static final int imgv_dictionary=0x7f080027;
        public static final int imgv_icon=0x7f080006;
        public static final int imgv_info0=0x7f08000f;
        public static final int imgv_info1=0x7f080010;
        public static final int imgv_info2=0x7f080011;
        public static final int imgv_info3=0x7f080012;
        public static final int imgv_order=0x7f080003;
        public static final int imgv_search=0x7f080017;
        public static final int layout_actionInfos=0x7f08000d;
        public static final int layout_content=0x7f080005;
        public static final int layout_dictionary=0x7f08002b;
        public static final int layout_loading=0x7f080013;
        public static final int layout_search=0x7f08002e;
        public static final int layout_tab_about=0x7f080020;
        public static final int layout_tab_all=0x7f08001c;
        public static final int layout_tab_latest=0x7f08001a;
        public static final int layout_tab_myPackage=0x7f08001e;
        public static final int layout_title=0x7f080000;
        public static final int layout_topBtns=0x7f080019;
        public static final int listv_dictionary=0x7f08002c;
        public static final int listv_hot=0x7f080024;
        public static final int listv_search=0x7f080030;
        public static final int progressBar=0x7f080036;
        public static final int scrollvLatest=0x7f080022;
        public static final int scrollv_content=0x7f080004;
        public static final int txtv_about=0x7f080026;
        public static final int txtv_auther=0x7f080008;
        public static final int txtv_author=0x7f080033;
        public static final int txtv_bookName=0x7f080007;
        public static final int txtv_chapterName=0x7f080032;
        public static final int txtv_chargeInfo=0x7f080014;
        public static final int txtv_currPlay=0x7f080029;
        public static final int txtv_detail=0x7f08000a;
        public static final int txtv_hotTimes=0x7f08000c;
        public static final int txtv_huiyuan=0x7f080018;
        public static final int txtv_left=0x7f08002d;
        public static final int txtv_load_info=0x7f080037;
        public static final int txtv_publishTime=0x7f080009;
        public static final int txtv_shortInfo=0x7f080034;
        public static final int txtv_tab_about=0x7f080021;
        public static final int txtv_tab_all=0x7f08001d;
        public static final int txtv_tab_latest=0x7f08001b;
        public static final int txtv_tab_myPackage=0x7f08001f;
        public static final int txtv_title=0x7f080002;
        public static final int txtv_viewTimes=0x7f08000b;
        public static final int viewFliper_actionInfos=0x7f08000e;
        public static final int viewFlipper1=0x7f080028;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_bookdetail=0x7f030001;
        public static final int activity_chargequest=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_read_book=0x7f030004;
        public static final int activity_search=0x7f030005;
        public static final int activity_showip=0x7f030006;
        public static final int item_book_dictionary=0x7f030007;
        public static final int item_latest_recommend=0x7f030008;
        public static final int item_list_recommend=0x7f030009;
        public static final int item_read_book=0x7f03000a;
        public static final int net_loading=0x7f03000b;
    }
    public static final class string {
        public static final int about=0x7f070006;
        public static final int action_settings=0x7f070001;
        /**
         * 全部
         */
        public static final int all=0x7f070004;
        public static final int allManhua=0x7f070008;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
        /**
         * 最新
         */
        public static final int latest=0x7f070003;
        public static final int myPackage=0x7f070005;
        public static final int orderSoftware=0x7f070007;
    }
}
