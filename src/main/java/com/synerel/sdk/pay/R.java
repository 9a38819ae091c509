package com.synerel.sdk.pay;

public final class R {
    public static final class anim {
        public static final int layout_list = 2130968596;
        public static final int slide_dialog_in_from_bottom = 2130968610;
        public static final int slide_dialog_out_to_bottom = 2130968611;
        public static final int slide_from_btm = 2130968612;
        public static final int slide_to_btm = 2130968613;
        public static final int slide_top_to_btm = 2130968614;
    }
    public static final class attr {
        public static final int bgDrawable = 2130772168;
        public static final int leftIcon = 2130772003;
        public static final int leftIconAlign = 2130772004;
        public static final int leftIconSize = 2130772005;
        public static final int leftLabel = 2130772006;
        public static final int leftTextColor = 2130772007;
        public static final int leftTextSize = 2130772008;
        public static final int rightIcon = 2130772015;
        public static final int rightIconAlign = 2130772016;
        public static final int rightIconSize = 2130772017;
        public static final int rightLabel = 2130772018;
        public static final int rightTextColor = 2130772019;
        public static final int rightTextSize = 2130772020;
        public static final int rotateDrawable = 2130772167;
        public static final int title = 2130772042;
        public static final int titleTextColor = 2130772043;
        public static final int titleTextSize = 2130772044;
    }
    public static final class color {
        public static final int TextColorBlack = 2131361792;
        public static final int TextColorGray = 2131361793;
        public static final int TextColorWhite = 2131361794;
        public static final int ToastBgColor = 2131361795;
        public static final int app_body_bg = 2131361801;
        public static final int app_body_gray = 2131361802;
        public static final int app_body_white = 2131361803;
        public static final int app_seperator_line = 2131361805;
        public static final int app_text_black = 2131361806;
        public static final int app_text_dark = 2131361808;
        public static final int app_text_gray = 2131361809;
        public static final int app_text_green = 2131361810;
        public static final int app_text_load_fail = 2131361811;
        public static final int app_text_pink = 2131361812;
        public static final int app_text_red = 2131361813;
        public static final int app_text_white = 2131361814;
        public static final int app_text_yellow = 2131361815;
        public static final int background_dialog = 2131361817;
        public static final int bgColor = 2131361818;
        public static final int bg_dark = 2131361820;
        public static final int black = 2131361822;
        public static final int black_alpha44 = 2131361823;
        public static final int btnColor = 2131361824;
        public static final int bule_tips = 2131361826;
        public static final int button_bg_select = 2131361827;
        public static final int cart_listview_bg = 2131361830;
        public static final int cart_product_num_add_bg = 2131361831;
        public static final int cart_product_num_bg = 2131361832;
        public static final int color_33333333 = 2131361835;
        public static final int color_88888888 = 2131361836;
        public static final int color_CCCCCCCC = 2131361837;
        public static final int common_dialog_btns_container_bg = 2131361849;
        public static final int common_dialog_sep_color = 2131361850;
        public static final int common_dialog_simpletext_container_bg = 2131361851;
        public static final int common_dialog_simpletext_textcolor = 2131361852;
        public static final int common_dialog_title_container_bg = 2131361853;
        public static final int common_dialog_title_textcolor = 2131361854;
        public static final int conpon_txt_main = 2131361855;
        public static final int dark_gray = 2131361857;
        public static final int dark_red = 2131361858;
        public static final int dialog_bg_color = 2131361861;
        public static final int dialog_content_color = 2131361862;
        public static final int dialog_tiltle_blue = 2131361863;
        public static final int dialog_title_green_color = 2131361864;
        public static final int dialog_title_red_color = 2131361865;
        public static final int divider = 2131361866;
        public static final int divider_dialog = 2131361867;
        public static final int downLoadBackFocus = 2131361868;
        public static final int downLoadBackNomal = 2131361869;
        public static final int downLoadBackPressed = 2131361870;
        public static final int downLoadTextNomal = 2131361871;
        public static final int downLoadTextPressed = 2131361872;
        public static final int error_tips_bg_color = 2131361873;
        public static final int error_tips_color = 2131361874;
        public static final int gray = 2131361875;
        public static final int item_title = 2131361876;
        public static final int light_gray = 2131361882;
        public static final int main_bg = 2131361884;
        public static final int order_no_color = 2131361893;
        public static final int pay_btn_bgcolor_main = 2131361894;
        public static final int pay_btn_bgcolor_main_active = 2131361895;
        public static final int pay_btn_bgcolor_main_disabled = 2131361896;
        public static final int pay_btn_bgcolor_sub = 2131361897;
        public static final int pay_btn_bgcolor_sub_active = 2131361898;
        public static final int pay_btn_bgcolor_sub_disabled = 2131361899;
        public static final int pay_btn_textcolor_main = 2131361900;
        public static final int pay_btn_textcolor_main_active = 2131361901;
        public static final int pay_btn_textcolor_main_disabled = 2131361902;
        public static final int pay_btn_textcolor_sub = 2131361903;
        public static final int pay_btn_textcolor_sub_active = 2131361904;
        public static final int pay_btn_textcolor_sub_disabled = 2131361905;
        public static final int pay_color_main = 2131361906;
        public static final int pay_color_sub = 2131361907;
        public static final int pay_common_border_color = 2131361908;
        public static final int pay_common_seperator_color = 2131361909;
        public static final int pay_content_bgcolor_main = 2131361910;
        public static final int pay_content_bgcolor_sub = 2131361911;
        public static final int pay_content_textcolor_hint = 2131361912;
        public static final int pay_content_textcolor_main = 2131361913;
        public static final int pay_content_textcolor_main_active = 2131361914;
        public static final int pay_content_textcolor_sub = 2131361915;
        public static final int pay_content_textcolor_sub_active = 2131361916;
        public static final int pay_title_bgcolor_main = 2131361917;
        public static final int pay_title_bgcolor_sub = 2131361918;
        public static final int pay_title_textcolor_main = 2131361919;
        public static final int pay_title_textcolor_sub = 2131361920;
        public static final int paytype_item_subtitle_textcolor = 2131362021;
        public static final int paytype_item_title_textcolor = 2131362022;
        public static final int red = 2131361922;
        public static final int return_info_content_normal = 2131361925;
        public static final int s_separate_line = 2131361927;
        public static final int sdk_btn_bgcolor_main = 2131361928;
        public static final int sdk_btn_bgcolor_main_active = 2131361929;
        public static final int sdk_btn_bgcolor_main_disabled = 2131361930;
        public static final int sdk_btn_bgcolor_sub = 2131361931;
        public static final int sdk_btn_bgcolor_sub_active = 2131361932;
        public static final int sdk_btn_bgcolor_sub_disabled = 2131361933;
        public static final int sdk_btn_textcolor_main = 2131361934;
        public static final int sdk_btn_textcolor_main_active = 2131361935;
        public static final int sdk_btn_textcolor_main_disabled = 2131361936;
        public static final int sdk_btn_textcolor_sub = 2131361937;
        public static final int sdk_btn_textcolor_sub_active = 2131361938;
        public static final int sdk_btn_textcolor_sub_disabled = 2131361939;
        public static final int sdk_color_main = 2131361940;
        public static final int sdk_color_sub = 2131361941;
        public static final int sdk_common_border_color = 2131361942;
        public static final int sdk_common_btn_textcolor_main_selector = 2131362024;
        public static final int sdk_common_btn_textcolor_sub_selector = 2131362025;
        public static final int sdk_common_seperator_color = 2131361943;
        public static final int sdk_content_bgcolor_main = 2131361944;
        public static final int sdk_content_bgcolor_sub = 2131361945;
        public static final int sdk_content_textcolor_hint = 2131361946;
        public static final int sdk_content_textcolor_main = 2131361947;
        public static final int sdk_content_textcolor_main_active = 2131361948;
        public static final int sdk_content_textcolor_main_disabled = 2131361949;
        public static final int sdk_content_textcolor_sub = 2131361950;
        public static final int sdk_content_textcolor_sub_active = 2131361951;
        public static final int sdk_content_textcolor_sub_disabled = 2131361952;
        public static final int sdk_selectpop_listitem_bgcolor_normal = 2131361953;
        public static final int sdk_selectpop_listitem_bgcolor_pressed = 2131361954;
        public static final int sdk_selectpop_listitem_textcolor_normal = 2131361955;
        public static final int sdk_selectpop_listitem_textcolor_pressed = 2131361956;
        public static final int sdk_selectpop_listitem_textcolor_selector = 2131362026;
        public static final int sdk_selectpop_title_bgcolor = 2131361957;
        public static final int sdk_selectpop_title_textcolor = 2131361958;
        public static final int sdk_title_bgcolor_main = 2131361959;
        public static final int sdk_title_bgcolor_sub = 2131361960;
        public static final int sdk_title_textcolor_main = 2131361961;
        public static final int sdk_title_textcolor_sub = 2131361962;
        public static final int secondbtntextColor = 2131361963;
        public static final int self_service_dialog_content = 2131361964;
        public static final int session_content_bgcolor_main = 2131361965;
        public static final int session_content_textcolor_main = 2131361966;
        public static final int session_content_textcolor_sub = 2131361967;
        public static final int session_divider = 2131361968;
        public static final int session_error_tips_bg_color = 2131361969;
        public static final int session_input_frame_bg_color = 2131361970;
        public static final int session_input_text = 2131361971;
        public static final int session_seperator_dash_line_color = 2131361972;
        public static final int session_text = 2131361973;
        public static final int session_white = 2131361974;
        public static final int supplier_section_bg = 2131361978;
        public static final int textColorforCheckBox = 2131361984;
        public static final int textColorforItemTitle = 2131361985;
        public static final int textarea_divider = 2131361996;
        public static final int titlebar_bg = 2131361997;
        public static final int titlebar_subtitle_text = 2131361998;
        public static final int titlebar_title_text = 2131361999;
        public static final int transparent = 2131362001;
        public static final int vip_n = 2131362003;
        public static final int vip_n_1 = 2131362004;
        public static final int vip_y = 2131362005;
        public static final int vip_y_1 = 2131362006;
        public static final int vip_y_2 = 2131362007;
        public static final int vip_y_3 = 2131362008;
        public static final int jalsalia_title_bg_color = 2131362009;
        public static final int wallet_background = 2131362014;
        public static final int wallet_bind_bankcard_choose_highlight_textcolor = 2131362015;
        public static final int wallet_binding_normal_text_color = 2131362016;
        public static final int white = 2131362017;
    }
    public static final class dimen {
        public static final int app_textsize_button = 2131427356;
        public static final int app_textsize_main = 2131427357;
        public static final int app_textsize_main_new = 2131427358;
        public static final int app_textsize_price = 2131427359;
        public static final int app_textsize_secondary = 2131427361;
        public static final int app_title_icon_padding_left_top_bottom = 2131427363;
        public static final int app_title_icon_padding_right = 2131427364;
        public static final int app_title_icon_width = 2131427365;
        public static final int common_dialog_bg_radius = 2131427391;
        public static final int common_dialog_btn_height = 2131427392;
        public static final int common_dialog_btn_textsize = 2131427393;
        public static final int common_dialog_content_minheight = 2131427394;
        public static final int common_dialog_margin = 2131427395;
        public static final int common_dialog_sep_size = 2131427396;
        public static final int common_dialog_simpletext_textsize = 2131427397;
        public static final int common_dialog_title_height = 2131427398;
        public static final int common_dialog_title_textsize = 2131427399;
        public static final int dialog_content_size = 2131427411;
        public static final int pay_btn_padding_horizotal = 2131427433;
        public static final int pay_btn_padding_vertical = 2131427434;
        public static final int pay_btn_radius_main = 2131427435;
        public static final int pay_btn_radius_sub = 2131427436;
        public static final int pay_btn_txtsize_main = 2131427437;
        public static final int pay_btn_txtsize_sub = 2131427438;
        public static final int pay_common_margin = 2131427439;
        public static final int pay_common_padding = 2131427440;
        public static final int pay_common_seperator_size = 2131427441;
        public static final int pay_content_txtsize_main = 2131427442;
        public static final int pay_content_txtsize_sub = 2131427443;
        public static final int pay_title_txtsize_main = 2131427444;
        public static final int pay_title_txtsize_sub = 2131427445;
        public static final int pay_titlebar_height = 2131427446;
        public static final int pay_titlebar_icon_size = 2131427447;
        public static final int pay_titlebar_side_padding = 2131427448;
        public static final int pay_titlebar_sideicon_padding = 2131427449;
        public static final int pay_titlebar_sideicon_size = 2131427450;
        public static final int pay_titlebar_subtitle_textsize = 2131427451;
        public static final int pay_titlebar_title_textsize = 2131427452;
        public static final int sdk_btn_padding_horizotal = 2131427494;
        public static final int sdk_btn_padding_vertical = 2131427495;
        public static final int sdk_btn_radius_main = 2131427496;
        public static final int sdk_btn_radius_sub = 2131427497;
        public static final int sdk_btn_txtsize_main = 2131427498;
        public static final int sdk_btn_txtsize_sub = 2131427499;
        public static final int sdk_common_border_stroke_width = 2131427509;
        public static final int sdk_common_horizontal_margin = 2131427510;
        public static final int sdk_common_horizontal_padding = 2131427511;
        public static final int sdk_common_margin = 2131427512;
        public static final int sdk_common_padding = 2131427513;
        public static final int sdk_common_radius = 2131427514;
        public static final int sdk_common_seperator_size = 2131427515;
        public static final int sdk_common_seperator_size_double = 2131427516;
        public static final int sdk_common_vertical_margin = 2131427517;
        public static final int sdk_common_vertical_padding = 2131427518;
        public static final int sdk_content_txtsize_main = 2131427519;
        public static final int sdk_content_txtsize_sub = 2131427520;
        public static final int sdk_selectpop_horizontal_padding = 2131427525;
        public static final int sdk_selectpop_listitem_height = 2131427526;
        public static final int sdk_selectpop_listitem_textsize = 2131427527;
        public static final int sdk_selectpop_title_height = 2131427528;
        public static final int sdk_selectpop_title_textsize = 2131427529;
        public static final int sdk_title_txtsize_main = 2131427530;
        public static final int sdk_title_txtsize_sub = 2131427531;
        public static final int sdk_titlebar_height = 2131427532;
        public static final int sdk_titlebar_icon_size = 2131427533;
        public static final int sdk_titlebar_side_padding = 2131427534;
        public static final int sdk_titlebar_sideicon_padding = 2131427535;
        public static final int sdk_titlebar_sideicon_size = 2131427536;
        public static final int sdk_titlebar_subtitle_textsize = 2131427537;
        public static final int sdk_titlebar_title_textsize = 2131427538;
        public static final int session_common_margin = 2131427541;
        public static final int session_common_padding = 2131427542;
        public static final int session_content_txtsize_main = 2131427543;
        public static final int session_content_txtsize_sub = 2131427544;
        public static final int session_submit_red_big_button_height = 2131427545;
        public static final int session_submit_red_small_button_height = 2131427546;
        public static final int session_table_row_height = 2131427547;
        public static final int submit_red_big_button_height = 2131427550;
        public static final int submit_red_small_button_height = 2131427551;
        public static final int table_row_height = 2131427552;
        public static final int titlebar_height = 2131427566;
        public static final int titlebar_horizontal_padding = 2131427567;
        public static final int titlebar_subtitle_icon_size = 2131427568;
        public static final int titlebar_subtitle_texticon_margin = 2131427569;
        public static final int titlebar_subtitle_textsize = 2131427570;
        public static final int titlebar_title_textsize = 2131427571;
        public static final int vipnew_header_height = 2131427588;
        public static final int wallet_bind_bankcard_input_clear_height = 2131427589;
        public static final int wallet_bind_bankcard_input_clear_width = 2131427590;
        public static final int wallet_bind_bankcard_label_width = 2131427591;
        public static final int wallet_bind_bankcard_sel_name_height = 2131427592;
        public static final int wallet_bind_bankcard_sel_name_width = 2131427593;
        public static final int wallet_op_left_margin = 2131427595;
        public static final int wallet_op_right_margin = 2131427596;
        public static final int wallet_sep_stroke_width = 2131427597;
        public static final int wallet_withdraw_desc_textsize = 2131427598;
        public static final int wallet_withdraw_detail_label_width = 2131427599;
        public static final int wallet_withdraw_input_height = 2131427600;
        public static final int wallet_withdraw_input_money_clear_height = 2131427601;
        public static final int wallet_withdraw_input_money_clear_width = 2131427602;
        public static final int wallet_withdraw_input_money_tips_height = 2131427603;
        public static final int wallet_withdraw_input_money_tips_width = 2131427604;
    }
    public static final class drawable {
        public static final int arrow_right_small_normal = 2130837630;
        public static final int auto_login_sel = 2130837632;
        public static final int bg_alert = 2130837633;
        public static final int btn_again_active = 2130837660;
        public static final int btn_continue_active = 2130837668;
        public static final int btn_dialog_selector = 2130837672;
        public static final int checkbox = 2130837714;
        public static final int checkbox_active = 2130837715;
        public static final int checkbox_box = 2130837716;
        public static final int checkbox_box_active = 2130837717;
        public static final int checkout_bill_cb_selected = 2130837725;
        public static final int checkout_bill_cb_selector = 2130837726;
        public static final int checkout_bill_cb_unselected = 2130837727;
        public static final int checkout_bill_rb_selected = 2130837728;
        public static final int checkout_bill_rb_selector = 2130837730;
        public static final int checkout_bill_rb_unselected = 2130837731;
        public static final int common_bg_normal_shape = 2130837741;
        public static final int common_btn2_normal_shape = 2130837743;
        public static final int common_btn2_pressed_shape = 2130837744;
        public static final int common_btn2_shape = 2130837745;
        public static final int common_btn_disabled_shape = 2130837746;
        public static final int common_btn_normal_shape = 2130837747;
        public static final int common_btn_pressed_shape = 2130837748;
        public static final int common_btn_shape = 2130837749;
        public static final int dialog_bg1 = 2130837778;
        public static final int dialog_bg_click = 2130837779;
        public static final int dialog_bg_normal = 2130837780;
        public static final int dialog_button_colorlist = 2130837781;
        public static final int dialog_button_submit = 2130837782;
        public static final int dialog_cut_line = 2130837783;
        public static final int dialog_left_btn_normal = 2130837784;
        public static final int dialog_right_btn_normal = 2130837785;
        public static final int dialog_split_h = 2130837786;
        public static final int dialog_split_v = 2130837787;
        public static final int empty_wallent = 2130837796;
        public static final int find_user = 2130837818;
        public static final int gray_btn_bg = 2130837826;
        public static final int ic_launcher = 2130837845;
        public static final int ico_loading_l = 2130837847;
        public static final int icon_pay_alipay_client = 2130837850;
        public static final int icon_pay_alipay_selector = 2130837851;
        public static final int icon_pay_bank = 2130837852;
        public static final int icon_pay_cod_card = 2130837853;
        public static final int icon_pay_cod_cash = 2130837854;
        public static final int icon_pay_disable_overlay = 2130837855;
        public static final int icon_pay_kuaiqian = 2130837856;
        public static final int icon_pay_weixin = 2130837857;
        public static final int icon_pay_weixin_selector = 2130837858;
        public static final int icon_wallet = 2130837861;
        public static final int list_selected = 2130837881;
        public static final int load_fial_reason_icon = 2130837883;
        public static final int loading_c = 2130837884;
        public static final int loading_dot = 2130837885;
        public static final int loading_drawable_progress = 2130837886;
        public static final int loading_i = 2130837887;
        public static final int loading_m = 2130837888;
        public static final int loading_o = 2130837889;
        public static final int loading_p = 2130837890;
        public static final int loading_v = 2130837892;
        public static final int login_password_icon = 2130837893;
        public static final int new_area_tip = 2130837907;
        public static final int new_ic_edit_clear = 2130837938;
        public static final int new_personal_tab_center_pressed = 2130837948;
        public static final int no_net = 2130837989;
        public static final int pay_type_title_icon = 2130838019;
        public static final int paytype_select_frame_bg = 2130838021;
        public static final int paytype_select_frame_title_bg = 2130838022;
        public static final int personal_tab_center = 2130838023;
        public static final int popup_bg = 2130838024;
        public static final int red_text_selector = 2130838052;
        public static final int refresh = 2130838053;
        public static final int refresh_button = 2130838054;
        public static final int refresh_push = 2130838055;
        public static final int request_code_sel = 2130838056;
        public static final int resendcode_disabled = 2130838058;
        public static final int sdk_common_btn_bg_main = 2130838112;
        public static final int sdk_common_btn_bg_main_disabled = 2130838113;
        public static final int sdk_common_btn_bg_main_normal = 2130838114;
        public static final int sdk_common_btn_bg_main_pressed = 2130838115;
        public static final int sdk_common_btn_bg_sub = 2130838116;
        public static final int sdk_common_btn_bg_sub_disabled = 2130838117;
        public static final int sdk_common_btn_bg_sub_normal = 2130838118;
        public static final int sdk_common_btn_bg_sub_pressed = 2130838119;
        public static final int sdk_common_checkbox = 2130838120;
        public static final int sdk_common_checkbox_active = 2130838121;
        public static final int sdk_common_checkbox_normal = 2130838122;
        public static final int sdk_common_radiobutton = 2130838123;
        public static final int sdk_common_radiobutton_active = 2130838124;
        public static final int sdk_common_radiobutton_normal = 2130838125;
        public static final int sdk_fail_network_error = 2130838134;
        public static final int sdk_fail_server_error = 2130838135;
        public static final int sdk_selectpop_listitem_bgcolor_selector = 2130838137;
        public static final int sdk_seperator_dashline = 2130838138;
        public static final int sdk_session_input_frame_bg = 2130838139;
        public static final int sdk_session_seperator_dashline = 2130838140;
        public static final int sdk_session_seperator_dashline_vertical = 2130838141;
        public static final int sdk_text_loading_bg = 2130838142;
        public static final int sdk_titlebar_bg = 2130838143;
        public static final int secure_check_line = 2130838144;
        public static final int secure_check_refresh = 2130838145;
        public static final int shadow = 2130838148;
        public static final int signin_code_icon = 2130838168;
        public static final int simple_progressbar_round_1 = 2130838169;
        public static final int simple_progressbar_round_2 = 2130838170;
        public static final int submit_red_button = 2130838178;
        public static final int tip_phone = 2130838189;
        public static final int title = 2130838190;
        public static final int title_background = 2130838191;
        public static final int titlebar_back = 2130838192;
        public static final int titlebar_bg_dash = 2130838193;
        public static final int titlebar_bg_highlight = 2130838194;
        public static final int titlebar_bg_shadow = 2130838195;
        public static final int vercode_btn_shape = 2130838222;
        public static final int vipwallet_bind_bankcard_sel_name_icon = 2130838223;
        public static final int vipwallet_cancel_icon = 2130838224;
        public static final int vipwallet_sign_pic = 2130838225;
        public static final int wallet_about_q = 2130838231;
        public static final int wallet_detail_success = 2130838232;
        public static final int wallet_prompt_frame_bg = 2130838233;
        public static final int wallet_withdraw_amount_tip_icon = 2130838234;
        public static final int wallet_withdraw_submit_input_bg = 2130838235;
        public static final int weibo = 2130838243;
        public static final int weixin = 2130838244;
    }

    public static final class id {
        public static final int AlipayTitle = 2131230946;
        public static final int aboutWallet = 2131231864;
        public static final int add_phone = 2131231861;
        public static final int autoLogin_CB = 2131231193;
        public static final int bottom_divider = 2131231466;
        public static final int btn_password_reset = 2131231366;
        public static final int btn_refresh = 2131230947;
        public static final int btn_resendcode = 2131231361;
        public static final int btn_send_code = 2131231187;
        public static final int btn_submit_amount = 2131231148;
        public static final int change_password = 2131231857;
        public static final int change_phone = 2131231860;
        public static final int content = 2131231091;
        public static final int content_text = 2131231092;
        public static final int credit_card = 2131230964;
        public static final int custom_dialog_btns_left_bt = 2131231063;
        public static final int custom_dialog_btns_left_layout = 2131231062;
        public static final int custom_dialog_btns_mid_bt = 2131231065;
        public static final int custom_dialog_btns_mid_layout = 2131231064;
        public static final int custom_dialog_btns_right_bt = 2131231067;
        public static final int custom_dialog_btns_right_layout = 2131231066;
        public static final int custom_dialog_btns_sep_v = 2131231061;
        public static final int custom_dialog_title_tv = 2131231068;
        public static final int debit_card = 2131230965;
        public static final int del_withdraw_amount = 2131231145;
        public static final int deleteRepassword = 2131231872;
        public static final int delete_old_password = 2131231868;
        public static final int deletepassword = 2131231870;
        public static final int dialog_simple_text_content_rl = 2131231084;
        public static final int dialog_simple_text_tv = 2131231085;
        public static final int dialog_title = 2131231080;
        public static final int et_password = 2131231363;
        public static final int et_username = 2131231186;
        public static final int et_verify_code = 2131231362;
        public static final int female_RB = 2131231301;
        public static final int forgetPW_TV = 2131231194;
        public static final int fresh = 2131231406;
        public static final int goToSetting = 2131231407;
        public static final int include_inputphone = 2131231102;
        public static final int include_verifyphone = 2131231103;
        public static final int input_error_tips = 2131231184;
        public static final int lef_btn = 2131231094;
        public static final int left = 2131230720;
        public static final int left_button = 2131230950;
        public static final int left_selector_view = 2131230966;
        public static final int linearLayout = 2131231236;
        public static final int listview = 2131230949;
        public static final int load_fail = 2131230859;
        public static final int load_fail_button_1 = 2131231389;
        public static final int load_fail_content = 2131231238;
        public static final int load_fail_image = 2131231298;
        public static final int load_fail_title = 2131231237;
        public static final int loading_layout = 2131230969;
        public static final int loading_text_c = 2131231077;
        public static final int loading_text_dot = 2131231076;
        public static final int loading_text_i = 2131231074;
        public static final int loading_text_m = 2131231079;
        public static final int loading_text_o = 2131231078;
        public static final int loading_text_p = 2131231075;
        public static final int loading_text_v = 2131231073;
        public static final int login = 2131231782;
        public static final int login_BTN = 2131231195;
        public static final int logout = 2131231761;
        public static final int mainView = 2131230944;
        public static final int male_RB = 2131231302;
        public static final int old_password_div = 2131231866;
        public static final int passWord_ET = 2131231190;
        public static final int password_del = 2131231191;
        public static final int pay_type_container = 2131231460;
        public static final int pay_webiview_title = 2131230847;
        public static final int pay_webview = 2131230848;
        public static final int paytyp_bt = 2131231465;
        public static final int paytyp_wallet_bt = 2131231469;
        public static final int paytype_cb = 2131231467;
        public static final int paytype_discribe_tv = 2131231464;
        public static final int paytype_iv = 2131231462;
        public static final int paytype_rb = 2131231461;
        public static final int paytype_title_tv = 2131231463;
        public static final int paytype_wallet_title_tv = 2131231468;
        public static final int popup_select_window__sdk_lv = 2131231471;
        public static final int popup_select_window__sdk_title_layout = 2131231470;
        public static final int possibleResonView = 2131231408;
        public static final int progressbar = 2131231072;
        public static final int register = 2131231781;
        public static final int register_BTN = 2131231196;
        public static final int resonText = 2131231409;
        public static final int right = 2131230721;
        public static final int right_btn = 2131231095;
        public static final int right_button = 2131231877;
        public static final int right_selector_view = 2131230967;
        public static final int root_container = 2131231631;
        public static final int sdk_activity_fragment_container = 2131230831;
        public static final int sdk_titlebar = 2131230784;
        public static final int secure_check_ET = 2131230958;
        public static final int secure_check_layout = 2131231192;
        public static final int secure_check_pic_IV = 2131230959;
        public static final int secure_check_refresh_IV = 2131230960;
        public static final int set_password = 2131231862;
        public static final int setting_pwd_notpwd = 2131231859;
        public static final int setting_pwd_title = 2131231858;
        public static final int sex_RG = 2131231300;
        public static final int single_btn = 2131231093;
        public static final int temp = 2131231780;
        public static final int test = 2131231459;
        public static final int textview = 2131230948;
        public static final int tip = 2131231474;
        public static final int tips_withdraw_amount = 2131231146;
        public static final int titlebar_left_container = 2131231784;
        public static final int titlebar_left_tv = 2131231748;
        public static final int titlebar_right2_tv = 2131231786;
        public static final int titlebar_right_container = 2131231785;
        public static final int titlebar_right_tv = 2131231749;
        public static final int titlebar_title_tv = 2131231747;
        public static final int tv_fail_content = 2131231405;
        public static final int tv_fail_image = 2131231403;
        public static final int tv_fail_title = 2131231404;
        public static final int txt_tipphone = 2131231360;
        public static final int txt_withdraw_amount = 2131231144;
        public static final int txt_withdraw_desc = 2131231147;
        public static final int txt_withdraw_desc1 = 2131231149;
        public static final int txt_withdraw_desc2 = 2131231150;
        public static final int txt_withdraw_desc3 = 2131231151;
        public static final int txt_withdraw_desc4 = 2131231152;
        public static final int txt_withdraw_detail_amount = 2131231154;
        public static final int txt_withdraw_detail_bankcard = 2131231153;
        public static final int usable_money = 2131231854;
        public static final int userName_ET = 2131231189;
        public static final int username_del = 2131231185;
        public static final int verify_error_tips = 2131231367;
        public static final int viewpage = 2131230968;
        public static final int vip_com = 2131231069;
        public static final int walletEmpty = 2131231851;
        public static final int walletLayout = 2131231852;
        public static final int walletMoney = 2131231847;
        public static final int walletTime = 2131231849;
        public static final int walletType = 2131231846;
        public static final int wallet_bind_bankcard_name_tv = 2131231133;
        public static final int wallet_bind_bankcard_number_clear_v = 2131231139;
        public static final int wallet_bind_bankcard_number_tv = 2131231138;
        public static final int wallet_bind_bankcard_province_tv = 2131231136;
        public static final int wallet_bind_bankcard_sel_name_v = 2131231134;
        public static final int wallet_bind_bankcard_subbank_tv = 2131231137;
        public static final int wallet_bind_bankcard_submit_v = 2131231140;
        public static final int wallet_bind_bankcard_type_tv = 2131231135;
        public static final int wallet_bind_bankcard_verify_code_et = 2131231830;
        public static final int wallet_bind_bankcard_verify_getcode_v = 2131231831;
        public static final int wallet_bind_bankcard_verify_phone_label_tv = 2131231828;
        public static final int wallet_bind_bankcard_verify_phone_num_tv = 2131231829;
        public static final int wallet_bind_bankcard_verify_sumbit_v = 2131231832;
        public static final int wallet_detail = 2131231856;
        public static final int wallet_detail_list = 2131231850;
        public static final int wallet_editbinding_bottomnum = 2131231845;
        public static final int wallet_editbinding_bottomtext = 2131231844;
        public static final int wallet_editbinding_get = 2131231841;
        public static final int wallet_editbinding_layout = 2131231839;
        public static final int wallet_editbinding_num = 2131231838;
        public static final int wallet_editbinding_smscode = 2131231840;
        public static final int wallet_editbinding_sumbit = 2131231843;
        public static final int wallet_editbinding_sumbit_layout = 2131231842;
        public static final int wallet_editbinding_tips = 2131231837;
        public static final int wallet_old_password = 2131231867;
        public static final int wallet_passnum = 2131231835;
        public static final int wallet_password_one = 2131231869;
        public static final int wallet_password_submit = 2131231873;
        public static final int wallet_password_tip_two = 2131231874;
        public static final int wallet_password_two = 2131231871;
        public static final int wallet_phone_num = 2131231833;
        public static final int wallet_submit = 2131231836;
        public static final int wallet_tips_tv = 2131231865;
        public static final int wallet_total = 2131231853;
        public static final int wallet_verify = 2131231834;
        public static final int wallet_withdraw_card_layout = 2131231141;
        public static final int wallet_withdraw_card_tv = 2131231142;
        public static final int wallet_withdraw_change_card_v = 2131231143;
        public static final int wallet_withdraw_inputpwd_et = 2131231876;
        public static final int wallet_withdraw_inputpwd_label_tv = 2131231875;
        public static final int wallletTarget = 2131231848;
        public static final int webView = 2131230945;
        public static final int weiboLogin_LL = 2131231198;
        public static final int weixin = 2131231783;
        public static final int weixinLogin_LL = 2131231197;
        public static final int withdraw_detail_done_v = 2131231155;
        public static final int withdraw_layout = 2131231863;
        public static final int withdraw_money = 2131231855;
    }

    public static final class integer {
        /** 银行卡号输入最小长度 */
        public static final int wallet_bind_bankcard_input_min_len = 2131492871;
    }

    public static final class layout {
        public static final int activity_pay_webview = 2130903069;

        /** 选择支付方式Activity */
        public static final int activity_select_paytype = 2130903073;
        public static final int activity_wallet_bind_bankcard = 2130903077;
        public static final int activity_wallet_bind_bankcard_verify = 2130903078;
        public static final int activity_wallet_withdraw = 2130903079;
        public static final int activity_wallet_withdraw_desc = 2130903080;
        public static final int activity_wallet_withdraw_detail = 2130903081;
        public static final int alipay = 2130903097;
        public static final int alipay_title = 2130903098;

        /** 银行卡列表Item */
        public static final int bank_card_item = 2130903099;

        /** 银行卡列表页面 */
        public static final int bankcard_list_layout = 2130903100;

        /** 绑定规则 */
        public static final int binding_rule_layout = 2130903102;
        public static final int change_bankcard_layout = 2130903107;

        /** 通用Dialog底部按钮样式 */
        public static final int custom_dialog_btns = 2130903122;
        /** 通用Dialog标题栏样式 */
        public static final int custom_dialog_title = 2130903123;
        public static final int customprogressdialog_text = 2130903125;
        public static final int dialog_alert = 2130903126;
        public static final int dialog_context_simple_text = 2130903128;
        public static final int dialog_error_layout = 2130903130;
        public static final int dialog_excute_layout = 2130903131;

        /** 找回密码页面 */
        public static final int find_pwd_fragment = 2130903135;
        public static final int findpawview = 2130903136;
        public static final int fragment_wallet_bind_bankcard = 2130903142;
        public static final int fragment_wallet_withdraw = 2130903143;
        public static final int fragment_wallet_withdraw_desc = 2130903144;
        public static final int fragment_wallet_withdraw_detail = 2130903145;

        public static final int inputtelphone = 2130903182;

        /** 登录界面 */
        public static final int login_activity = 2130903192;
        public static final int login_fragment = 2130903193;

        public static final int new_load_fail = 2130903197;
        public static final int pay_test_layout = 2130903229;

        /** 选择支付方式页面 */
        public static final int paytype_container_layout = 2130903230;
        /** 选择支付方式Item布局 */
        public static final int paytype_item_layout = 2130903231;
        /** 选择支付方式Item(钱包布局) */
        public static final int paytype_wallet_item_layout = 2130903232;
        /**
         * 选择弹窗布局
         */
        public static final int popup_select_window__sdk = 2130903233;
        /**
         * 选择弹窗列表中的Item
         */
        public static final int popup_select_window_listitem__sdk = 2130903234;
        /**
         * 选择弹窗标题
         */
        public static final int popup_select_window_title__sdk = 2130903235;
        public static final int process_load_data_layout = 2130903237;

        /** 注册界面 */
        public static final int register_fragment = 2130903264;
        public static final int register_layout = 2130903265;

        /** 通用容器布局 */
        public static final int root_container = 2130903268;
        public static final int sdk_load_fail_layout = 2130903304;
        public static final int sdk_titlebar = 2130903325;
        public static final int secure_check_layout = 2130903326;

        public static final int test = 2130903342;
        public static final int titlebar = 2130903344;
        public static final int verifyphonenum = 2130903359;
        public static final int wallet_bind_bankcard_verify = 2130903364;
        public static final int wallet_bind_layout = 2130903365;
        public static final int wallet_checkphone_layout = 2130903366;
        public static final int wallet_detail_item = 2130903367;
        public static final int wallet_detail_layout = 2130903368;
        public static final int wallet_main_layout = 2130903369;
        public static final int wallet_set_password_layout = 2130903370;
        public static final int wallet_withdraw_detail_custom = 2130903371;

        public static final int wallet_withdraw_submit_inputpwd = 2130903372;
    }
    public static final class string {
        public static final int app_name = 2131099734;
        public static final int button_cancel = 2131099737;
        public static final int button_comfirm = 2131099738;
        /** 通用取消按钮 */
        public static final int cancel = 2131099745;
        public static final int cancel_install_alipay = 2131099746;
        public static final int cancel_install_msp = 2131099747;
        public static final int change_bank = 2131099794;
        public static final int confirm_title = 2131099872;
        public static final int content_description_icon = 2131099873;
        public static final int download = 2131099879;
        public static final int download_fail = 2131099880;
        public static final int ensure = 2131099881;
        public static final int errcode_cancel = 2131099882;
        public static final int errcode_deny = 2131099883;
        public static final int errcode_success = 2131099884;
        public static final int errcode_unknown = 2131099885;
        public static final int fail_content_1 = 2131099886;
        public static final int fail_content_1_1 = 2131099887;
        public static final int fail_content_1_2 = 2131099888;
        public static final int fail_content_1_3 = 2131099889;
        public static final int fail_content_2 = 2131099890;
        public static final int fail_title_1 = 2131099894;
        public static final int install_alipay = 2131099924;
        public static final int install_msp = 2131099925;
        public static final int know = 2131099927;
        public static final int lable_ok = 2131099930;
        public static final int lable_wallet_setting_notpwd = 2131099931;
        /** 通用确认按钮 */
        public static final int ok = 2131099943;
        public static final int pay_ali_pay_bind_phone_success = 2131099997;
        public static final int pay_ali_pay_cancel_toast = 2131099998;
        public static final int pay_ali_pay_choose_fail = 2131099999;
        public static final int pay_ali_pay_dialog_context = 2131100000;
        public static final int pay_ali_pay_fail_toast = 2131100001;
        public static final int pay_ali_pay_invalidate_pwd_toast = 2131100002;
        public static final int pay_ali_pay_no_find_zhifubao = 2131100003;
        public static final int pay_ali_pay_sdk_change_pwd_success_toast = 2131100004;
        public static final int pay_ali_pay_sdk_pwd_exit_tip = 2131100005;
        public static final int pay_ali_pay_sdk_pwd_left_tip = 2131100006;
        public static final int pay_ali_pay_sdk_title_change_pwd = 2131100007;
        public static final int pay_ali_pay_sdk_title_set_pwd = 2131100008;
        public static final int pay_ali_pay_send_success_toast = 2131100009;
        /** 通用支付验签失败提示语 */
        public static final int pay_ali_pay_sign_error = 2131100010;
        public static final int pay_ali_pay_success_toast = 2131100011;
        public static final int pay_ali_pay_validate_pwd_toast = 2131100012;
        public static final int pay_ali_pay_verify_code_send_success_toast = 2131100013;
        public static final int pay_ali_result_account_error = 2131100014;
        public static final int pay_ali_result_account_unbind = 2131100015;
        public static final int pay_ali_result_bind_error = 2131100016;
        public static final int pay_ali_result_cancel_pay = 2131100017;
        public static final int pay_ali_result_format_error = 2131100018;
        public static final int pay_ali_result_parse_error = 2131100019;
        public static final int pay_ali_result_pay_fail = 2131100020;
        public static final int pay_ali_result_rebind = 2131100021;
        public static final int pay_ali_result_success = 2131100022;
        public static final int pay_ali_result_sysexception = 2131100023;
        public static final int pay_ali_result_system_updating = 2131100024;
        public static final int pay_ali_result_web_pay_fail = 2131100025;
        /** 未安装支付宝时候文案 */
        public static final int pay_alipay_client_unexist_label = 2131100026;
        public static final int pay_net_exception = 2131100029;
        public static final int pay_net_serialion_exception = 2131100030;
        public static final int pay_net_unknown_error = 2131100031;
        public static final int pay_type = 2131100033;
        public static final int pay_type_alipay = 2131100034;
        public static final int pay_type_card = 2131100035;
        public static final int pay_type_card_desc = 2131100036;
        public static final int pay_type_cod_card = 2131100037;
        public static final int pay_type_cod_cash = 2131100038;
        public static final int pay_type_getting_loading = 2131100039;
        public static final int pay_type_weixin = 2131100040;
        /**
         * 微信未安装
         */
        public static final int pay_wx_pay_client_unexist_label = 2131100041;
        /**
         * 微信未安装提示框的确认键文字
         */
        public static final int pay_wx_pay_client_unexist_tip_confirm = 2131100042;
        /**
         * 微信未安装提示框的文字内容
         */
        public static final int pay_wx_pay_client_unexist_tip_message = 2131100043;
        /**
         * 微信未安装提示框的标题
         */
        public static final int pay_wx_pay_client_unexist_tip_title = 2131100044;
        /**
         * 不支持微信
         */
        public static final int pay_wx_pay_client_unsupport_label = 2131100045;
        /**
         * 不支持微信提示框的确认键文字
         */
        public static final int pay_wx_pay_client_unsupport_tip_confirm = 2131100046;
        /**
         * 不支持微信提示框的文字内容
         */
        public static final int pay_wx_pay_client_unsupport_tip_message = 2131100047;
        /**
         * 不支持微信提示框的标题
         */
        public static final int pay_wx_pay_client_unsupport_tip_title = 2131100048;
        public static final int processing = 2131100058;
        public static final int redo = 2131100078;
        public static final int refresh = 2131100079;
        /** 重试 */
        public static final int retry = 2131100082;
        public static final int sdk_fail_content_1 = 2131100166;
        public static final int sdk_fail_content_2 = 2131100167;
        public static final int sdk_fail_set_network_button_label = 2131100168;
        public static final int sdk_fail_tell_us_button_label = 2131100169;
        public static final int sdk_fail_title_1 = 2131100170;
        public static final int sdk_fail_title_3 = 2131100171;
        public static final int sdk_fail_title_4 = 2131100172;
        public static final int select_pay_type_title = 2131100178;
        /** 输入验证码提示信息 */
        public static final int session_fds_input_captcha_tips = 2131100179;
        /** 输入验证码输入框hint */
        public static final int session_fds_input_hint = 2131100180;
        /** 校验失败取消钮 */
        public static final int session_fds_risk_parity_fail_cancel_text = 2131100181;
        /** 校验失败重试钮 */
        public static final int session_fds_risk_parity_fail_retry_text = 2131100182;
        /** 校验失败 */
        public static final int session_fds_risk_parity_fail_text = 2131100183;
        /** 校验提示信息 */
        public static final int session_fds_risk_parity_tips = 2131100184;
        public static final int session_findpassword_after_getcode_again = 2131100185;
        public static final int session_findpassword_btn_getcode_text = 2131100186;
        public static final int session_findpassword_btn_sure_getcode_text = 2131100187;
        public static final int session_findpassword_dialog_cancel = 2131100188;
        public static final int session_findpassword_dialog_sure = 2131100189;
        public static final int session_findpassword_exit_tips_text = 2131100190;
        public static final int session_findpassword_input_code_hint = 2131100191;
        public static final int session_findpassword_input_content_rule_hint = 2131100192;
        public static final int session_findpassword_input_phonenum_getcode_hint = 2131100193;
        public static final int session_findpassword_input_phonenum_getcode_text = 2131100194;
        public static final int session_findpassword_safe_tips_text = 2131100195;
        public static final int session_findpassword_send_code_ok_text = 2131100196;
        public static final int session_findpassword_set_password_success = 2131100197;
        public static final int session_findpassword_title_text = 2131100198;
        public static final int session_findpassword_validate_fail_tips1 = 2131100199;
        public static final int session_findpassword_validate_fail_tips2 = 2131100200;
        public static final int session_findpassword_validate_fail_tips3 = 2131100201;
        public static final int session_login_auto_login_text = 2131100202;
        public static final int session_login_btn_login_text = 2131100203;
        public static final int session_login_btn_register_text = 2131100204;
        public static final int session_login_forget_pw_text = 2131100205;
        public static final int session_login_other_login_tips = 2131100206;
        public static final int session_login_password_hint = 2131100207;
        public static final int session_login_password_text = 2131100208;
        public static final int session_login_title_text = 2131100209;
        public static final int session_login_username_hint = 2131100210;
        public static final int session_login_username_text = 2131100211;
        public static final int session_login_validate_login_fail_tips1 = 2131100212;
        public static final int session_login_validate_login_fail_tips2 = 2131100213;
        public static final int session_login_validate_login_fail_tips3 = 2131100214;
        public static final int session_login_vip_login_tips = 2131100215;
        public static final int session_login_weibo_login_text = 2131100216;
        public static final int session_login_weixin_login_text = 2131100217;
        public static final int session_network_fail_tips = 2131100218;
        public static final int session_register_btn_register_text = 2131100219;
        public static final int session_register_female_text = 2131100220;
        public static final int session_register_male_text = 2131100221;
        public static final int session_register_password_hint = 2131100222;
        public static final int session_register_password_text = 2131100223;
        public static final int session_register_sex_text = 2131100224;
        public static final int session_register_title_text = 2131100225;
        public static final int session_register_username_hint = 2131100226;
        public static final int session_register_username_text = 2131100227;
        public static final int session_register_validate_register_fail_tips1 = 2131100228;
        public static final int session_register_validate_register_fail_tips2 = 2131100229;
        public static final int session_register_validate_register_fail_tips3 = 2131100230;
        public static final int session_register_validate_register_fail_tips4 = 2131100231;
        public static final int session_register_validate_register_fail_tips5 = 2131100232;
        public static final int session_register_validate_register_fail_tips6 = 2131100233;
        public static final int session_request_data_fail_tips = 2131100234;
        public static final int session_weibo_auth_cancel_toast = 2131100235;
        public static final int session_weibo_auth_fail_retry_toast = 2131100236;
        public static final int session_weibo_auth_success_toast = 2131100237;
        public static final int session_weixin_auth_fail_toast = 2131100238;
        public static final int session_weixin_login_fail_toast = 2131100239;
        public static final int session_weixin_notinstall_toast = 2131100240;
        public static final int walletAlipay = 2131100268;
        public static final int walletCNP = 2131100269;
        public static final int walletCOD = 2131100270;
        public static final int walletCash = 2131100271;
        public static final int walletDate = 2131100272;
        public static final int walletDetail = 2131100273;
        public static final int walletFreezelMoney = 2131100274;
        public static final int walletName = 2131100275;
        public static final int walletNoUseCod = 2131100276;
        public static final int walletNormalMoney = 2131100277;
        public static final int walletNotBindTip = 2131100278;
        public static final int walletNum = 2131100279;
        public static final int walletPassWordWarning = 2131100280;
        public static final int walletPassword = 2131100281;
        public static final int walletPasswordError = 2131100282;
        public static final int walletPayAddress = 2131100283;
        public static final int walletPayAddressError = 2131100284;
        public static final int walletPayBank = 2131100285;
        public static final int walletPayDay = 2131100286;
        public static final int walletPayNull = 2131100287;
        public static final int walletPayPassword = 2131100288;
        public static final int walletPayType = 2131100289;
        public static final int walletPhone = 2131100290;
        public static final int walletSubmitOrderError = 2131100291;
        public static final int walletSubmitOrderSuccess = 2131100292;
        public static final int walletSummaryException = 2131100293;
        public static final int walletTarget = 2131100294;
        public static final int walletTime = 2131100295;
        public static final int walletTotalMoney = 2131100296;
        public static final int wallet_about = 2131100297;
        public static final int wallet_about_url = 2131100298;
        public static final int wallet_add_Bind = 2131100299;
        public static final int wallet_add_bind_tips = 2131100300;
        public static final int wallet_baseinfo_fail = 2131100301;
        public static final int wallet_baseinfo_loading = 2131100302;
        public static final int wallet_bind = 2131100303;
        public static final int wallet_bind_bankcard_area_label = 2131100304;
        public static final int wallet_bind_bankcard_city_empty_tip = 2131100305;
        public static final int wallet_bind_bankcard_input_tip_invalid_number = 2131100306;
        public static final int wallet_bind_bankcard_input_tip_no_bank_type = 2131100307;
        public static final int wallet_bind_bankcard_input_tip_no_branch = 2131100308;
        public static final int wallet_bind_bankcard_input_tip_no_number = 2131100309;
        public static final int wallet_bind_bankcard_input_tip_no_province = 2131100310;
        public static final int wallet_bind_bankcard_input_tip_no_user = 2131100311;
        public static final int wallet_bind_bankcard_input_tip_user_format_err = 2131100312;
        public static final int wallet_bind_bankcard_name_label = 2131100313;
        public static final int wallet_bind_bankcard_number_label = 2131100314;
        public static final int wallet_bind_bankcard_province_empty_tip = 2131100315;
        public static final int wallet_bind_bankcard_province_hint = 2131100316;
        public static final int wallet_bind_bankcard_province_label = 2131100317;
        public static final int wallet_bind_bankcard_select_city_title = 2131100318;
        public static final int wallet_bind_bankcard_select_name_title = 2131100319;
        public static final int wallet_bind_bankcard_select_province_title = 2131100320;
        public static final int wallet_bind_bankcard_select_subbank_title = 2131100321;
        public static final int wallet_bind_bankcard_select_type_title = 2131100322;
        public static final int wallet_bind_bankcard_subbank_empty_tip = 2131100323;
        public static final int wallet_bind_bankcard_subbank_hint = 2131100324;
        public static final int wallet_bind_bankcard_subbank_label = 2131100325;
        public static final int wallet_bind_bankcard_submit_label = 2131100326;
        public static final int wallet_bind_bankcard_tip = 2131100327;
        public static final int wallet_bind_bankcard_title = 2131100328;
        public static final int wallet_bind_bankcard_type_empty_tip = 2131100329;
        public static final int wallet_bind_bankcard_type_hint = 2131100330;
        public static final int wallet_bind_bankcard_type_label = 2131100331;
        public static final int wallet_bind_bankcard_usercancel_tip = 2131100332;
        public static final int wallet_bind_bankcard_usercancel_tip_no = 2131100333;
        public static final int wallet_bind_bankcard_usercancel_tip_yes = 2131100334;
        public static final int wallet_bind_bankcard_verify_code_btn_label = 2131100335;
        public static final int wallet_bind_bankcard_verify_code_btn_wait_label = 2131100336;
        public static final int wallet_bind_bankcard_verify_code_hint = 2131100337;
        public static final int wallet_bind_bankcard_verify_code_send_success_tip = 2131100338;
        public static final int wallet_bind_bankcard_verify_inputcode_error = 2131100339;
        public static final int wallet_bind_bankcard_verify_nocode_error = 2131100340;
        public static final int wallet_bind_bankcard_verify_phone_label = 2131100341;
        public static final int wallet_bind_bankcard_verify_submit_label = 2131100342;
        public static final int wallet_bind_bankcard_verify_submit_success = 2131100343;
        public static final int wallet_bind_bankcard_verify_title = 2131100344;
        public static final int wallet_bind_bankcard_verify_unsendcode_error = 2131100345;
        public static final int wallet_bind_phone_getbaseinfo_failed = 2131100346;
        public static final int wallet_bindinfo_fail = 2131100347;
        public static final int wallet_bindinfo_loading = 2131100348;
        public static final int wallet_btn_fail = 2131100349;
        public static final int wallet_check_mobile = 2131100350;
        public static final int wallet_check_tel_pwd = 2131100351;
        public static final int wallet_detail_fail = 2131100352;
        public static final int wallet_detail_loading = 2131100353;
        public static final int wallet_ed_bind = 2131100354;
        public static final int wallet_edit_bottomnum = 2131100355;
        public static final int wallet_edit_bottomtext = 2131100356;
        public static final int wallet_edit_entersms = 2131100357;
        public static final int wallet_edit_entersms_error = 2131100358;
        public static final int wallet_edit_entersms_null_error = 2131100359;
        public static final int wallet_edit_finsihtips = 2131100360;
        public static final int wallet_edit_getsms = 2131100361;
        public static final int wallet_edit_num = 2131100362;
        public static final int wallet_edit_regetsms = 2131100363;
        public static final int wallet_edit_sendedsms_holdon = 2131100364;
        /**
         * 获取验证码再次点击提示
         */
        public static final int wallet_edit_sendingsms_holdon = 2131100365;
        public static final int wallet_edit_submit = 2131100366;
        public static final int wallet_get_verify_code = 2131100367;
        public static final int wallet_input_hint = 2131100368;
        /**
         * 密码输入提示
         */
        public static final int wallet_input_password = 2131100369;
        public static final int wallet_input_tip = 2131100370;
        public static final int wallet_modify_bind = 2131100371;
        /**
         * 验证手机失败提示
         */
        public static final int wallet_modify_mobile_verifysms_fail = 2131100372;
        public static final int wallet_money = 2131100373;
        public static final int wallet_money_minus = 2131100374;
        public static final int wallet_money_over_limit = 2131100375;
        public static final int wallet_next_text = 2131100376;
        public static final int wallet_old_password_hint = 2131100377;
        public static final int wallet_passnum_hint = 2131100378;
        public static final int wallet_passnum_tip = 2131100379;
        public static final int wallet_password_digits = 2131100380;
        public static final int wallet_password_hint_one = 2131100381;
        /**
         * 密码框中格式提示
         */
        public static final int wallet_password_hint_two = 2131100382;
        public static final int wallet_phone_hint = 2131100383;
        public static final int wallet_phone_num_error = 2131100384;
        public static final int wallet_prompt_info = 2131100385;
        public static final int wallet_regulation1 = 2131100386;
        public static final int wallet_regulation2 = 2131100387;
        public static final int wallet_regulation3 = 2131100388;
        public static final int wallet_regulation4 = 2131100389;
        public static final int wallet_regulation_title = 2131100390;
        public static final int wallet_sendsms_fail = 2131100391;
        public static final int wallet_sendsms_loading = 2131100392;
        public static final int wallet_set_password = 2131100393;
        /**
         * 提交
         */
        public static final int wallet_submit_text = 2131100394;
        public static final int wallet_update_password = 2131100395;
        public static final int wallet_verify_text = 2131100396;
        public static final int wallet_verifysms_fail = 2131100397;
        public static final int wallet_verifysms_wait = 2131100398;
        public static final int wallet_withdraw = 2131100399;
        public static final int wallet_withdraw_amount_label = 2131100400;
        public static final int wallet_withdraw_amount_tip_content = 2131100401;
        /** 提现金额描述 */
        public static final int wallet_withdraw_amount_tip_title = 2131100402;
        public static final int wallet_withdraw_card_label = 2131100403;
        public static final int wallet_withdraw_change_card_label = 2131100404;
        public static final int wallet_withdraw_desc1 = 2131100405;
        public static final int wallet_withdraw_desc2 = 2131100406;
        public static final int wallet_withdraw_desc3 = 2131100407;
        public static final int wallet_withdraw_desc4 = 2131100408;
        public static final int wallet_withdraw_desc_label = 2131100409;
        /** 提现说明标题 */
        public static final int wallet_withdraw_desc_title = 2131100410;
        public static final int wallet_withdraw_detail_card_label = 2131100411;
        public static final int wallet_withdraw_detail_card_value = 2131100412;
        public static final int wallet_withdraw_detail_desc_label = 2131100413;
        public static final int wallet_withdraw_detail_done_label = 2131100414;
        public static final int wallet_withdraw_detail_submit_success_label = 2131100415;
        public static final int wallet_withdraw_detail_title = 2131100416;
        public static final int wallet_withdraw_detail_withdraw_amount_label = 2131100417;
        public static final int wallet_withdraw_hint_max_money = 2131100418;
        public static final int wallet_withdraw_input_tip_empty = 2131100419;
        public static final int wallet_withdraw_input_tip_notanumber = 2131100420;
        public static final int wallet_withdraw_input_tip_over_maxmoney = 2131100421;
        public static final int wallet_withdraw_input_tip_zero = 2131100422;
        public static final int wallet_withdraw_submit_inputpwd_cancel = 2131100423;
        public static final int wallet_withdraw_submit_inputpwd_content_label = 2131100424;
        public static final int wallet_withdraw_submit_inputpwd_hint = 2131100425;
        public static final int wallet_withdraw_submit_inputpwd_ok = 2131100426;
        public static final int wallet_withdraw_submit_inputpwd_tip_empty = 2131100427;
        public static final int wallet_withdraw_submit_inputpwd_title = 2131100428;
        public static final int wallet_withdraw_tip_no_bankcard = 2131100429;
        public static final int wallet_withdraw_tip_no_bankcard_cancel = 2131100430;
        public static final int wallet_withdraw_tip_no_bankcard_ok = 2131100431;
        public static final int wallet_withdraw_tip_no_phone = 2131100432;
        public static final int wallet_withdraw_tip_no_phone_cancel = 2131100433;
        public static final int wallet_withdraw_tip_no_phone_ok = 2131100434;
        public static final int wallet_withdraw_tip_no_pwd = 2131100435;
        public static final int wallet_withdraw_tip_no_pwd_cancel = 2131100436;
        public static final int wallet_withdraw_tip_no_pwd_ok = 2131100437;
        public static final int wallet_withdraw_title = 2131100438;
        public static final int walletdetail = 2131100439;
        public static final int walletdip = 2131100440;
        public static final int walleteditpassword = 2131100441;
        public static final int walletisBindPhoneException = 2131100442;
        public static final int walletpaytext = 2131100443;
    }

    public static final class style {
        public static final int AlertDialog = 2131558405;
        public static final int AppBaseTheme = 2131558409;
        public static final int AppStyle = 2131558410;
        public static final int AppTheme = 2131558436;
        public static final int CustomUIStyle = 2131558447;
        public static final int CustomUIStyle_ContainerLayout = 2131558448;
        public static final int CustomUIStyle_ContainerLayout_FillParent = 2131558449;
        public static final int CustomUIStyle_ContainerLayout_WrapContent = 2131558450;
        public static final int CustomUIStyle_DialogInOutBottomAnimation = 2131558451;
        public static final int CustomUIStyle_SimpleCustomDialog = 2131558452;
        public static final int CustomUIStyle_SimpleProgressDialog = 2131558453;
        public static final int CustomUIStyle_TitleBar = 2131558454;
        public static final int CustomUIStyle_TitleBar_Container = 2131558455;
        public static final int CustomUIStyle_TitleBar_Sub = 2131558456;
        public static final int CustomUIStyle_TitleBar_SubContainer = 2131558459;
        public static final int CustomUIStyle_TitleBar_SubContainer_Left = 2131558460;
        public static final int CustomUIStyle_TitleBar_SubContainer_Right = 2131558461;
        public static final int CustomUIStyle_TitleBar_Sub_Left = 2131558457;
        public static final int CustomUIStyle_TitleBar_Sub_Right = 2131558458;
        public static final int CustomUIStyle_TitleBar_Title = 2131558462;
        public static final int DialogBtnsContainerStyle = 2131558463;
        public static final int DialogBtnsStyle = 2131558464;
        public static final int DialogBtnsStyle_Left = 2131558465;
        public static final int DialogBtnsStyle_Mid = 2131558466;
        public static final int DialogBtnsStyle_Right = 2131558467;
        public static final int DialogContentContainerStyle = 2131558468;
        public static final int DialogContentStyle = 2131558469;
        public static final int DialogHorizontalSep = 2131558470;
        public static final int DialogTitleContainerStyle = 2131558471;
        public static final int DialogTitleStyle = 2131558472;
        public static final int DialogVerticalSep = 2131558473;
        public static final int PayBaseUI = 2131558483;
        public static final int PayBaseUI_BtnStyle = 2131558484;
        public static final int PayBaseUI_BtnStyle_Main = 2131558485;
        public static final int PayBaseUI_BtnStyle_Sub = 2131558486;
        public static final int PayBaseUI_SeperatorDashLine = 2131558487;
        public static final int PayBaseUI_SeperatorLine = 2131558488;
        public static final int PayBaseUI_SeperatorLine_Vertical = 2131558489;
        public static final int PayBaseUI_TextStyle = 2131558490;
        public static final int PayBaseUI_TextStyle_Main = 2131558491;
        public static final int PayBaseUI_TextStyle_Sub = 2131558492;
        public static final int SDKBaseUI = 2131558496;
        public static final int SDKBaseUI_BtnStyle = 2131558497;
        public static final int SDKBaseUI_BtnStyle_Main = 2131558498;
        public static final int SDKBaseUI_BtnStyle_Sub = 2131558499;
        public static final int SDKBaseUI_EditTextStyle = 2131558500;
        public static final int SDKBaseUI_EditTextStyle_Main = 2131558501;
        public static final int SDKBaseUI_EditTextStyle_Sub = 2131558502;
        public static final int SDKBaseUI_SelectPopList = 2131558503;
        public static final int SDKBaseUI_SelectPopListItem = 2131558504;
        public static final int SDKBaseUI_SelectPopTheme = 2131558505;
        public static final int SDKBaseUI_SelectPopThemeAnim = 2131558506;
        public static final int SDKBaseUI_SelectPopTitle = 2131558507;
        public static final int SDKBaseUI_SeperatorDashLine = 2131558508;
        public static final int SDKBaseUI_SeperatorLine = 2131558509;
        public static final int SDKBaseUI_SeperatorLine_Vertical = 2131558510;
        public static final int SDKBaseUI_TextStyle = 2131558511;
        public static final int SDKBaseUI_TextStyle_Main = 2131558512;
        public static final int SDKBaseUI_TextStyle_Sub = 2131558513;
        public static final int SDKTitleBar = 2131558583;
        public static final int SDKTitleBarStyle = 2131558589;
        public static final int SDKTitleBar_Container = 2131558584;
        public static final int SDKTitleBar_SubTitle = 2131558585;
        public static final int SDKTitleBar_SubTitle_Left = 2131558586;
        public static final int SDKTitleBar_SubTitle_Right = 2131558587;
        public static final int SDKTitleBar_Title = 2131558588;
        public static final int SessionUI = 2131558590;
        public static final int SessionUI_BtnStyle_Main = 2131558591;
        public static final int SessionUI_BtnStyle_Sub = 2131558592;
        public static final int SessionUI_LoginBtnRaw = 2131558593;
        public static final int SessionUI_LoginBtnRaw_Tag = 2131558594;
        public static final int SessionUI_LoginInputRaw = 2131558595;
        public static final int SessionUI_LoginInputRaw_Tag1 = 2131558596;
        public static final int SessionUI_LoginInputRaw_Tag2 = 2131558597;
        public static final int SessionUI_LoginInputRaw_Tag3 = 2131558598;
        public static final int SessionUI_SeperatorDashLine = 2131558599;
        public static final int SessionUI_SeperatorLine = 2131558600;
        public static final int SessionUI_SeperatorLine_Vertical = 2131558601;
        public static final int SessionUI_TextStyle_Main = 2131558602;
        public static final int SessionUI_TextStyle_Sub = 2131558603;
        public static final int SessionUI_sex_rb = 2131558604;
        public static final int ThemeHolo = 2131558665;
        public static final int WalletUI = 2131558669;
        public static final int WalletUI_Withdraw = 2131558670;
        public static final int WalletUI_Withdraw_InputLine = 2131558671;
        public static final int WalletUI_Withdraw_Label = 2131558672;
        public static final int WalletUI_Withdraw_Value = 2131558673;
        public static final int submit_red_button_style = 2131558816;
        public static final int text_12_333333 = 2131558822;
        public static final int text_12_431c0b = 2131558823;
        public static final int text_12_666666 = 2131558824;
        public static final int text_12_cccccc = 2131558825;
        public static final int text_14_000000 = 2131558826;
        public static final int text_14_333333 = 2131558827;
        public static final int text_15_333333 = 2131558828;
        public static final int text_15_666666 = 2131558829;
        public static final int text_15_white = 2131558830;
    }

    /** 自定义控件属性 */
    public static final class styleable
    {
        /** SDKTitleBar: 左侧图标 */
        public static final int SDKTitleBar_leftIcon = 0;
        /** SDKTitleBar: 左侧图标对齐方式 */
        public static final int SDKTitleBar_leftIconAlign = 1;
        /** SDKTitleBar: 左侧图标大小 */
        public static final int SDKTitleBar_leftIconSize = 2;
        /** SDKTitleBar: 左侧文字 */
        public static final int SDKTitleBar_leftLabel = 3;
        /** SDKTitleBar: 左侧文字颜色 */
        public static final int SDKTitleBar_leftTextColor = 4;
        /** SDKTitleBar: 左侧文字大小 */
        public static final int SDKTitleBar_leftTextSize = 5;
        /** SDKTitleBar: 右侧图标 */
        public static final int SDKTitleBar_rightIcon = 6;
        /** SDKTitleBar: 右侧图标对齐方式 */
        public static final int SDKTitleBar_rightIconAlign = 7;
        /** SDKTitleBar: 右侧图标大小 */
        public static final int SDKTitleBar_rightIconSize = 8;
        /** SDKTitleBar: 右侧文字 */
        public static final int SDKTitleBar_rightLabel = 9;
        /** SDKTitleBar: 右侧文字颜色 */
        public static final int SDKTitleBar_rightTextColor = 10;
        /** SDKTitleBar: 右侧文字大小 */
        public static final int SDKTitleBar_rightTextSize = 11;
        /** SDKTitleBar: 中间标题 */
        public static final int SDKTitleBar_title = 12;
        /** SDKTitleBar: 中间标题颜色 */
        public static final int SDKTitleBar_titleTextColor = 13;

        /** simpleProgressBar: 背景进度条Drawable */
        public static final int simpleProgressBar_bgDrawable = 1;
        /** simpleProgressBar: 旋转进度的Drawable */
        public static final int simpleProgressBar_rotateDrawable = 0;

        public static final int[] SDKTitleBar = {2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
                2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772042, 2130772043};
        public static final int[] simpleProgressBar = {2130772167, 2130772168};
    }
}
