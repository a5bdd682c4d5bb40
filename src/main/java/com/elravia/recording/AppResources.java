/*
 * Maps resource names to fixed int identifiers, with one static nested holder for each Android
 * resource type: animations, attributes, colors, dimensions, drawables, view IDs, layouts,
 * mipmaps, raw files, strings, styles, styleables and XML files. Nothing is computed at run time;
 * every field gets its number from its initializer, and callers read a field to get the number
 * they pass wherever a resource identifier is expected. The holders are independent except
 * styleable, whose arrays repeat attr values as literals and whose index constants point into
 * those arrays. The fields are not final, so a read returns the field's current value rather than
 * a number inlined at compile time.
 */
package com.elravia.recording;

/**
 * Declares no fields or methods of its own, and being final it cannot be subclassed. All content
 * sits in the static nested holders below, reached as AppResources.id, AppResources.string and so
 * on without creating any object. Every value is a plain int or int array, and the largest one
 * here, 2131951625, is still 15532022 below Integer.MAX_VALUE, so none of them overflows the int
 * type.
 */
public final class AppResources {

    /**
     * Animation identifiers. The act_ and dialog_picker entries come as enter/exit pairs, while
     * the slide and transition entries stand alone, so a caller that needs two animations at once
     * must pick each field itself. No field here links an enter entry to its exit partner.
     */
    public static final class anim {
        /**
         * The private constructor stops code outside AppResources from creating a holder, so the
         * static fields are the only way in. Every nested holder below repeats this pattern, so
         * the same applies to each of them.
         */
        private anim() {}

        /**
         * In each act_ pair the enter and exit values differ by one, for example act_open_enter
         * 2130772009 and act_open_exit 2130772010. That is only a property of the numbers as
         * written, and no code here relies on it or checks it.
         */
        public static int xs_anim_act_close_enter = 2130772007;
        public static int xs_anim_act_close_exit = 2130772008;
        public static int xs_anim_act_open_enter = 2130772009;
        public static int xs_anim_act_open_exit = 2130772010;
        /**
         * The dialog_picker pair follows the same enter/exit layout as the act_ pairs, with
         * adjacent values 2130772011 and 2130772012.
         */
        public static int xs_anim_dialog_picker_enter = 2130772011;
        public static int xs_anim_dialog_picker_exit = 2130772012;
        /**
         * The slide entries are not symmetric. slide_in has bottom, left and right, while
         * slide_out has left, right and up, so a caller looking for the mirror of slide_in_bottom
         * finds no slide_out_bottom field in this holder.
         */
        public static int xs_anim_slide_in_bottom = 2130772013;
        public static int xs_anim_slide_in_left = 2130772014;
        public static int xs_anim_slide_in_right = 2130772015;
        public static int xs_anim_slide_out_left = 2130772016;
        public static int xs_anim_slide_out_right = 2130772017;
        public static int xs_anim_slide_out_up = 2130772018;
        /**
         * The fade_in and fade_out entries form a pair. transition_no_anim stands alone and has no
         * in/out split.
         */
        public static int xs_anim_transition_fade_in = 2130772019;
        public static int xs_anim_transition_fade_out = 2130772020;
        public static int xs_anim_transition_no_anim = 2130772021;
    }

    /**
     * Custom attribute identifiers. Every value in this holder appears again as a literal inside
     * one of the styleable arrays, and the array position of each value is published by a
     * styleable index constant. Changing a number here without changing the matching array element
     * breaks that pairing, because the arrays do not read these fields.
     */
    public static final class attr {
        private attr() {}

        /**
         * These four values are consecutive (2130903477 to 2130903480) and fill positions 0 to 3
         * of styleable.XsKiiSectionPicker, in the same order as here: max height, max width, min
         * height, min width.
         */
        public static int internalMaxHeight = 2130903477;
        public static int internalMaxWidth = 2130903478;
        public static int internalMinHeight = 2130903479;
        public static int internalMinWidth = 2130903480;
        /**
         * The rce_ pair, 2130903844 and 2130903845, makes up the whole of
         * styleable.XsrdCommonEmptyView. center_enable sits at index 0 and margin_top at index 1.
         */
        public static int rce_center_enable = 2130903844;
        public static int rce_margin_top = 2130903845;
        /**
         * The rcl_ pair, 2130903846 and 2130903847, makes up the whole of
         * styleable.XsrdCommonLoadingView. The index layout matches the rce_ pair: center_enable
         * at 0 and margin_top at 1.
         */
        public static int rcl_center_enable = 2130903846;
        public static int rcl_margin_top = 2130903847;
        /**
         * The six selection attributes fill positions 4 to 9 of styleable.XsKiiSectionPicker. An
         * array position cannot be turned into an attribute by adding it to the first value: index
         * 4 holds 2130903867, not 2130903477 + 4 = 2130903481. Also, 2130903870 appears neither
         * here nor in the array.
         */
        public static int selectionDivider = 2130903867;
        public static int selectionDividerHeight = 2130903868;
        public static int selectionDividersDistance = 2130903869;
        /**
         * selectionTextAlign (2130903871) is at index 7 of the picker array and
         * selectionTextAlignPadding (2130903872) at index 8. The matching styleable constants hold
         * 7 and 8, not these attribute numbers.
         */
        public static int selectionTextAlign = 2130903871;
        public static int selectionTextAlignPadding = 2130903872;
        public static int selectionWrapWheel = 2130903873;
    }

    /**
     * Color identifiers. Each int is a key for looking up a color, not a packed ARGB value. Code
     * that takes a color value directly would read the identifier's bits as a color, so it must
     * resolve the key through the resources first.
     */
    public static final class color {
        private color() {}

        /**
         * The three unprefixed colors, black, transparent and white, are not next to each other:
         * transparent and white sit at 2131034351 and 2131034352, after all the project_ entries.
         */
        public static int black = 2131034145;
        /**
         * The project_ colors share one prefix and run from 2131034327 to 2131034332, in the order
         * base, content area, primary text, secondary text, thirdly text, title bar.
         */
        public static int project_color = 2131034327;
        public static int project_content_area_color = 2131034328;
        /**
         * The three text-level colors are consecutive: primary 2131034329, secondary 2131034330,
         * thirdly 2131034331.
         */
        public static int project_primary_text_color = 2131034329;
        public static int project_secondary_text_color = 2131034330;
        public static int project_thirdly_text_color = 2131034331;
        public static int project_title_bar_color = 2131034332;
        public static int transparent = 2131034351;
        public static int white = 2131034352;
        /**
         * The xs_ colors follow white without a gap, starting at 2131034353. The cancel and
         * confirm colors are adjacent at 2131034353 and 2131034354.
         */
        public static int xs_audio_common_cancel_color = 2131034353;
        public static int xs_audio_common_confirm_color = 2131034354;
        public static int xs_home_file_tab_text_color = 2131034355;
        public static int xs_switch_button_background = 2131034356;
        public static int xs_text_audio_format_text_color = 2131034357;
        public static int xs_text_audio_torronor_color = 2131034358;
        /**
         * The two day-price colors are adjacent, background at 2131034359 and text at 2131034360.
         * The general price text color follows at 2131034361.
         */
        public static int xs_vip_charge_day_price_bg_color = 2131034359;
        public static int xs_vip_charge_day_price_text_color = 2131034360;
        public static int xs_vip_charge_price_text_color = 2131034361;
    }

    /**
     * Dimension identifiers. Each int is a lookup key, not a measurement, so code that needs a
     * size in pixels has to resolve the key first and must not use the number as a size.
     */
    public static final class dimen {
        private dimen() {}

        /**
         * The three dimensions are consecutive, 2131100061 to 2131100063: navigator height, splash
         * logo bottom and title bar height.
         */
        public static int project_navigator_height = 2131100061;
        public static int project_splash_logo_bottom = 2131100062;
        public static int project_title_bar_height = 2131100063;
    }

    /**
     * Drawable identifiers. The holder mixes xs_ and xsrd_ prefixes, and the mipmap holder uses
     * both prefixes too, so a prefix alone does not tell which holder a name belongs to.
     */
    public static final class drawable {
        private drawable() {}

        /**
         * The four xs_ entries come before the xsrd_ block, which starts at 2131165372 with the
         * app window background.
         */
        public static int xs_recycler_view_divider_line = 2131165368;
        public static int xs_vip_charge_checkbox_image = 2131165369;
        public static int xs_vip_charge_method_select_bg = 2131165370;
        public static int xs_vip_charge_product_item_bg = 2131165371;
        public static int xsrd_app_window_background = 2131165372;
        /**
         * The cancel, confirm and round backgrounds share the xsrd_audio_common_ prefix and are
         * consecutive, 2131165373 to 2131165375. The audio_common seekbar follows at 2131165376.
         */
        public static int xsrd_audio_common_cancel_bg = 2131165373;
        public static int xsrd_audio_common_confirm_bg = 2131165374;
        public static int xsrd_audio_common_round_bg = 2131165375;
        public static int xsrd_audio_common_seekbar = 2131165376;
        public static int xsrd_audio_detail_background = 2131165377;
        public static int xsrd_audio_merge_number_bg = 2131165378;
        /**
         * The blue play frames are numbered from 0 and are consecutive: _0 2131165379, _1
         * 2131165380, _2 2131165381, followed by blue_anim at 2131165382. As written, frame n can
         * be reached as blue_0 + n for n from 0 to 2, but nothing here keeps that true if a value
         * changes.
         */
        public static int xsrd_audio_play_blue_0 = 2131165379;
        public static int xsrd_audio_play_blue_1 = 2131165380;
        public static int xsrd_audio_play_blue_2 = 2131165381;
        public static int xsrd_audio_play_blue_anim = 2131165382;
        /**
         * The white set mirrors the blue set four values higher, so white_1 (2131165384) equals
         * blue_1 (2131165380) + 4, and white_anim (2131165386) equals blue_anim (2131165382) + 4.
         */
        public static int xsrd_audio_play_white_0 = 2131165383;
        public static int xsrd_audio_play_white_1 = 2131165384;
        public static int xsrd_audio_play_white_2 = 2131165385;
        public static int xsrd_audio_play_white_anim = 2131165386;
        /**
         * The small seekbar (2131165387) is a separate entry from the common seekbar (2131165376),
         * eleven values apart.
         */
        public static int xsrd_audio_small_seekbar = 2131165387;
        public static int xsrd_common_check_selector = 2131165388;
        public static int xsrd_feedback_common_button_bg = 2131165389;
        public static int xsrd_feedback_retry_button_bg = 2131165390;
        public static int xsrd_home_file_recycler_view_bg = 2131165391;
        public static int xsrd_nav_tab_shader = 2131165392;
        public static int xsrd_picker_divider = 2131165393;
        public static int xsrd_sound_setting_prog_ind = 2131165394;
        public static int xsrd_text_audio_format_bg = 2131165395;
        public static int xsrd_text_audio_torronor_bg = 2131165396;
        public static int xsrd_text_to_audio_button_bg = 2131165397;
        public static int xsrd_text_translate_blue_bg = 2131165398;
        public static int xsrd_text_translate_white_bg = 2131165399;
        public static int xsrd_with_draw_kind_bg = 2131165400;
    }

    /**
     * View identifiers. Fields sharing a prefix form blocks, and many blocks repeat the suffixes
     * status_bar, title_back and title_view. Because these fields are not final, they are not
     * constant expressions and cannot appear as case labels in a switch over a view ID; an if/else
     * chain comparing against the fields is needed instead.
     */
    public static final class id {
        private id() {}

        /**
         * The aboutus_ block runs from 2131230734 to 2131230742. Its filedir entry has both a
         * container and a divider, while the permission, protocol and secret entries have only a
         * container.
         */
        public static int aboutus_filedir_container = 2131230734;
        public static int aboutus_filedir_divider = 2131230735;
        public static int aboutus_icp_record = 2131230736;
        public static int aboutus_permission_container = 2131230737;
        public static int aboutus_protocol_container = 2131230738;
        public static int aboutus_secret_container = 2131230739;
        public static int aboutus_status_bar = 2131230740;
        public static int aboutus_title_back = 2131230741;
        public static int aboutus_title_view = 2131230742;
        public static int aspire_splash_fragment_container = 2131230805;
        public static int aspire_splash_logo_view = 2131230806;
        /**
         * The atotext_ block has the same seven suffixes as the audio_denoise_ block (empty,
         * import, loading, recycler, status_bar, title_back, title_view), plus
         * novip_tips_container, which audio_denoise_ lacks.
         */
        public static int atotext_empty_view = 2131230808;
        public static int atotext_import_view = 2131230809;
        public static int atotext_loading_view = 2131230810;
        public static int atotext_novip_tips_container = 2131230811;
        public static int atotext_recycler_view = 2131230812;
        public static int atotext_status_bar = 2131230813;
        public static int atotext_title_back = 2131230814;
        public static int atotext_title_view = 2131230815;
        /**
         * The three audio_control_ IDs (seekbar, play view, total time) are separate from the
         * audio_detail_ play IDs. For example, audio_control_total_time is 2131230818 and
         * audio_detail_total_time is 2131230870, so one screen's field does not match the other
         * screen's view.
         */
        public static int audio_control_play_seekbar = 2131230816;
        public static int audio_control_play_view = 2131230817;
        public static int audio_control_total_time = 2131230818;
        /**
         * The audio_cut_ block has 18 entries, from 2131230819 to 2131230836. The audio_split_
         * block has the same suffixes except play_time_view and time_view, so code that serves
         * both blocks finds no split field for those two.
         */
        public static int audio_cut_cancel_view = 2131230819;
        public static int audio_cut_confirm_view = 2131230820;
        public static int audio_cut_desc_view = 2131230821;
        public static int audio_cut_empty_view = 2131230822;
        public static int audio_cut_import_view = 2131230823;
        public static int audio_cut_left_time_view = 2131230824;
        public static int audio_cut_loading_view = 2131230825;
        public static int audio_cut_name_view = 2131230826;
        public static int audio_cut_play_time_view = 2131230827;
        public static int audio_cut_play_view = 2131230828;
        public static int audio_cut_recycler_view = 2131230829;
        public static int audio_cut_right_time_view = 2131230830;
        public static int audio_cut_status_bar = 2131230831;
        public static int audio_cut_time_view = 2131230832;
        public static int audio_cut_tips_view = 2131230833;
        public static int audio_cut_title_back = 2131230834;
        public static int audio_cut_title_view = 2131230835;
        public static int audio_cut_wave_view = 2131230836;
        /**
         * The audio_denoise_ block holds just the seven shared list-screen suffixes, consecutive
         * from 2131230837 to 2131230843, with nothing specific to denoising.
         */
        public static int audio_denoise_empty_view = 2131230837;
        public static int audio_denoise_import_view = 2131230838;
        public static int audio_denoise_loading_view = 2131230839;
        public static int audio_denoise_recycler_view = 2131230840;
        public static int audio_denoise_status_bar = 2131230841;
        public static int audio_denoise_title_back = 2131230842;
        public static int audio_denoise_title_view = 2131230843;
        /**
         * The audio_detail_ block pairs its controls by name: backward/forward,
         * keyboard_hidden/keyboard_show, and share_audio/share_text with share_cancel between
         * them. The content view has separate src and trans variants next to the plain content
         * view.
         */
        public static int audio_detail_backward_view = 2131230844;
        public static int audio_detail_content_src_view = 2131230845;
        public static int audio_detail_content_trans_view = 2131230846;
        public static int audio_detail_content_view = 2131230847;
        public static int audio_detail_forward_view = 2131230848;
        public static int audio_detail_keyboard_hidden_view = 2131230849;
        public static int audio_detail_keyboard_show_view = 2131230850;
        public static int audio_detail_non_button_view = 2131230851;
        public static int audio_detail_non_container = 2131230852;
        public static int audio_detail_non_image_view = 2131230853;
        public static int audio_detail_non_text_view = 2131230854;
        public static int audio_detail_play_seekbar = 2131230855;
        public static int audio_detail_play_time = 2131230856;
        public static int audio_detail_play_view = 2131230857;
        public static int audio_detail_share_audio = 2131230858;
        public static int audio_detail_share_cancel = 2131230859;
        public static int audio_detail_share_text = 2131230860;
        public static int audio_detail_speed_view = 2131230861;
        public static int audio_detail_status_bar = 2131230862;
        public static int audio_detail_title_back = 2131230863;
        public static int audio_detail_title_save = 2131230864;
        public static int audio_detail_title_view = 2131230865;
        public static int audio_detail_tools_image_view = 2131230866;
        public static int audio_detail_tools_text_view = 2131230867;
        public static int audio_detail_tools_view = 2131230868;
        public static int audio_detail_tools_vip_tag = 2131230869;
        public static int audio_detail_total_time = 2131230870;
        /**
         * The audio_format_ block adds confirm, name and select views to the shared list-screen
         * suffixes and keeps the whole set in one consecutive run, 2131230871 to 2131230880.
         */
        public static int audio_format_confirm_view = 2131230871;
        public static int audio_format_empty_view = 2131230872;
        public static int audio_format_import_view = 2131230873;
        public static int audio_format_loading_view = 2131230874;
        public static int audio_format_name_view = 2131230875;
        public static int audio_format_recycler_view = 2131230876;
        public static int audio_format_select_view = 2131230877;
        public static int audio_format_status_bar = 2131230878;
        public static int audio_format_title_back = 2131230879;
        public static int audio_format_title_view = 2131230880;
        /**
         * The audio_import_ block has button, desc, name and play, the same four suffixes as the
         * video_import_ and text_import_ item views, each with its own numbers.
         */
        public static int audio_import_button_view = 2131230881;
        public static int audio_import_desc_view = 2131230882;
        public static int audio_import_name_view = 2131230883;
        public static int audio_import_play_view = 2131230884;
        /**
         * The audio_item_ IDs cover one list row: button, desc, duration, more, name, number, play
         * and tag views, consecutive from 2131230885 to 2131230892.
         */
        public static int audio_item_button_view = 2131230885;
        public static int audio_item_desc_view = 2131230886;
        public static int audio_item_duration_view = 2131230887;
        public static int audio_item_more_view = 2131230888;
        public static int audio_item_name_view = 2131230889;
        public static int audio_item_number_view = 2131230890;
        public static int audio_item_play_view = 2131230891;
        public static int audio_item_tag_view = 2131230892;
        /**
         * The audio_merge_ block contains a resort sub-block (arrow, container, divider, recycler,
         * space, title, view) from 2131230897 to 2131230903. The row views inside that list live
         * in the separate merge_resort_ block further down.
         */
        public static int audio_merge_empty_view = 2131230893;
        public static int audio_merge_import_view = 2131230894;
        public static int audio_merge_loading_view = 2131230895;
        public static int audio_merge_recycler_view = 2131230896;
        public static int audio_merge_resort_arrow = 2131230897;
        public static int audio_merge_resort_container = 2131230898;
        public static int audio_merge_resort_divider_view = 2131230899;
        public static int audio_merge_resort_recycler_view = 2131230900;
        public static int audio_merge_resort_space_view = 2131230901;
        public static int audio_merge_resort_title_view = 2131230902;
        public static int audio_merge_resort_view = 2131230903;
        public static int audio_merge_start_button = 2131230904;
        public static int audio_merge_status_bar = 2131230905;
        public static int audio_merge_title_back = 2131230906;
        public static int audio_merge_title_view = 2131230907;
        /**
         * The audio_more_ and audio_rename_ dialog IDs are adjacent blocks. audio_more_ ends at
         * viptag 2131230912 and audio_rename_ starts at cancel 2131230913.
         */
        public static int audio_more_cancel_view = 2131230908;
        public static int audio_more_image_view = 2131230909;
        public static int audio_more_recycler_view = 2131230910;
        public static int audio_more_title_view = 2131230911;
        public static int audio_more_viptag_view = 2131230912;
        public static int audio_rename_cancel_view = 2131230913;
        public static int audio_rename_confirm_view = 2131230914;
        public static int audio_rename_edit_view = 2131230915;
        public static int audio_rename_title_view = 2131230916;
        /**
         * The audio_split_ block is the 16-entry counterpart of audio_cut_. Without play_time and
         * time, the offsets between the two blocks are not uniform: confirm differs by 98
         * (2131230918 vs 2131230820), but title_view differs by 96 (2131230931 vs 2131230835).
         */
        public static int audio_split_cancel_view = 2131230917;
        public static int audio_split_confirm_view = 2131230918;
        public static int audio_split_desc_view = 2131230919;
        public static int audio_split_empty_view = 2131230920;
        public static int audio_split_import_view = 2131230921;
        public static int audio_split_left_time_view = 2131230922;
        public static int audio_split_loading_view = 2131230923;
        public static int audio_split_name_view = 2131230924;
        public static int audio_split_play_view = 2131230925;
        public static int audio_split_recycler_view = 2131230926;
        public static int audio_split_right_time_view = 2131230927;
        public static int audio_split_status_bar = 2131230928;
        public static int audio_split_tips_view = 2131230929;
        public static int audio_split_title_back = 2131230930;
        public static int audio_split_title_view = 2131230931;
        public static int audio_split_wave_view = 2131230932;
        /**
         * The audio_trans_ block is the largest translation group. Its language controls are five
         * consecutive values in the order exchange, from, from_container, to, to_container
         * (2131230942 to 2131230946), the same order used by the simultaneous_ and text_trans_
         * blocks.
         */
        public static int audio_trans_content_container = 2131230933;
        public static int audio_trans_crown_view = 2131230934;
        public static int audio_trans_divider_view = 2131230935;
        public static int audio_trans_dst_play_view = 2131230936;
        public static int audio_trans_dst_text_view = 2131230937;
        public static int audio_trans_empty_view = 2131230938;
        public static int audio_trans_from_complete = 2131230939;
        public static int audio_trans_from_record_button = 2131230940;
        public static int audio_trans_from_record_text = 2131230941;
        public static int audio_trans_language_exchange = 2131230942;
        public static int audio_trans_language_from = 2131230943;
        public static int audio_trans_language_from_container = 2131230944;
        public static int audio_trans_language_to = 2131230945;
        public static int audio_trans_language_to_container = 2131230946;
        /**
         * The more_ sub-block has a container and a view plus copy, delete, edit and fullscreen
         * actions, consecutive from 2131230947 to 2131230952.
         */
        public static int audio_trans_more_container = 2131230947;
        public static int audio_trans_more_copy = 2131230948;
        public static int audio_trans_more_delete = 2131230949;
        public static int audio_trans_more_edit = 2131230950;
        public static int audio_trans_more_fullscreen = 2131230951;
        public static int audio_trans_more_view = 2131230952;
        /**
         * The audio_trans_ no-vip views (desc1, desc2, left_time, novip_tips_container, openvip)
         * get their own numbers. Their suffixes repeat under other prefixes, but the numbers
         * differ per prefix.
         */
        public static int audio_trans_no_vip_desc1_view = 2131230953;
        public static int audio_trans_no_vip_desc2_view = 2131230954;
        public static int audio_trans_no_vip_left_time = 2131230955;
        public static int audio_trans_novip_tips_container = 2131230956;
        public static int audio_trans_openvip_view = 2131230957;
        /**
         * The recording sub-block here has a container, a lottie view and a text view. The
         * simultaneous_ block has only recording_lottie_view, so the two blocks are not
         * interchangeable field for field.
         */
        public static int audio_trans_recording_container = 2131230958;
        public static int audio_trans_recording_lottie_view = 2131230959;
        public static int audio_trans_recording_text_view = 2131230960;
        public static int audio_trans_recycler_view = 2131230961;
        public static int audio_trans_src_text_view = 2131230962;
        public static int audio_trans_status_bar = 2131230963;
        public static int audio_trans_title_back = 2131230964;
        /**
         * The from/to pairs mirror each other: from_complete 2131230939 and to_complete
         * 2131230965, from_record_button 2131230940 and to_record_button 2131230966,
         * from_record_text 2131230941 and to_record_text 2131230967. That is a steady offset of 26
         * for these three pairs.
         */
        public static int audio_trans_to_complete = 2131230965;
        public static int audio_trans_to_record_button = 2131230966;
        public static int audio_trans_to_record_text = 2131230967;
        public static int backdoor_android_id = 2131230991;
        public static int backdoor_android_id_container = 2131230992;
        public static int backdoor_channel_value = 2131230993;
        public static int backdoor_debug_switch = 2131230994;
        public static int backdoor_debug_toast_switch = 2131230995;
        public static int backdoor_device_id = 2131230996;
        public static int backdoor_device_id_container = 2131230997;
        public static int backdoor_export_logger = 2131230998;
        public static int backdoor_file_explore = 2131230999;
        public static int backdoor_logger_detail = 2131231000;
        public static int backdoor_oaid_code = 2131231001;
        public static int backdoor_oaid_code_container = 2131231002;
        public static int backdoor_reset_trail = 2131231003;
        public static int backdoor_signature_container = 2131231004;
        public static int backdoor_signature_view = 2131231005;
        public static int backdoor_status_bar = 2131231006;
        public static int backdoor_title_back = 2131231007;
        public static int backdoor_title_view = 2131231008;
        public static int backdoor_version_code = 2131231009;
        public static int backdoor_version_name = 2131231010;
        /**
         * The bgm_choose_ block mixes whole-screen IDs (content, disable, loading, status_bar,
         * tab, title, view_pager) with a frag_ sub-block (empty, loading, recycler). The two
         * loading views are separate fields: frag_loading_view 2131231018 and loading_view
         * 2131231020.
         */
        public static int bgm_choose_content_view = 2131231015;
        public static int bgm_choose_disable_view = 2131231016;
        public static int bgm_choose_frag_empty_view = 2131231017;
        public static int bgm_choose_frag_loading_view = 2131231018;
        public static int bgm_choose_frag_recycler_view = 2131231019;
        public static int bgm_choose_loading_view = 2131231020;
        public static int bgm_choose_status_bar = 2131231021;
        public static int bgm_choose_tab_view = 2131231022;
        public static int bgm_choose_title_back = 2131231023;
        public static int bgm_choose_title_view = 2131231024;
        public static int bgm_choose_view_pager = 2131231025;
        /**
         * The bgm_item_ row IDs (choose, desc, name, play) are consecutive, 2131231026 to
         * 2131231029. They share the choose/desc/name/play suffixes with the speaker_item_ row,
         * which also adds an icon.
         */
        public static int bgm_item_choose_view = 2131231026;
        public static int bgm_item_desc_view = 2131231027;
        public static int bgm_item_name_view = 2131231028;
        public static int bgm_item_play_view = 2131231029;
        /**
         * center, like left and right further down, has no prefix, so any layout that uses one of
         * these names shares the single number here (2131231037 for center).
         */
        public static int center = 2131231037;
        public static int charge_guide_alipay_view = 2131231042;
        public static int charge_guide_close_view = 2131231043;
        public static int charge_guide_every_day_price_view = 2131231044;
        public static int charge_guide_image_container = 2131231045;
        public static int charge_guide_image_view = 2131231046;
        public static int charge_guide_m_left_text_view = 2131231047;
        public static int charge_guide_m_middle_price_view = 2131231048;
        public static int charge_guide_m_right_text_view = 2131231049;
        public static int charge_guide_middle_guide_line = 2131231050;
        public static int charge_guide_top_guide_line = 2131231051;
        public static int charge_guide_weipay_view = 2131231052;
        /**
         * The ct_scene_ block has select_second and select_third but no select_first. The
         * rt_scene_ block below has all three, so code that walks first/second/third finds nothing
         * for ct_scene_ at the first position.
         */
        public static int ct_scene_cancel_view = 2131231077;
        public static int ct_scene_confirm_view = 2131231078;
        public static int ct_scene_no_more_tips_view = 2131231079;
        public static int ct_scene_select_container = 2131231080;
        public static int ct_scene_select_second = 2131231081;
        public static int ct_scene_select_third = 2131231082;
        public static int ct_scene_tab_container = 2131231083;
        public static int ct_scene_title_view = 2131231084;
        /**
         * The dialog_common_ IDs (cancel, confirm, content, holder, title, top_image) form one
         * consecutive run, 2131231101 to 2131231106. The dialog_loading_ desc, percent and
         * progress views follow directly.
         */
        public static int dialog_common_cancel_view = 2131231101;
        public static int dialog_common_confirm_view = 2131231102;
        public static int dialog_common_content_view = 2131231103;
        public static int dialog_common_holder_view = 2131231104;
        public static int dialog_common_title_view = 2131231105;
        public static int dialog_common_top_image_view = 2131231106;
        public static int dialog_loading_desc_view = 2131231107;
        public static int dialog_loading_percent_view = 2131231108;
        public static int dialog_loading_progress_view = 2131231109;
        public static int direct_push_status_bar = 2131231112;
        public static int direct_push_switch_view = 2131231113;
        public static int direct_push_title_back = 2131231114;
        public static int direct_push_title_view = 2131231115;
        /**
         * The empty_data_ trio (image, retry button, text) is the shared empty-state group,
         * separate from the per-screen empty_view fields such as audio_cut_empty_view.
         */
        public static int empty_data_image_view = 2131231132;
        public static int empty_data_retry_button = 2131231133;
        public static int empty_data_text_view = 2131231134;
        public static int explore_indicator_arrow_view = 2131231142;
        public static int explore_indicator_tag_view = 2131231143;
        /**
         * The file_explore_ block holds both screen IDs (empty, indicator, recycler,
         * root_directory, status_bar, title_back, title_view) and the item_ row IDs (arrow, desc,
         * icon, name, type). The explore_indicator_ arrow and tag views sit just before it.
         */
        public static int file_explore_empty_view = 2131231187;
        public static int file_explore_indicator_view = 2131231188;
        public static int file_explore_item_arrow_view = 2131231189;
        public static int file_explore_item_desc_view = 2131231190;
        public static int file_explore_item_icon_view = 2131231191;
        public static int file_explore_item_name_view = 2131231192;
        public static int file_explore_item_type_view = 2131231193;
        public static int file_explore_recycler_view = 2131231194;
        public static int file_explore_root_directory = 2131231195;
        public static int file_explore_status_bar = 2131231196;
        public static int file_explore_title_back = 2131231197;
        public static int file_explore_title_view = 2131231198;
        public static int file_status_view_holder = 2131231199;
        public static int fullscreen_container_view = 2131231210;
        public static int fullscreen_text_view = 2131231211;
        /**
         * The home_file_ tab IDs come in a has_trans/not_trans pair, 2131231228 and 2131231229,
         * and match the two home_file_tab_ strings by name, though not by number.
         */
        public static int home_file_import_view = 2131231227;
        public static int home_file_tab_has_trans_view = 2131231228;
        public static int home_file_tab_not_trans_view = 2131231229;
        public static int home_file_title_view = 2131231230;
        public static int home_file_view_pager = 2131231231;
        /**
         * The home_main_ IDs precede the home_recent_, home_tab_type_ and home_tools_ blocks.
         * Together they run without a gap from 2131231232 to 2131231247.
         */
        public static int home_main_audio_to_text_view = 2131231232;
        public static int home_main_banner_image_view = 2131231233;
        public static int home_main_recent_view = 2131231234;
        public static int home_main_rt_recording_view = 2131231235;
        public static int home_main_scroller_view = 2131231236;
        public static int home_main_tools_view = 2131231237;
        public static int home_main_top_banner_view = 2131231238;
        public static int home_recent_empty_view = 2131231239;
        public static int home_recent_more_view = 2131231240;
        public static int home_recent_recycler_view = 2131231241;
        public static int home_recent_title_view = 2131231242;
        public static int home_tab_type_image_view = 2131231243;
        public static int home_tab_type_text_view = 2131231244;
        public static int home_tools_import_view = 2131231245;
        public static int home_tools_title_view = 2131231246;
        public static int home_tools_view_recycler_view = 2131231247;
        /**
         * The image_to_text_ tools IDs (auto, scan, turn_left, turn_right) share names with the
         * mipmap entries image_to_text_auto_image and the others, but the numbers are unrelated:
         * tools_auto is 2131231262 while mipmap.image_to_text_auto_image is 2131558597.
         */
        public static int image_to_text_crop_image_view = 2131231256;
        public static int image_to_text_scanning_cancel = 2131231257;
        public static int image_to_text_scanning_view = 2131231258;
        public static int image_to_text_status_bar = 2131231259;
        public static int image_to_text_title_back = 2131231260;
        public static int image_to_text_title_view = 2131231261;
        public static int image_to_text_tools_auto = 2131231262;
        public static int image_to_text_tools_scan = 2131231263;
        public static int image_to_text_tools_turn_left = 2131231264;
        public static int image_to_text_tools_turn_right = 2131231265;
        public static int import_tips_image_view = 2131231266;
        public static int kii_section_picker_input = 2131231380;
        /**
         * The language_select_ dialog has cancel, check, confirm, image, name, recycler and title,
         * with the row views (check, image, name) mixed in alphabetically among the dialog views.
         */
        public static int language_select_cancel_view = 2131231382;
        public static int language_select_check_view = 2131231383;
        public static int language_select_confirm_view = 2131231384;
        public static int language_select_image_view = 2131231385;
        public static int language_select_name_view = 2131231386;
        public static int language_select_recycler_view = 2131231387;
        public static int language_select_title_view = 2131231388;
        /**
         * left, like center and right, is an unprefixed view ID (2131231390). It is a distinct
         * field from every prefixed ID that ends in a left-side suffix, such as
         * audio_cut_left_time_view.
         */
        public static int left = 2131231390;
        /**
         * The loading_data_ pair (progress bar, text) and the loading_footer_ pair (loading view,
         * text) are next to each other, 2131231398 to 2131231401, but are separate groups.
         */
        public static int loading_data_progress_bar = 2131231398;
        public static int loading_data_text_view = 2131231399;
        public static int loading_footer_loading_view = 2131231400;
        public static int loading_footer_text_view = 2131231401;
        public static int main_status_view_holder = 2131231403;
        public static int main_tools_image_view = 2131231404;
        public static int main_tools_text_view = 2131231405;
        public static int main_tools_view_more = 2131231406;
        public static int main_tools_view_title = 2131231407;
        public static int make_invoice_button_view = 2131231408;
        public static int make_invoice_status_bar = 2131231409;
        public static int make_invoice_title_back = 2131231410;
        public static int make_invoice_title_view = 2131231411;
        /**
         * The media_import_ block has 17 consecutive IDs, from 2131231432 to 2131231448. It covers
         * a category tab, a search sub-block (container, empty, result, view) and a title bar with
         * its own loading and refresh views.
         */
        public static int media_import_category_tab = 2131231432;
        public static int media_import_close_text = 2131231433;
        public static int media_import_content_container = 2131231434;
        public static int media_import_content_recycler_view = 2131231435;
        public static int media_import_empty_view = 2131231436;
        public static int media_import_loading_view = 2131231437;
        public static int media_import_search_container = 2131231438;
        public static int media_import_search_empty_view = 2131231439;
        public static int media_import_search_result_view = 2131231440;
        public static int media_import_search_view = 2131231441;
        public static int media_import_status_bar = 2131231442;
        public static int media_import_tips_recycler_view = 2131231443;
        public static int media_import_title_back = 2131231444;
        public static int media_import_title_loading = 2131231445;
        public static int media_import_title_refresh = 2131231446;
        public static int media_import_title_view = 2131231447;
        public static int media_import_view_pager = 2131231448;
        public static int member_serv_button_view = 2131231449;
        public static int member_serv_close_view = 2131231450;
        public static int member_serv_title_view = 2131231451;
        public static int member_serv_web_view = 2131231452;
        /**
         * The merge_resort_ row IDs (delete, name, number) belong to the rows inside
         * audio_merge_resort_recycler_view. They are numbered far from that block: 2131231453
         * against 2131230900.
         */
        public static int merge_resort_delete_view = 2131231453;
        public static int merge_resort_name_view = 2131231454;
        public static int merge_resort_number_view = 2131231455;
        /**
         * The mi_ block keeps the odd names as they are. Its select_type_ views form a container
         * with two options, company (2131231460) and personal (2131231462), with the container
         * itself numbered between them.
         */
        public static int mi_email_edit_view = 2131231457;
        public static int mi_email_title_view = 2131231458;
        public static int mi_make_invoice_container = 2131231459;
        public static int mi_select_type_company = 2131231460;
        public static int mi_select_type_container = 2131231461;
        public static int mi_select_type_personal = 2131231462;
        public static int mi_suihao_edit_view = 2131231463;
        public static int mi_suihao_input_view = 2131231464;
        public static int mi_suihao_title_view = 2131231465;
        public static int mi_taitou_edit_view = 2131231466;
        public static int mi_taitou_title_view = 2131231467;
        /**
         * The mine_ block is the largest settings group, running from 2131231469 to 2131231507.
         */
        public static int mine_aboutus_container = 2131231469;
        public static int mine_backdoor_view = 2131231470;
        /**
         * Four mine_ rows repeat the same five suffixes in a consecutive run in the order arrow,
         * container, extra, image, text. For example, the order row runs from 2131231479 to
         * 2131231483 and the phone row from 2131231484 to 2131231488.
         */
        public static int mine_bwechat_arrow = 2131231471;
        public static int mine_bwechat_container = 2131231472;
        public static int mine_bwechat_extra = 2131231473;
        public static int mine_bwechat_image = 2131231474;
        public static int mine_bwechat_text = 2131231475;
        public static int mine_convert_tips_check_view = 2131231476;
        public static int mine_convert_tips_container = 2131231477;
        public static int mine_feedback_container = 2131231478;
        public static int mine_order_arrow = 2131231479;
        public static int mine_order_container = 2131231480;
        public static int mine_order_extra = 2131231481;
        public static int mine_order_image = 2131231482;
        public static int mine_order_text = 2131231483;
        public static int mine_phone_arrow = 2131231484;
        public static int mine_phone_container = 2131231485;
        public static int mine_phone_extra = 2131231486;
        public static int mine_phone_image = 2131231487;
        public static int mine_phone_text = 2131231488;
        public static int mine_problem_container = 2131231489;
        public static int mine_red_packet_arrow = 2131231490;
        public static int mine_red_packet_container = 2131231491;
        public static int mine_red_packet_extra = 2131231492;
        public static int mine_red_packet_image = 2131231493;
        public static int mine_red_packet_text = 2131231494;
        public static int mine_status_holder = 2131231495;
        public static int mine_upgrade_container = 2131231496;
        /**
         * The mine_user_ IDs (avatar, container, forever_vip, id, name, vip_end_date, vip_tag) are
         * consecutive, from 2131231497 to 2131231503.
         */
        public static int mine_user_avatar_view = 2131231497;
        public static int mine_user_container_view = 2131231498;
        public static int mine_user_forever_vip_view = 2131231499;
        public static int mine_user_id_view = 2131231500;
        public static int mine_user_name_view = 2131231501;
        public static int mine_user_vip_end_date_view = 2131231502;
        public static int mine_user_vip_tag = 2131231503;
        public static int mine_version_view = 2131231504;
        public static int mine_vip_charge_view = 2131231505;
        public static int mine_wechat_container = 2131231506;
        public static int mine_wechat_desc = 2131231507;
        /**
         * The my_order_item_ IDs pair a title with a value where both exist (method, paytime). The
         * order number pairs with order_title, and the price view pairs with price_unit.
         */
        public static int my_order_content_view = 2131231540;
        public static int my_order_empty_view = 2131231541;
        public static int my_order_item_copy = 2131231542;
        public static int my_order_item_make_invoice = 2131231543;
        public static int my_order_item_method_title = 2131231544;
        public static int my_order_item_method_value = 2131231545;
        public static int my_order_item_order_number = 2131231546;
        public static int my_order_item_order_title = 2131231547;
        public static int my_order_item_paytime_title = 2131231548;
        public static int my_order_item_paytime_value = 2131231549;
        public static int my_order_item_price_unit = 2131231550;
        public static int my_order_item_price_view = 2131231551;
        public static int my_order_item_state = 2131231552;
        public static int my_order_item_vip_title = 2131231553;
        public static int my_order_loading_view = 2131231554;
        public static int my_order_status_bar = 2131231555;
        public static int my_order_title_back = 2131231556;
        public static int my_order_title_view = 2131231557;
        /**
         * This unprefixed no_vip_ block has crown, desc1, desc2, left_time and openvip but no
         * novip_tips_container. Its numbers differ from every prefixed copy: no_vip_desc1_view is
         * 2131231566, while vtoa_no_vip_desc1_view is 2131232194.
         */
        public static int no_vip_crown_view = 2131231565;
        public static int no_vip_desc1_view = 2131231566;
        public static int no_vip_desc2_view = 2131231567;
        public static int no_vip_left_time = 2131231568;
        public static int no_vip_openvip_view = 2131231569;
        public static int not_convert_empty_view = 2131231572;
        public static int not_convert_loading_view = 2131231573;
        public static int not_convert_recycler_view = 2131231574;
        /**
         * The notpay_guide_ block uses three guide lines (bottom, plain, top) and separate views
         * for price, origin price, unit and every-day price, all consecutive from 2131231578 to
         * 2131231589.
         */
        public static int notpay_guide_bottom_guide_line = 2131231578;
        public static int notpay_guide_close_view = 2131231579;
        public static int notpay_guide_coupon_container = 2131231580;
        public static int notpay_guide_coupon_text_view = 2131231581;
        public static int notpay_guide_every_day_price_view = 2131231582;
        public static int notpay_guide_guide_line = 2131231583;
        public static int notpay_guide_image_view = 2131231584;
        public static int notpay_guide_origin_price = 2131231585;
        public static int notpay_guide_price_view = 2131231586;
        public static int notpay_guide_title_text_view = 2131231587;
        public static int notpay_guide_top_guide_line = 2131231588;
        public static int notpay_guide_unit_view = 2131231589;
        /**
         * The novice_guide_ IDs include novice_guide_lottie_view = 2131231591. The same name in
         * the layout holder is 2131427451, so passing the layout field where a view ID is expected
         * matches no view.
         */
        public static int novice_guide_button_view = 2131231590;
        public static int novice_guide_lottie_view = 2131231591;
        public static int novice_guide_page_indicator = 2131231592;
        public static int novice_guide_skip_view = 2131231593;
        public static int novice_guide_view_pager = 2131231594;
        /**
         * The permission record and storage rows share five suffixes in the same order (arrow,
         * container, desc, status, title). The storage IDs are the record IDs plus 6; for example,
         * storage_title 2131231624 = record_title 2131231618 + 6, because status_bar sits between
         * the two rows.
         */
        public static int permission_record_arrow = 2131231614;
        public static int permission_record_container = 2131231615;
        public static int permission_record_desc = 2131231616;
        public static int permission_record_status = 2131231617;
        public static int permission_record_title = 2131231618;
        public static int permission_status_bar = 2131231619;
        public static int permission_storage_arrow = 2131231620;
        public static int permission_storage_container = 2131231621;
        public static int permission_storage_desc = 2131231622;
        public static int permission_storage_status = 2131231623;
        public static int permission_storage_title = 2131231624;
        public static int permission_title_back = 2131231625;
        public static int permission_title_view = 2131231626;
        /**
         * The player_setting_ dialog has cancel, confirm, loop_switch, speed_picker and title. The
         * text_size_setting_ dialog has cancel, confirm, picker and title, each with its own
         * numbers.
         */
        public static int player_setting_cancel_view = 2131231628;
        public static int player_setting_confirm_view = 2131231629;
        public static int player_setting_loop_switch_view = 2131231630;
        public static int player_setting_speed_picker_view = 2131231631;
        public static int player_setting_title_view = 2131231632;
        /**
         * The torronor_ block keeps the name as it is and is placed between the player_setting_
         * and privilege_ IDs rather than in alphabetical order, so the fields are not sorted by
         * name. It mixes a custom_ sub-block, a select_ sub-block and screen-level views.
         */
        public static int torronor_choose_custom = 2131231638;
        public static int torronor_confirm_view = 2131231639;
        public static int torronor_content_view = 2131231640;
        public static int torronor_custom_cancel_view = 2131231641;
        public static int torronor_custom_confirm_view = 2131231642;
        public static int torronor_custom_edit_text = 2131231643;
        public static int torronor_custom_replace_all_view = 2131231644;
        public static int torronor_custom_title_view = 2131231645;
        public static int torronor_item_select_text_view = 2131231646;
        public static int torronor_replace_all_view = 2131231647;
        public static int torronor_select_cancel_view = 2131231648;
        public static int torronor_select_confirm_view = 2131231649;
        public static int torronor_select_recycler_view = 2131231650;
        public static int torronor_select_text_view = 2131231651;
        public static int torronor_select_title_view = 2131231652;
        public static int torronor_status_bar = 2131231653;
        public static int torronor_title_back = 2131231654;
        public static int torronor_title_view = 2131231655;
        /**
         * The privilege_ row IDs (content, image, name) and the problems_ screen IDs follow one
         * another, with problems_ adding content_text and export_logger to the shared list-screen
         * suffixes.
         */
        public static int privilege_content_view = 2131231658;
        public static int privilege_image_view = 2131231659;
        public static int privilege_name_view = 2131231660;
        public static int problems_content_text = 2131231661;
        public static int problems_content_view = 2131231662;
        public static int problems_empty_view = 2131231663;
        public static int problems_export_logger = 2131231664;
        public static int problems_loading_view = 2131231665;
        public static int problems_status_bar = 2131231666;
        public static int problems_title_back = 2131231667;
        public static int problems_title_view = 2131231668;
        public static int protocol_dialog_cancel_view = 2131231672;
        public static int protocol_dialog_confirm_view = 2131231673;
        public static int protocol_dialog_content_view = 2131231674;
        public static int protocol_dialog_title_view = 2131231675;
        /**
         * The recording_local_ block has time_hour, time_minute and time_second plus hour_ind and
         * minute_ind, with no second_ind. The same holds for recording_realt_ and simultaneous_,
         * so code that walks the time units finds indicator fields only for hours and minutes.
         */
        public static int recording_local_cancel_view = 2131231678;
        public static int recording_local_denoise_view = 2131231679;
        public static int recording_local_hour_ind = 2131231680;
        public static int recording_local_minute_ind = 2131231681;
        public static int recording_local_save_view = 2131231682;
        public static int recording_local_start_view = 2131231683;
        public static int recording_local_status_bar = 2131231684;
        public static int recording_local_time_hour = 2131231685;
        public static int recording_local_time_minute = 2131231686;
        public static int recording_local_time_second = 2131231687;
        public static int recording_local_title_back = 2131231688;
        public static int recording_local_title_view = 2131231689;
        public static int recording_local_wave_view = 2131231690;
        /**
         * The recording_realt_ block adds content scrolling, copy, scene and a vip_tips_container
         * to the time and wave views. Its no-vip views use the recording_realt_ prefix, so they do
         * not match the views of other screens.
         */
        public static int recording_realt_content_scroll_view = 2131231691;
        public static int recording_realt_content_view = 2131231692;
        public static int recording_realt_copy_view = 2131231693;
        public static int recording_realt_crown_view = 2131231694;
        public static int recording_realt_denoise_view = 2131231695;
        public static int recording_realt_empty_container = 2131231696;
        public static int recording_realt_hour_ind = 2131231697;
        public static int recording_realt_minute_ind = 2131231698;
        public static int recording_realt_no_vip_desc1_view = 2131231699;
        public static int recording_realt_no_vip_desc2_view = 2131231700;
        public static int recording_realt_no_vip_left_time = 2131231701;
        public static int recording_realt_novip_tips_container = 2131231702;
        public static int recording_realt_openvip_view = 2131231703;
        public static int recording_realt_save_view = 2131231704;
        public static int recording_realt_scene_view = 2131231705;
        public static int recording_realt_start_view = 2131231706;
        public static int recording_realt_status_bar = 2131231707;
        public static int recording_realt_time_container = 2131231708;
        public static int recording_realt_time_hour = 2131231709;
        public static int recording_realt_time_minute = 2131231710;
        public static int recording_realt_time_second = 2131231711;
        public static int recording_realt_title_back = 2131231712;
        public static int recording_realt_title_view = 2131231713;
        public static int recording_realt_vip_tips_container = 2131231714;
        public static int recording_realt_wave_view = 2131231715;
        /**
         * The red_packet_ block splits into plain list IDs, a get_ dialog and a use_ dialog. The
         * get_ and use_ dialogs have identical suffix sets.
         */
        public static int red_packet_container = 2131231718;
        public static int red_packet_desc_view = 2131231719;
        public static int red_packet_empty_view = 2131231720;
        /**
         * Each red_packet_get_ ID plus 26 gives the red_packet_use_ ID with the same suffix. For
         * example, get_button 2131231721 + 26 = use_button 2131231747, and get_unit 2131231736 +
         * 26 = use_unit 2131231762. That holds for the values as written, and nothing here
         * enforces it.
         */
        public static int red_packet_get_button_view = 2131231721;
        public static int red_packet_get_close_view = 2131231722;
        public static int red_packet_get_count_down_container = 2131231723;
        public static int red_packet_get_coupon_container = 2131231724;
        public static int red_packet_get_desc_view = 2131231725;
        public static int red_packet_get_guide_line = 2131231726;
        public static int red_packet_get_image_view = 2131231727;
        public static int red_packet_get_limit_text_view = 2131231728;
        public static int red_packet_get_minute_view = 2131231729;
        public static int red_packet_get_origin_price_view = 2131231730;
        public static int red_packet_get_price_view = 2131231731;
        public static int red_packet_get_right_bottom_view = 2131231732;
        public static int red_packet_get_right_middle_view = 2131231733;
        public static int red_packet_get_right_top_view = 2131231734;
        public static int red_packet_get_second_view = 2131231735;
        public static int red_packet_get_unit_view = 2131231736;
        public static int red_packet_guide_line = 2131231737;
        public static int red_packet_icon_view = 2131231738;
        public static int red_packet_name_view = 2131231739;
        public static int red_packet_number_view = 2131231740;
        public static int red_packet_recycler_view = 2131231741;
        public static int red_packet_select_view = 2131231742;
        public static int red_packet_status_bar = 2131231743;
        public static int red_packet_title_back = 2131231744;
        public static int red_packet_title_view = 2131231745;
        public static int red_packet_unit_view = 2131231746;
        public static int red_packet_use_button_view = 2131231747;
        public static int red_packet_use_close_view = 2131231748;
        public static int red_packet_use_count_down_container = 2131231749;
        public static int red_packet_use_coupon_container = 2131231750;
        public static int red_packet_use_desc_view = 2131231751;
        public static int red_packet_use_guide_line = 2131231752;
        public static int red_packet_use_image_view = 2131231753;
        public static int red_packet_use_limit_text_view = 2131231754;
        public static int red_packet_use_minute_view = 2131231755;
        public static int red_packet_use_origin_price_view = 2131231756;
        public static int red_packet_use_price_view = 2131231757;
        public static int red_packet_use_right_bottom_view = 2131231758;
        public static int red_packet_use_right_middle_view = 2131231759;
        public static int red_packet_use_right_top_view = 2131231760;
        public static int red_packet_use_second_view = 2131231761;
        public static int red_packet_use_unit_view = 2131231762;
        /**
         * right closes the unprefixed trio with left and center. Its number, 2131231766, sits
         * between the red_packet_ and rt_scene_ blocks.
         */
        public static int right = 2131231766;
        /**
         * The rt_scene_ block has nine IDs, 2131231775 to 2131231783, one more than ct_scene_
         * because it includes select_first.
         */
        public static int rt_scene_cancel_view = 2131231775;
        public static int rt_scene_confirm_view = 2131231776;
        public static int rt_scene_no_more_tips_view = 2131231777;
        public static int rt_scene_select_container = 2131231778;
        public static int rt_scene_select_first = 2131231779;
        public static int rt_scene_select_second = 2131231780;
        public static int rt_scene_select_third = 2131231781;
        public static int rt_scene_tab_container = 2131231782;
        public static int rt_scene_title_view = 2131231783;
        /**
         * The se_choose_ block repeats the whole-screen suffixes of bgm_choose_ (content, loading,
         * status_bar, tab, title_back, title_view, view_pager), but without disable or frag_
         * entries.
         */
        public static int se_choose_content_view = 2131231794;
        public static int se_choose_loading_view = 2131231795;
        public static int se_choose_status_bar = 2131231796;
        public static int se_choose_tab_view = 2131231797;
        public static int se_choose_title_back = 2131231798;
        public static int se_choose_title_view = 2131231799;
        public static int se_choose_view_pager = 2131231800;
        /**
         * The simultaneous_ block combines translation language controls (exchange, from,
         * from_container, to, to_container at 2131231826 to 2131231830) with recording time, wave
         * and vip views. It has content from/to views instead of a single content view.
         */
        public static int simultaneous_content_container = 2131231818;
        public static int simultaneous_content_from_view = 2131231819;
        public static int simultaneous_content_to_view = 2131231820;
        public static int simultaneous_copy_view = 2131231821;
        public static int simultaneous_crown_view = 2131231822;
        public static int simultaneous_denoise_view = 2131231823;
        public static int simultaneous_empty_container = 2131231824;
        public static int simultaneous_hour_ind = 2131231825;
        public static int simultaneous_language_exchange = 2131231826;
        public static int simultaneous_language_from = 2131231827;
        public static int simultaneous_language_from_container = 2131231828;
        public static int simultaneous_language_to = 2131231829;
        public static int simultaneous_language_to_container = 2131231830;
        public static int simultaneous_minute_ind = 2131231831;
        public static int simultaneous_no_vip_desc1_view = 2131231832;
        public static int simultaneous_no_vip_desc2_view = 2131231833;
        public static int simultaneous_no_vip_left_time = 2131231834;
        public static int simultaneous_novip_tips_container = 2131231835;
        public static int simultaneous_openvip_view = 2131231836;
        public static int simultaneous_recording_lottie_view = 2131231837;
        public static int simultaneous_save_view = 2131231838;
        public static int simultaneous_start_view = 2131231839;
        public static int simultaneous_status_bar = 2131231840;
        public static int simultaneous_time_hour = 2131231841;
        public static int simultaneous_time_minute = 2131231842;
        public static int simultaneous_time_second = 2131231843;
        public static int simultaneous_title_back = 2131231844;
        public static int simultaneous_title_view = 2131231845;
        public static int simultaneous_vip_tips_container = 2131231846;
        public static int simultaneous_wave_view = 2131231847;
        /**
         * The sound_effect_ item IDs (choose, name, play) lack the desc view that the bgm_item_
         * and speaker_item_ rows have, so code shared between these rows cannot assume a
         * description field exists.
         */
        public static int sound_effect_empty_view = 2131231858;
        public static int sound_effect_item_choose_view = 2131231859;
        public static int sound_effect_item_name_view = 2131231860;
        public static int sound_effect_item_play_view = 2131231861;
        public static int sound_effect_recycler_view = 2131231862;
        public static int speaker_item_choose_view = 2131231864;
        public static int speaker_item_desc_view = 2131231865;
        public static int speaker_item_icon_view = 2131231866;
        public static int speaker_item_name_view = 2131231867;
        public static int speaker_item_play_view = 2131231868;
        /**
         * The srot_ dialog IDs (bg, close, content, continue, guide_line, save, title) keep their
         * odd prefix as it is and form one consecutive run, 2131231878 to 2131231884.
         */
        public static int srot_bg_view = 2131231878;
        public static int srot_close_view = 2131231879;
        public static int srot_content_view = 2131231880;
        public static int srot_continue_view = 2131231881;
        public static int srot_guide_line = 2131231882;
        public static int srot_save_view = 2131231883;
        public static int srot_title_view = 2131231884;
        public static int storage_directory_container = 2131231893;
        public static int storage_directory_desc = 2131231894;
        public static int storage_directory_title = 2131231895;
        public static int storage_status_bar = 2131231896;
        public static int storage_title_back = 2131231897;
        public static int storage_title_view = 2131231898;
        public static int tab_page_content_container = 2131231903;
        public static int tab_page_tab_container = 2131231904;
        public static int template_item_arrow_view = 2131231918;
        public static int template_item_choose_view = 2131231919;
        public static int template_item_desc_view = 2131231920;
        public static int template_item_name_view = 2131231921;
        /**
         * The text_detail_ block has content, status_bar, title_back, title_save, title_view and
         * tools. It lacks audio_detail_'s playback IDs but shares title_save with it.
         */
        public static int text_detail_content_view = 2131231933;
        public static int text_detail_status_bar = 2131231934;
        public static int text_detail_title_back = 2131231935;
        public static int text_detail_title_save = 2131231936;
        public static int text_detail_title_view = 2131231937;
        public static int text_detail_tools_view = 2131231938;
        /**
         * The text_import_ block mixes row views (button, desc, name, play) with screen views
         * (empty, loading, result, status_bar, title_back, title_loading, title_view), from
         * 2131231939 to 2131231949.
         */
        public static int text_import_button_view = 2131231939;
        public static int text_import_desc_view = 2131231940;
        public static int text_import_empty_view = 2131231941;
        public static int text_import_loading_view = 2131231942;
        public static int text_import_name_view = 2131231943;
        public static int text_import_play_view = 2131231944;
        public static int text_import_result_view = 2131231945;
        public static int text_import_status_bar = 2131231946;
        public static int text_import_title_back = 2131231947;
        public static int text_import_title_loading = 2131231948;
        public static int text_import_title_view = 2131231949;
        public static int text_size_setting_cancel_view = 2131231953;
        public static int text_size_setting_confirm_view = 2131231954;
        public static int text_size_setting_picker_view = 2131231955;
        public static int text_size_setting_title_view = 2131231956;
        /**
         * The text_trans_ language controls repeat the five-value order exchange, from,
         * from_container, to, to_container (2131231957 to 2131231961). The screen adds copy,
         * share, translate and vip_tag views.
         */
        public static int text_trans_language_exchange = 2131231957;
        public static int text_trans_language_from = 2131231958;
        public static int text_trans_language_from_container = 2131231959;
        public static int text_trans_language_to = 2131231960;
        public static int text_trans_language_to_container = 2131231961;
        public static int text_trans_share_button = 2131231962;
        public static int text_trans_status_bar = 2131231963;
        public static int text_trans_text_copy = 2131231964;
        public static int text_trans_text_from = 2131231965;
        public static int text_trans_text_to = 2131231966;
        public static int text_trans_title_back = 2131231967;
        public static int text_trans_trans_button = 2131231968;
        public static int text_trans_vip_tag = 2131231969;
        /**
         * The texttoa_ block is the text-to-audio editor, from 2131231976 to 2131232006. Its
         * setting_ sub-block (bgmusic, soundsetting, speaker, texttemplate) and tools_ sub-block
         * (clear, copy, interval, number, torronor, soundeffect) are consecutive runs.
         */
        public static int texttoa_content_scroll_view = 2131231976;
        public static int texttoa_crown_view = 2131231977;
        public static int texttoa_cut_title_view = 2131231978;
        public static int texttoa_edit_text_view = 2131231979;
        public static int texttoa_import_view = 2131231980;
        public static int texttoa_no_vip_desc1_view = 2131231981;
        public static int texttoa_no_vip_desc2_view = 2131231982;
        public static int texttoa_no_vip_left_time = 2131231983;
        public static int texttoa_novip_tips_container = 2131231984;
        public static int texttoa_openvip_view = 2131231985;
        public static int texttoa_pause_play_view = 2131231986;
        public static int texttoa_play_seekbar = 2131231987;
        public static int texttoa_play_time = 2131231988;
        public static int texttoa_save_total_button = 2131231989;
        public static int texttoa_save_vip_tag = 2131231990;
        public static int texttoa_setting_bgmusic = 2131231991;
        public static int texttoa_setting_soundsetting = 2131231992;
        public static int texttoa_setting_speaker = 2131231993;
        public static int texttoa_setting_texttemplate = 2131231994;
        public static int texttoa_status_bar = 2131231995;
        public static int texttoa_text_count_view = 2131231996;
        public static int texttoa_title_back = 2131231997;
        public static int texttoa_tools_clear_view = 2131231998;
        public static int texttoa_tools_copy_view = 2131231999;
        public static int texttoa_tools_interval_view = 2131232000;
        public static int texttoa_tools_number_view = 2131232001;
        /**
         * tools_torronor_view (2131232002) is followed by tools_soundeffect_view (2131232003), out
         * of alphabetical order, so position in the list does not imply sorted names.
         */
        public static int texttoa_tools_torronor_view = 2131232002;
        public static int texttoa_tools_soundeffect_view = 2131232003;
        public static int texttoa_total_time = 2131232004;
        public static int texttoa_try_listen_button = 2131232005;
        public static int texttoa_try_listen_view = 2131232006;
        /**
         * The tool_ and tools_ prefixes are separate blocks. tool_ covers a status holder and tool
         * rows, tools_ covers the audio, other, record-text and banner sections.
         */
        public static int tool_status_view_holder = 2131232013;
        public static int tool_tools_image_view = 2131232014;
        public static int tool_tools_text_view = 2131232015;
        public static int tool_tools_view_recycler_view = 2131232016;
        public static int tool_tools_view_title = 2131232017;
        public static int tools_audio_tools_view = 2131232018;
        public static int tools_other_tools_view = 2131232019;
        public static int tools_record_text_view = 2131232020;
        public static int tools_top_banner_view = 2131232021;
        /**
         * The trail_limit_ dialog IDs (bg, close, confirm, content, guide_line, title) are
         * consecutive, 2131232025 to 2131232030. The trans_edit_ screen follows at 2131232031.
         */
        public static int trail_limit_bg_view = 2131232025;
        public static int trail_limit_close_view = 2131232026;
        public static int trail_limit_confirm_view = 2131232027;
        public static int trail_limit_content_view = 2131232028;
        public static int trail_limit_guide_line = 2131232029;
        public static int trail_limit_title_view = 2131232030;
        public static int trans_edit_edit_view = 2131232031;
        public static int trans_edit_status_bar = 2131232032;
        public static int trans_edit_title_cancel = 2131232033;
        public static int trans_edit_title_confirm = 2131232034;
        public static int trans_edit_title_view = 2131232035;
        /**
         * In the tta_batch_interval_ block, each punctuation_ ID is the paragraph_ ID plus 4. For
         * example, punctuation_seekbar 2131232052 = paragraph_seekbar 2131232048 + 4. Each quartet
         * is minus, plus, seekbar, show.
         */
        public static int tta_batch_interval_cancel_view = 2131232044;
        public static int tta_batch_interval_confirm_view = 2131232045;
        public static int tta_batch_interval_paragraph_minus_view = 2131232046;
        public static int tta_batch_interval_paragraph_plus_view = 2131232047;
        public static int tta_batch_interval_paragraph_seekbar = 2131232048;
        public static int tta_batch_interval_paragraph_show = 2131232049;
        public static int tta_batch_interval_punctuation_minus_view = 2131232050;
        public static int tta_batch_interval_punctuation_plus_view = 2131232051;
        public static int tta_batch_interval_punctuation_seekbar = 2131232052;
        public static int tta_batch_interval_punctuation_show = 2131232053;
        public static int tta_batch_interval_title_view = 2131232054;
        /**
         * tta_interval_ names its readout seekbar_show, while the batch and setting blocks use
         * plain show. Code that builds suffixes for all three blocks must handle that difference.
         */
        public static int tta_interval_batch = 2131232055;
        public static int tta_interval_cancel_view = 2131232056;
        public static int tta_interval_confirm_view = 2131232057;
        public static int tta_interval_minus_view = 2131232058;
        public static int tta_interval_plus_view = 2131232059;
        public static int tta_interval_seekbar = 2131232060;
        public static int tta_interval_seekbar_show = 2131232061;
        public static int tta_interval_title_view = 2131232062;
        /**
         * tta_number_select_ has three IDs (number, phone, value), 2131232063 to 2131232065.
         */
        public static int tta_number_select_number = 2131232063;
        public static int tta_number_select_phone = 2131232064;
        public static int tta_number_select_value = 2131232065;
        /**
         * In tta_setting_, the pitch, speed and volume quartets (minus, plus, seekbar, show) start
         * at 2131232074, 2131232078 and 2131232082, four apart. bg_volume starts at 2131232066,
         * ahead of cancel, confirm and the mp3/wav format pair, so it does not follow the same
         * step.
         */
        public static int tta_setting_bg_volume_minus_view = 2131232066;
        public static int tta_setting_bg_volume_plus_view = 2131232067;
        public static int tta_setting_bg_volume_seekbar = 2131232068;
        public static int tta_setting_bg_volume_show = 2131232069;
        public static int tta_setting_cancel_view = 2131232070;
        public static int tta_setting_confirm_view = 2131232071;
        public static int tta_setting_format_mp3 = 2131232072;
        public static int tta_setting_format_wav = 2131232073;
        public static int tta_setting_pitch_minus_view = 2131232074;
        public static int tta_setting_pitch_plus_view = 2131232075;
        public static int tta_setting_pitch_seekbar = 2131232076;
        public static int tta_setting_pitch_show = 2131232077;
        public static int tta_setting_speed_minus_view = 2131232078;
        public static int tta_setting_speed_plus_view = 2131232079;
        public static int tta_setting_speed_seekbar = 2131232080;
        public static int tta_setting_speed_show = 2131232081;
        public static int tta_setting_volume_minus_view = 2131232082;
        public static int tta_setting_volume_plus_view = 2131232083;
        public static int tta_setting_volume_seekbar = 2131232084;
        public static int tta_setting_volume_show = 2131232085;
        /**
         * The tta_speaker_ block repeats the tabbed-screen suffixes of bgm_choose_ and se_choose_
         * (content, loading, status_bar, tab, title_back, title_view, view_pager), plus empty and
         * recycler.
         */
        public static int tta_speaker_content_view = 2131232086;
        public static int tta_speaker_empty_view = 2131232087;
        public static int tta_speaker_loading_view = 2131232088;
        public static int tta_speaker_recycler_view = 2131232089;
        public static int tta_speaker_status_bar = 2131232090;
        public static int tta_speaker_tab_view = 2131232091;
        public static int tta_speaker_title_back = 2131232092;
        public static int tta_speaker_title_view = 2131232093;
        public static int tta_speaker_view_pager = 2131232094;
        /**
         * The ttemplate_ block has both a screen-level empty_view (2131232096) and a frag_ empty
         * view (2131232097), plus frag_recycler, so the two empty states are distinct fields.
         */
        public static int ttemplate_content_view = 2131232095;
        public static int ttemplate_empty_view = 2131232096;
        public static int ttemplate_frag_empty_view = 2131232097;
        public static int ttemplate_frag_recycler_view = 2131232098;
        public static int ttemplate_loading_view = 2131232099;
        public static int ttemplate_status_bar = 2131232100;
        public static int ttemplate_tab_view = 2131232101;
        public static int ttemplate_title_back = 2131232102;
        public static int ttemplate_title_view = 2131232103;
        public static int ttemplate_view_pager = 2131232104;
        /**
         * The update_dialog_ (2131232123 to 2131232124) and upgrade_dialog_ (2131232125 to
         * 2131232131) prefixes are separate blocks. Views under one prefix do not match fields
         * under the other.
         */
        public static int update_dialog_content_message_content = 2131232123;
        public static int update_dialog_progress_bar = 2131232124;
        public static int upgrade_dialog_cancel_view = 2131232125;
        public static int upgrade_dialog_confirm_view = 2131232126;
        public static int upgrade_dialog_content_view = 2131232127;
        public static int upgrade_dialog_control_layout = 2131232128;
        public static int upgrade_dialog_desc_view = 2131232129;
        public static int upgrade_dialog_progress_layout = 2131232130;
        public static int upgrade_dialog_progress_view = 2131232131;
        public static int user_praise_avatar_view = 2131232133;
        public static int user_praise_content_view = 2131232134;
        public static int user_praise_name_view = 2131232135;
        /**
         * The video_import_ row has button, desc, name, play and video_image. The video_to_audio_
         * row has the same five suffixes, each five higher; for example, video_to_audio_play_view
         * 2131232145 = video_import_play_view 2131232140 + 5.
         */
        public static int video_import_button_view = 2131232137;
        public static int video_import_desc_view = 2131232138;
        public static int video_import_name_view = 2131232139;
        public static int video_import_play_view = 2131232140;
        public static int video_import_video_image = 2131232141;
        public static int video_to_audio_button_view = 2131232142;
        public static int video_to_audio_desc_view = 2131232143;
        public static int video_to_audio_name_view = 2131232144;
        public static int video_to_audio_play_view = 2131232145;
        public static int video_to_audio_video_image = 2131232146;
        /**
         * The view_category_tab_ IDs (count, desc_container, image, indicator, text) are
         * consecutive, 2131232147 to 2131232151.
         */
        public static int view_category_tab_count = 2131232147;
        public static int view_category_tab_desc_container = 2131232148;
        public static int view_category_tab_image = 2131232149;
        public static int view_category_tab_indicator = 2131232150;
        public static int view_category_tab_text = 2131232151;
        /**
         * The vip_charge_ block runs from 2131232156 to 2131232176. It covers banner, bottom bar,
         * pay method choices with a space between them, praise and privilege lists, rules and a
         * title bar.
         */
        public static int vip_charge_banner_image_view = 2131232156;
        public static int vip_charge_banner_view = 2131232157;
        public static int vip_charge_bottom_button = 2131232158;
        public static int vip_charge_bottom_desc = 2131232159;
        public static int vip_charge_bottom_price = 2131232160;
        public static int vip_charge_content_view = 2131232161;
        public static int vip_charge_empty_view = 2131232162;
        public static int vip_charge_loading_view = 2131232163;
        public static int vip_charge_pay_method_alipay = 2131232164;
        public static int vip_charge_pay_method_space = 2131232165;
        public static int vip_charge_pay_method_wechat = 2131232166;
        public static int vip_charge_praise_container = 2131232167;
        public static int vip_charge_praise_recycler_view = 2131232168;
        public static int vip_charge_privilege_recycler_view = 2131232169;
        public static int vip_charge_recycler_view = 2131232170;
        public static int vip_charge_rule_container = 2131232171;
        public static int vip_charge_rule_view = 2131232172;
        public static int vip_charge_status_view = 2131232173;
        public static int vip_charge_title_back = 2131232174;
        public static int vip_charge_title_bar = 2131232175;
        public static int vip_charge_title_view = 2131232176;
        /**
         * The vip_product_ IDs combine item_ fields (daily_price, guide_line, origin_price, price,
         * title, unit) with a content view and a recommend view. The vip_scroll_ container,
         * tab_line and tab follow directly.
         */
        public static int vip_product_content_view = 2131232177;
        public static int vip_product_item_daily_price_view = 2131232178;
        public static int vip_product_item_guide_line = 2131232179;
        public static int vip_product_item_origin_price_view = 2131232180;
        public static int vip_product_item_price_view = 2131232181;
        public static int vip_product_item_title_view = 2131232182;
        public static int vip_product_item_unit_view = 2131232183;
        public static int vip_product_recommend_view = 2131232184;
        public static int vip_scroll_container_view = 2131232185;
        public static int vip_scroll_tab_line = 2131232186;
        public static int vip_scroll_tab_view = 2131232187;
        /**
         * The vtoa_ block has thirteen IDs, 2131232190 to 2131232202, with crown, empty, import,
         * loading, the four no-vip views, openvip, recycler and the title-bar trio.
         */
        public static int vtoa_crown_view = 2131232190;
        public static int vtoa_empty_view = 2131232191;
        public static int vtoa_import_view = 2131232192;
        public static int vtoa_loading_view = 2131232193;
        public static int vtoa_no_vip_desc1_view = 2131232194;
        public static int vtoa_no_vip_desc2_view = 2131232195;
        public static int vtoa_no_vip_left_time = 2131232196;
        public static int vtoa_novip_tips_container = 2131232197;
        public static int vtoa_openvip_view = 2131232198;
        public static int vtoa_recycler_view = 2131232199;
        public static int vtoa_status_bar = 2131232200;
        public static int vtoa_title_back = 2131232201;
        public static int vtoa_title_view = 2131232202;
        /**
         * Each vtot_ ID equals the vtoa_ ID with the same suffix plus 13. For example,
         * vtot_crown_view 2131232203 = vtoa_crown_view 2131232190 + 13, and vtot_title_view
         * 2131232215 = vtoa_title_view 2131232202 + 13.
         */
        public static int vtot_crown_view = 2131232203;
        public static int vtot_empty_view = 2131232204;
        public static int vtot_import_view = 2131232205;
        public static int vtot_loading_view = 2131232206;
        public static int vtot_no_vip_desc1_view = 2131232207;
        public static int vtot_no_vip_desc2_view = 2131232208;
        public static int vtot_no_vip_left_time = 2131232209;
        public static int vtot_novip_tips_container = 2131232210;
        public static int vtot_openvip_view = 2131232211;
        public static int vtot_recycler_view = 2131232212;
        public static int vtot_status_bar = 2131232213;
        public static int vtot_title_back = 2131232214;
        public static int vtot_title_view = 2131232215;
        /**
         * The webview_ block has close, data_empty, data_loading, progress, status_bar,
         * title_back, title_refresh, title_view and the web view itself, ending the id holder at
         * 2131232226.
         */
        public static int webview_close_container = 2131232217;
        public static int webview_close_view = 2131232218;
        public static int webview_data_empty = 2131232219;
        public static int webview_data_loading = 2131232220;
        public static int webview_progress_bar = 2131232221;
        public static int webview_status_bar = 2131232222;
        public static int webview_title_back = 2131232223;
        public static int webview_title_refresh = 2131232224;
        public static int webview_title_view = 2131232225;
        public static int webview_webview = 2131232226;
    }

    /**
     * Layout identifiers. The names fall into prefix families (dialog_, novice_guide_,
     * record_activity_, record_fragment_, record_item_, record_view_, xsrd_dialog_). Two dialog
     * layouts, dialog_audio_text_size and dialog_share_to_kind, lack the xsrd_ prefix the other
     * dialog layouts carry.
     */
    public static final class layout {
        private layout() {}

        public static int dialog_audio_text_size = 2131427377;
        public static int dialog_share_to_kind = 2131427378;
        /**
         * novice_guide_lottie_view appears both here (2131427451) and in the id holder
         * (2131231591). The two are different numbers, so the holder a field is read from decides
         * what it refers to.
         */
        public static int novice_guide_fragment = 2131427450;
        public static int novice_guide_lottie_view = 2131427451;
        public static int record_activity_about_us = 2131427455;
        public static int record_activity_audio_detail = 2131427456;
        /**
         * The do_ layouts (cut, split) and the fuc_ layouts (cut, denoise, format, merge, split)
         * are separate entries. do_cut is 2131427457 and fuc_cut is 2131427459, so the cut and
         * split features each have two layouts.
         */
        public static int record_activity_audio_do_cut = 2131427457;
        public static int record_activity_audio_do_split = 2131427458;
        public static int record_activity_audio_fuc_cut = 2131427459;
        public static int record_activity_audio_fuc_denoise = 2131427460;
        public static int record_activity_audio_fuc_format = 2131427461;
        public static int record_activity_audio_fuc_merge = 2131427462;
        public static int record_activity_audio_fuc_split = 2131427463;
        public static int record_activity_audio_fullscreen = 2131427464;
        public static int record_activity_audio_to_text = 2131427465;
        public static int record_activity_audio_trans_edit = 2131427466;
        public static int record_activity_audio_translate = 2131427467;
        public static int record_activity_backdoor_view = 2131427468;
        public static int record_activity_bgm_choose = 2131427469;
        public static int record_activity_direct_push = 2131427470;
        public static int record_activity_file_explore = 2131427471;
        public static int record_activity_image_to_text = 2131427472;
        public static int record_activity_make_invoice = 2131427473;
        public static int record_activity_media_import = 2131427474;
        public static int record_activity_my_order = 2131427475;
        public static int record_activity_permission = 2131427476;
        public static int record_activity_torronor = 2131427477;
        public static int record_activity_problems = 2131427478;
        public static int record_activity_recording_local = 2131427479;
        public static int record_activity_recording_realtime = 2131427480;
        public static int record_activity_red_packet = 2131427481;
        public static int record_activity_simul_detail = 2131427482;
        public static int record_activity_simultaneous_trans = 2131427483;
        public static int record_activity_sound_effect = 2131427484;
        public static int record_activity_splash = 2131427485;
        public static int record_activity_storage = 2131427486;
        public static int record_activity_t_template = 2131427487;
        public static int record_activity_tabpage = 2131427488;
        public static int record_activity_text_detail = 2131427489;
        public static int record_activity_text_import = 2131427490;
        public static int record_activity_text_to_audio = 2131427491;
        public static int record_activity_text_translate = 2131427492;
        public static int record_activity_tta_speaker = 2131427493;
        public static int record_activity_video_to_audio = 2131427494;
        public static int record_activity_video_to_text = 2131427495;
        public static int record_activity_vip_charge = 2131427496;
        public static int record_activity_webview = 2131427497;
        /**
         * The record_fragment_ layouts run from 2131427498 to 2131427508 and sit between the
         * activity layouts and the record_home_tabtype_view entry.
         */
        public static int record_fragment_bgm_choose = 2131427498;
        public static int record_fragment_bgm_local = 2131427499;
        public static int record_fragment_file_not_convert = 2131427500;
        public static int record_fragment_home_file = 2131427501;
        public static int record_fragment_home_main = 2131427502;
        public static int record_fragment_home_mine = 2131427503;
        public static int record_fragment_home_tool = 2131427504;
        public static int record_fragment_media_import = 2131427505;
        public static int record_fragment_sound_effect = 2131427506;
        public static int record_fragment_tta_speaker = 2131427507;
        public static int record_fragment_ttemplate = 2131427508;
        public static int record_home_tabtype_view = 2131427509;
        public static int record_item_audio_import_view = 2131427510;
        public static int record_item_audio_merge_view = 2131427511;
        public static int record_item_audio_more_view = 2131427512;
        public static int record_item_audio_tools_view = 2131427513;
        /**
         * Audio translation rows come as two layouts, left at 2131427514 and right at 2131427515,
         * so a list showing both sides needs two view types.
         */
        public static int record_item_audio_trans_left = 2131427514;
        public static int record_item_audio_trans_right = 2131427515;
        public static int record_item_bg_music_view = 2131427516;
        public static int record_item_explore_indicator = 2131427517;
        public static int record_item_file_audio_view = 2131427518;
        public static int record_item_file_explore = 2131427519;
        public static int record_item_format_select_view = 2131427520;
        public static int record_item_home_main_banner = 2131427521;
        public static int record_item_home_recent_view = 2131427522;
        public static int record_item_import_tips_view = 2131427523;
        public static int record_item_language_select_view = 2131427524;
        public static int record_item_main_tools_view = 2131427525;
        public static int record_item_merge_resort_view = 2131427526;
        public static int record_item_my_order = 2131427527;
        public static int record_item_torronor_select_view = 2131427528;
        public static int record_item_privilege_view = 2131427529;
        public static int record_item_red_packet_view = 2131427530;
        public static int record_item_section_picker = 2131427531;
        public static int record_item_sound_effect_view = 2131427532;
        public static int record_item_text_import_view = 2131427533;
        public static int record_item_text_template = 2131427534;
        public static int record_item_tool_tools_view = 2131427535;
        public static int record_item_tta_speaker_view = 2131427536;
        public static int record_item_user_praise_view = 2131427537;
        public static int record_item_usual_audio_view = 2131427538;
        public static int record_item_video_import_view = 2131427539;
        public static int record_item_video_to_audio_view = 2131427540;
        public static int record_item_vip_charge_banner = 2131427541;
        public static int record_item_vip_product_view = 2131427542;
        /**
         * The record_view_ layouts, 2131427543 to 2131427551, are reusable views such as audio
         * control, empty and loading states, and a video player.
         */
        public static int record_view_audio_control = 2131427543;
        public static int record_view_category_tab_view = 2131427544;
        public static int record_view_data_empty = 2131427545;
        public static int record_view_data_loading = 2131427546;
        public static int record_view_home_recent_view = 2131427547;
        public static int record_view_home_tools_view = 2131427548;
        public static int record_view_loading_footer = 2131427549;
        public static int record_view_main_tools_view = 2131427550;
        public static int record_view_video_player = 2131427551;
        /**
         * The xsrd_dialog_ layouts run from 2131427577 to 2131427602. The torronor_custom and
         * torronor_select entries sit between player_setting and protocol_kindly rather than in
         * alphabetical order.
         */
        public static int xsrd_dialog_audio_format = 2131427577;
        public static int xsrd_dialog_audio_more = 2131427578;
        public static int xsrd_dialog_audio_rename = 2131427579;
        public static int xsrd_dialog_charge_exit = 2131427580;
        public static int xsrd_dialog_common_tips = 2131427581;
        public static int xsrd_dialog_common_usual = 2131427582;
        public static int xsrd_dialog_convert_scene_picker = 2131427583;
        public static int xsrd_dialog_language_select = 2131427584;
        public static int xsrd_dialog_loading_view = 2131427585;
        public static int xsrd_dialog_member_serv = 2131427586;
        public static int xsrd_dialog_not_pay_order = 2131427587;
        public static int xsrd_dialog_player_setting = 2131427588;
        public static int xsrd_dialog_torronor_custom = 2131427589;
        public static int xsrd_dialog_torronor_select = 2131427590;
        public static int xsrd_dialog_protocol_kindly = 2131427591;
        public static int xsrd_dialog_protocol_stay = 2131427592;
        public static int xsrd_dialog_realtime_scene_picker = 2131427593;
        public static int xsrd_dialog_record_over_time = 2131427594;
        public static int xsrd_dialog_red_packet_get = 2131427595;
        public static int xsrd_dialog_red_packet_use = 2131427596;
        public static int xsrd_dialog_trail_limit_view = 2131427597;
        public static int xsrd_dialog_tta_batch_interval = 2131427598;
        public static int xsrd_dialog_tta_interval = 2131427599;
        public static int xsrd_dialog_tta_number_select = 2131427600;
        public static int xsrd_dialog_tta_setting_view = 2131427601;
        public static int xsrd_dialog_upgrade_check_tips = 2131427602;
    }

    /**
     * Mipmap identifiers. The fill_image entries make up most of this holder, in twenty-entry
     * blocks per leading letter. The other icons share the xs_, xsrd_, nav_ic_, mine_ and feature
     * prefixes.
     */
    public static final class mipmap {
        private mipmap() {}

        /**
         * Each letter block of fill images has 20 consecutive values, but they follow the text
         * order of the names: _1, _10 to _19, _2, _20, _3 to _9. So a_fill_image_1 + 1 =
         * 2131558401 is a_fill_image_10, and a_fill_image_2 is 2131558411, eleven above _1. Index
         * arithmetic must use that order, not the numeric suffix.
         */
        public static int a_fill_image_1 = 2131558400;
        public static int a_fill_image_10 = 2131558401;
        public static int a_fill_image_11 = 2131558402;
        public static int a_fill_image_12 = 2131558403;
        public static int a_fill_image_13 = 2131558404;
        public static int a_fill_image_14 = 2131558405;
        public static int a_fill_image_15 = 2131558406;
        public static int a_fill_image_16 = 2131558407;
        public static int a_fill_image_17 = 2131558408;
        public static int a_fill_image_18 = 2131558409;
        public static int a_fill_image_19 = 2131558410;
        /**
         * Within a block, the offset from _1 is 0 for _1, 1 to 10 for _10 to _19, 11 for _2, 12
         * for _20, and 13 to 19 for _3 to _9. For example, a_fill_image_3 is 2131558413, 13 above
         * a_fill_image_1.
         */
        public static int a_fill_image_2 = 2131558411;
        public static int a_fill_image_20 = 2131558412;
        public static int a_fill_image_3 = 2131558413;
        public static int a_fill_image_4 = 2131558414;
        public static int a_fill_image_5 = 2131558415;
        public static int a_fill_image_6 = 2131558416;
        public static int a_fill_image_7 = 2131558417;
        public static int a_fill_image_8 = 2131558418;
        public static int a_fill_image_9 = 2131558419;
        public static int b_fill_image_1 = 2131558420;
        public static int b_fill_image_10 = 2131558421;
        public static int b_fill_image_11 = 2131558422;
        public static int b_fill_image_12 = 2131558423;
        public static int b_fill_image_13 = 2131558424;
        public static int b_fill_image_14 = 2131558425;
        public static int b_fill_image_15 = 2131558426;
        public static int b_fill_image_16 = 2131558427;
        public static int b_fill_image_17 = 2131558428;
        public static int b_fill_image_18 = 2131558429;
        public static int b_fill_image_19 = 2131558430;
        public static int b_fill_image_2 = 2131558431;
        public static int b_fill_image_20 = 2131558432;
        public static int b_fill_image_3 = 2131558433;
        public static int b_fill_image_4 = 2131558434;
        public static int b_fill_image_5 = 2131558435;
        public static int b_fill_image_6 = 2131558436;
        public static int b_fill_image_7 = 2131558437;
        public static int b_fill_image_8 = 2131558438;
        public static int b_fill_image_9 = 2131558439;
        public static int c_fill_image_1 = 2131558440;
        public static int c_fill_image_10 = 2131558441;
        public static int c_fill_image_11 = 2131558442;
        public static int c_fill_image_12 = 2131558443;
        public static int c_fill_image_13 = 2131558444;
        public static int c_fill_image_14 = 2131558445;
        public static int c_fill_image_15 = 2131558446;
        public static int c_fill_image_16 = 2131558447;
        public static int c_fill_image_17 = 2131558448;
        public static int c_fill_image_18 = 2131558449;
        public static int c_fill_image_19 = 2131558450;
        public static int c_fill_image_2 = 2131558451;
        public static int c_fill_image_20 = 2131558452;
        public static int c_fill_image_3 = 2131558453;
        public static int c_fill_image_4 = 2131558454;
        public static int c_fill_image_5 = 2131558455;
        public static int c_fill_image_6 = 2131558456;
        public static int c_fill_image_7 = 2131558457;
        public static int c_fill_image_8 = 2131558458;
        public static int c_fill_image_9 = 2131558459;
        /**
         * The blocks are not contiguous with each other: c_fill_image_9 is 2131558459, but
         * d_fill_image_1 is 2131558461. The start of one letter block therefore cannot be computed
         * as the previous block's start plus 20.
         */
        public static int d_fill_image_1 = 2131558461;
        public static int d_fill_image_10 = 2131558462;
        public static int d_fill_image_11 = 2131558463;
        public static int d_fill_image_12 = 2131558464;
        public static int d_fill_image_13 = 2131558465;
        public static int d_fill_image_14 = 2131558466;
        public static int d_fill_image_15 = 2131558467;
        public static int d_fill_image_16 = 2131558468;
        public static int d_fill_image_17 = 2131558469;
        public static int d_fill_image_18 = 2131558470;
        public static int d_fill_image_19 = 2131558471;
        public static int d_fill_image_2 = 2131558472;
        public static int d_fill_image_20 = 2131558473;
        public static int d_fill_image_3 = 2131558474;
        public static int d_fill_image_4 = 2131558475;
        public static int d_fill_image_5 = 2131558476;
        public static int d_fill_image_6 = 2131558477;
        public static int d_fill_image_7 = 2131558478;
        public static int d_fill_image_8 = 2131558479;
        public static int d_fill_image_9 = 2131558480;
        public static int e_fill_image_1 = 2131558481;
        public static int e_fill_image_10 = 2131558482;
        public static int e_fill_image_11 = 2131558483;
        public static int e_fill_image_12 = 2131558484;
        public static int e_fill_image_13 = 2131558485;
        public static int e_fill_image_14 = 2131558486;
        public static int e_fill_image_15 = 2131558487;
        public static int e_fill_image_16 = 2131558488;
        public static int e_fill_image_17 = 2131558489;
        public static int e_fill_image_18 = 2131558490;
        public static int e_fill_image_19 = 2131558491;
        public static int e_fill_image_2 = 2131558492;
        public static int e_fill_image_20 = 2131558493;
        public static int e_fill_image_3 = 2131558494;
        public static int e_fill_image_4 = 2131558495;
        public static int e_fill_image_5 = 2131558496;
        public static int e_fill_image_6 = 2131558497;
        public static int e_fill_image_7 = 2131558498;
        public static int e_fill_image_8 = 2131558499;
        public static int e_fill_image_9 = 2131558500;
        public static int f_fill_image_1 = 2131558501;
        public static int f_fill_image_10 = 2131558502;
        public static int f_fill_image_11 = 2131558503;
        public static int f_fill_image_12 = 2131558504;
        public static int f_fill_image_13 = 2131558505;
        public static int f_fill_image_14 = 2131558506;
        public static int f_fill_image_15 = 2131558507;
        public static int f_fill_image_16 = 2131558508;
        public static int f_fill_image_17 = 2131558509;
        public static int f_fill_image_18 = 2131558510;
        public static int f_fill_image_19 = 2131558511;
        public static int f_fill_image_2 = 2131558512;
        public static int f_fill_image_20 = 2131558513;
        public static int f_fill_image_3 = 2131558514;
        public static int f_fill_image_4 = 2131558515;
        public static int f_fill_image_5 = 2131558516;
        public static int f_fill_image_6 = 2131558517;
        public static int f_fill_image_7 = 2131558518;
        public static int f_fill_image_8 = 2131558519;
        public static int f_fill_image_9 = 2131558520;
        /**
         * The five file_explore_ icons (audio, dir, empty, txt, video) are consecutive, 2131558531
         * to 2131558535, and interrupt the fill-image sequence between the f and g blocks.
         */
        public static int file_explore_audio = 2131558531;
        public static int file_explore_dir = 2131558532;
        public static int file_explore_empty = 2131558533;
        public static int file_explore_txt = 2131558534;
        public static int file_explore_video = 2131558535;
        public static int g_fill_image_1 = 2131558536;
        public static int g_fill_image_10 = 2131558537;
        public static int g_fill_image_11 = 2131558538;
        public static int g_fill_image_12 = 2131558539;
        public static int g_fill_image_13 = 2131558540;
        public static int g_fill_image_14 = 2131558541;
        public static int g_fill_image_15 = 2131558542;
        public static int g_fill_image_16 = 2131558543;
        public static int g_fill_image_17 = 2131558544;
        public static int g_fill_image_18 = 2131558545;
        public static int g_fill_image_19 = 2131558546;
        public static int g_fill_image_2 = 2131558547;
        public static int g_fill_image_20 = 2131558548;
        public static int g_fill_image_3 = 2131558549;
        public static int g_fill_image_4 = 2131558550;
        public static int g_fill_image_5 = 2131558551;
        public static int g_fill_image_6 = 2131558552;
        public static int g_fill_image_7 = 2131558553;
        public static int g_fill_image_8 = 2131558554;
        public static int g_fill_image_9 = 2131558555;
        public static int h_fill_image_1 = 2131558556;
        public static int h_fill_image_10 = 2131558557;
        public static int h_fill_image_11 = 2131558558;
        public static int h_fill_image_12 = 2131558559;
        public static int h_fill_image_13 = 2131558560;
        public static int h_fill_image_14 = 2131558561;
        public static int h_fill_image_15 = 2131558562;
        public static int h_fill_image_16 = 2131558563;
        public static int h_fill_image_17 = 2131558564;
        public static int h_fill_image_18 = 2131558565;
        public static int h_fill_image_19 = 2131558566;
        public static int h_fill_image_2 = 2131558567;
        public static int h_fill_image_20 = 2131558568;
        public static int h_fill_image_3 = 2131558569;
        public static int h_fill_image_4 = 2131558570;
        public static int h_fill_image_5 = 2131558571;
        public static int h_fill_image_6 = 2131558572;
        public static int h_fill_image_7 = 2131558573;
        public static int h_fill_image_8 = 2131558574;
        public static int h_fill_image_9 = 2131558575;
        public static int home_main_more_arrow = 2131558576;
        public static int i_fill_image_1 = 2131558577;
        public static int i_fill_image_10 = 2131558578;
        public static int i_fill_image_11 = 2131558579;
        public static int i_fill_image_12 = 2131558580;
        public static int i_fill_image_13 = 2131558581;
        public static int i_fill_image_14 = 2131558582;
        public static int i_fill_image_15 = 2131558583;
        public static int i_fill_image_16 = 2131558584;
        public static int i_fill_image_17 = 2131558585;
        public static int i_fill_image_18 = 2131558586;
        public static int i_fill_image_19 = 2131558587;
        public static int i_fill_image_2 = 2131558588;
        public static int i_fill_image_20 = 2131558589;
        public static int i_fill_image_3 = 2131558590;
        public static int i_fill_image_4 = 2131558591;
        public static int i_fill_image_5 = 2131558592;
        public static int i_fill_image_6 = 2131558593;
        public static int i_fill_image_7 = 2131558594;
        public static int i_fill_image_8 = 2131558595;
        public static int i_fill_image_9 = 2131558596;
        public static int image_to_text_auto_image = 2131558597;
        public static int image_to_text_scan_image = 2131558598;
        public static int image_to_text_turn_left = 2131558599;
        public static int image_to_text_turn_right = 2131558600;
        public static int j_fill_image_1 = 2131558601;
        public static int j_fill_image_10 = 2131558602;
        public static int j_fill_image_11 = 2131558603;
        public static int j_fill_image_12 = 2131558604;
        public static int j_fill_image_13 = 2131558605;
        public static int j_fill_image_14 = 2131558606;
        public static int j_fill_image_15 = 2131558607;
        public static int j_fill_image_16 = 2131558608;
        public static int j_fill_image_17 = 2131558609;
        public static int j_fill_image_18 = 2131558610;
        public static int j_fill_image_19 = 2131558611;
        public static int j_fill_image_2 = 2131558612;
        public static int j_fill_image_20 = 2131558613;
        public static int j_fill_image_3 = 2131558614;
        public static int j_fill_image_4 = 2131558615;
        public static int j_fill_image_5 = 2131558616;
        public static int j_fill_image_6 = 2131558617;
        public static int j_fill_image_7 = 2131558618;
        public static int j_fill_image_8 = 2131558619;
        public static int j_fill_image_9 = 2131558620;
        /**
         * The jump from j_fill_image_9 (2131558620) to k_fill_image_1 (2131558635) is 15, larger
         * than the other gaps between letter blocks, so no fixed stride between blocks holds.
         */
        public static int k_fill_image_1 = 2131558635;
        public static int k_fill_image_10 = 2131558636;
        public static int k_fill_image_11 = 2131558637;
        public static int k_fill_image_12 = 2131558638;
        public static int k_fill_image_13 = 2131558639;
        public static int k_fill_image_14 = 2131558640;
        public static int k_fill_image_15 = 2131558641;
        public static int k_fill_image_16 = 2131558642;
        public static int k_fill_image_17 = 2131558643;
        public static int k_fill_image_18 = 2131558644;
        public static int k_fill_image_19 = 2131558645;
        public static int k_fill_image_2 = 2131558646;
        public static int k_fill_image_20 = 2131558647;
        public static int k_fill_image_3 = 2131558648;
        public static int k_fill_image_4 = 2131558649;
        public static int k_fill_image_5 = 2131558650;
        public static int k_fill_image_6 = 2131558651;
        public static int k_fill_image_7 = 2131558652;
        public static int k_fill_image_8 = 2131558653;
        public static int k_fill_image_9 = 2131558654;
        public static int l_fill_image_1 = 2131558655;
        public static int l_fill_image_10 = 2131558656;
        public static int l_fill_image_11 = 2131558657;
        public static int l_fill_image_12 = 2131558658;
        public static int l_fill_image_13 = 2131558659;
        public static int l_fill_image_14 = 2131558660;
        public static int l_fill_image_15 = 2131558661;
        public static int l_fill_image_16 = 2131558662;
        public static int l_fill_image_17 = 2131558663;
        public static int l_fill_image_18 = 2131558664;
        public static int l_fill_image_19 = 2131558665;
        public static int l_fill_image_2 = 2131558666;
        public static int l_fill_image_20 = 2131558667;
        public static int l_fill_image_3 = 2131558668;
        public static int l_fill_image_4 = 2131558669;
        public static int l_fill_image_5 = 2131558670;
        public static int l_fill_image_6 = 2131558671;
        public static int l_fill_image_7 = 2131558672;
        public static int l_fill_image_8 = 2131558673;
        public static int l_fill_image_9 = 2131558674;
        public static int m_fill_image_1 = 2131558675;
        public static int m_fill_image_10 = 2131558676;
        public static int m_fill_image_11 = 2131558677;
        public static int m_fill_image_12 = 2131558678;
        public static int m_fill_image_13 = 2131558679;
        public static int m_fill_image_14 = 2131558680;
        public static int m_fill_image_15 = 2131558681;
        public static int m_fill_image_16 = 2131558682;
        public static int m_fill_image_17 = 2131558683;
        public static int m_fill_image_18 = 2131558684;
        public static int m_fill_image_19 = 2131558685;
        public static int m_fill_image_2 = 2131558686;
        public static int m_fill_image_20 = 2131558687;
        public static int m_fill_image_3 = 2131558688;
        public static int m_fill_image_4 = 2131558689;
        public static int m_fill_image_5 = 2131558690;
        public static int m_fill_image_6 = 2131558691;
        public static int m_fill_image_7 = 2131558692;
        public static int m_fill_image_8 = 2131558693;
        public static int m_fill_image_9 = 2131558694;
        /**
         * The main_ icons, 2131558695 to 2131558700, cover the home banner images and the three
         * entry images for audio-to-text, real-time recording and text-to-audio.
         */
        public static int main_audio_to_text_image = 2131558695;
        public static int main_banner_default_image = 2131558696;
        public static int main_banner_forever_vip = 2131558697;
        public static int main_banner_invite_user = 2131558698;
        public static int main_rt_recording_image = 2131558699;
        public static int main_text_to_audio_image = 2131558700;
        public static int mine_forever_vipad_image = 2131558701;
        /**
         * The mine_icon_ entries are consecutive, 2131558702 to 2131558719, and cover the settings
         * rows of the mine screen.
         */
        public static int mine_icon_about = 2131558702;
        public static int mine_icon_contact = 2131558703;
        public static int mine_icon_convert_tips = 2131558704;
        public static int mine_icon_directpush = 2131558705;
        public static int mine_icon_feedback = 2131558706;
        public static int mine_icon_filedir = 2131558707;
        public static int mine_icon_forever_arrow = 2131558708;
        public static int mine_icon_order = 2131558709;
        public static int mine_icon_permission = 2131558710;
        public static int mine_icon_phone = 2131558711;
        public static int mine_icon_problem = 2131558712;
        public static int mine_icon_protocol = 2131558713;
        public static int mine_icon_red_packet = 2131558714;
        public static int mine_icon_secret = 2131558715;
        public static int mine_icon_upgrade = 2131558716;
        public static int mine_icon_vip_outdate = 2131558717;
        public static int mine_icon_vip_tag = 2131558718;
        public static int mine_icon_wechat = 2131558719;
        public static int mine_image_privilege = 2131558720;
        /**
         * The mine_tools_ icons, 2131558721 to 2131558739, cover the tool grid. They carry no link
         * to the id holder's tool view IDs beyond the shared naming.
         */
        public static int mine_tools_audio_cut = 2131558721;
        public static int mine_tools_audio_format = 2131558722;
        public static int mine_tools_audio_import = 2131558723;
        public static int mine_tools_audio_merge = 2131558724;
        public static int mine_tools_audio_split = 2131558725;
        public static int mine_tools_audio_to_text = 2131558726;
        public static int mine_tools_audio_translate = 2131558727;
        public static int mine_tools_denoise = 2131558728;
        public static int mine_tools_image_to_audio = 2131558729;
        public static int mine_tools_image_to_text = 2131558730;
        public static int mine_tools_loc_recorder = 2131558731;
        public static int mine_tools_more_image = 2131558732;
        public static int mine_tools_rt_recording = 2131558733;
        public static int mine_tools_simultaneous = 2131558734;
        public static int mine_tools_text_to_audio = 2131558735;
        public static int mine_tools_text_translate = 2131558736;
        public static int mine_tools_video_to_audio = 2131558737;
        public static int mine_tools_video_to_text = 2131558738;
        public static int mine_tools_voice_changer = 2131558739;
        public static int my_invite_people_empty = 2131558740;
        public static int n_fill_image_1 = 2131558741;
        public static int n_fill_image_10 = 2131558742;
        public static int n_fill_image_11 = 2131558743;
        public static int n_fill_image_12 = 2131558744;
        public static int n_fill_image_13 = 2131558745;
        public static int n_fill_image_14 = 2131558746;
        public static int n_fill_image_15 = 2131558747;
        public static int n_fill_image_16 = 2131558748;
        public static int n_fill_image_17 = 2131558749;
        public static int n_fill_image_18 = 2131558750;
        public static int n_fill_image_19 = 2131558751;
        public static int n_fill_image_2 = 2131558752;
        public static int n_fill_image_20 = 2131558753;
        public static int n_fill_image_3 = 2131558754;
        public static int n_fill_image_4 = 2131558755;
        public static int n_fill_image_5 = 2131558756;
        public static int n_fill_image_6 = 2131558757;
        public static int n_fill_image_7 = 2131558758;
        public static int n_fill_image_8 = 2131558759;
        public static int n_fill_image_9 = 2131558760;
        /**
         * The nav_ic_ icons run from 2131558761 to 2131558786. Play/pause come in pairs for both
         * audio (pause 2131558764, play 2131558765) and video (pause 2131558784, play 2131558785).
         */
        public static int nav_ic_arrow_down = 2131558761;
        public static int nav_ic_arrow_right = 2131558762;
        public static int nav_ic_arrow_up = 2131558763;
        public static int nav_ic_audio_pause = 2131558764;
        public static int nav_ic_audio_play = 2131558765;
        public static int nav_ic_back_black = 2131558766;
        public static int nav_ic_back_white = 2131558767;
        public static int nav_ic_close_black = 2131558768;
        public static int nav_ic_close_round = 2131558769;
        public static int nav_ic_delete_grey = 2131558770;
        public static int nav_ic_dialog_close_grey = 2131558771;
        public static int nav_ic_dialog_close_white = 2131558772;
        public static int nav_ic_duration_grey = 2131558773;
        public static int nav_ic_edit_black = 2131558774;
        public static int nav_ic_item_arrow = 2131558775;
        public static int nav_ic_more_grey = 2131558776;
        public static int nav_ic_refresh_black = 2131558777;
        public static int nav_ic_right_arrow = 2131558778;
        public static int nav_ic_search_black = 2131558779;
        public static int nav_ic_search_close = 2131558780;
        public static int nav_ic_select_image = 2131558781;
        public static int nav_ic_text_image = 2131558782;
        public static int nav_ic_triangle_black = 2131558783;
        public static int nav_ic_video_pause = 2131558784;
        public static int nav_ic_video_play = 2131558785;
        public static int nav_ic_vip_tag = 2131558786;
        public static int o_fill_image_1 = 2131558787;
        public static int o_fill_image_10 = 2131558788;
        public static int o_fill_image_11 = 2131558789;
        public static int o_fill_image_12 = 2131558790;
        public static int o_fill_image_13 = 2131558791;
        public static int o_fill_image_14 = 2131558792;
        public static int o_fill_image_15 = 2131558793;
        public static int o_fill_image_16 = 2131558794;
        public static int o_fill_image_17 = 2131558795;
        public static int o_fill_image_18 = 2131558796;
        public static int o_fill_image_19 = 2131558797;
        public static int o_fill_image_2 = 2131558798;
        public static int o_fill_image_20 = 2131558799;
        public static int o_fill_image_3 = 2131558800;
        public static int o_fill_image_4 = 2131558801;
        public static int o_fill_image_5 = 2131558802;
        public static int o_fill_image_6 = 2131558803;
        public static int o_fill_image_7 = 2131558804;
        public static int o_fill_image_8 = 2131558805;
        public static int o_fill_image_9 = 2131558806;
        /**
         * No p, r, t, v or x fill-image blocks appear. After o the letters go q, s, u, w, y, and
         * the gap from o_fill_image_9 (2131558806) to q_fill_image_1 (2131558808) is two.
         */
        public static int q_fill_image_1 = 2131558808;
        public static int q_fill_image_10 = 2131558809;
        public static int q_fill_image_11 = 2131558810;
        public static int q_fill_image_12 = 2131558811;
        public static int q_fill_image_13 = 2131558812;
        public static int q_fill_image_14 = 2131558813;
        public static int q_fill_image_15 = 2131558814;
        public static int q_fill_image_16 = 2131558815;
        public static int q_fill_image_17 = 2131558816;
        public static int q_fill_image_18 = 2131558817;
        public static int q_fill_image_19 = 2131558818;
        public static int q_fill_image_2 = 2131558819;
        public static int q_fill_image_20 = 2131558820;
        public static int q_fill_image_3 = 2131558821;
        public static int q_fill_image_4 = 2131558822;
        public static int q_fill_image_5 = 2131558823;
        public static int q_fill_image_6 = 2131558824;
        public static int q_fill_image_7 = 2131558825;
        public static int q_fill_image_8 = 2131558826;
        public static int q_fill_image_9 = 2131558827;
        public static int record_user_default_avatar = 2131558828;
        public static int record_user_login_avatar = 2131558829;
        /**
         * The recording start/pause images come as two pairs: nav pause 2131558830 with nav start
         * 2131558831, and plain pause 2131558832 with plain start 2131558833. In each pair, pause
         * is one below start.
         */
        public static int recording_nav_pause_image = 2131558830;
        public static int recording_nav_start_image = 2131558831;
        public static int recording_pause_image = 2131558832;
        public static int recording_start_image = 2131558833;
        public static int red_packet_common_image = 2131558834;
        public static int red_packet_red_background = 2131558835;
        public static int red_packet_yellow_background = 2131558836;
        public static int s_fill_image_1 = 2131558837;
        public static int s_fill_image_10 = 2131558838;
        public static int s_fill_image_11 = 2131558839;
        public static int s_fill_image_12 = 2131558840;
        public static int s_fill_image_13 = 2131558841;
        public static int s_fill_image_14 = 2131558842;
        public static int s_fill_image_15 = 2131558843;
        public static int s_fill_image_16 = 2131558844;
        public static int s_fill_image_17 = 2131558845;
        public static int s_fill_image_18 = 2131558846;
        public static int s_fill_image_19 = 2131558847;
        public static int s_fill_image_2 = 2131558848;
        public static int s_fill_image_20 = 2131558849;
        public static int s_fill_image_3 = 2131558850;
        public static int s_fill_image_4 = 2131558851;
        public static int s_fill_image_5 = 2131558852;
        public static int s_fill_image_6 = 2131558853;
        public static int s_fill_image_7 = 2131558854;
        public static int s_fill_image_8 = 2131558855;
        public static int s_fill_image_9 = 2131558856;
        public static int single_record_ot_dialog_bg = 2131558857;
        public static int splash_window_bottom_logo = 2131558858;
        public static int splash_window_description = 2131558859;
        /**
         * The text_to_audio_ icons mirror the texttoa_ setting and tools view IDs by name. Like
         * those views, tools_torronor (2131558870) precedes tools_soundeffect (2131558871) out of
         * alphabetical order.
         */
        public static int text_to_audio_torronor_text_bg = 2131558860;
        public static int text_to_audio_setting_bgmusic = 2131558861;
        public static int text_to_audio_setting_soundsetting = 2131558862;
        public static int text_to_audio_setting_texttemplate = 2131558863;
        public static int text_to_audio_setting_voice = 2131558864;
        public static int text_to_audio_speaker_select = 2131558865;
        public static int text_to_audio_tools_clear = 2131558866;
        public static int text_to_audio_tools_copy = 2131558867;
        public static int text_to_audio_tools_interval = 2131558868;
        public static int text_to_audio_tools_number = 2131558869;
        public static int text_to_audio_tools_torronor = 2131558870;
        public static int text_to_audio_tools_soundeffect = 2131558871;
        public static int text_to_audio_vip_tag = 2131558872;
        public static int text_translate_arrow_down = 2131558873;
        public static int trail_limit_dialog_bg = 2131558874;
        public static int u_fill_image_1 = 2131558875;
        public static int u_fill_image_10 = 2131558876;
        public static int u_fill_image_11 = 2131558877;
        public static int u_fill_image_12 = 2131558878;
        public static int u_fill_image_13 = 2131558879;
        public static int u_fill_image_14 = 2131558880;
        public static int u_fill_image_15 = 2131558881;
        public static int u_fill_image_16 = 2131558882;
        public static int u_fill_image_17 = 2131558883;
        public static int u_fill_image_18 = 2131558884;
        public static int u_fill_image_19 = 2131558885;
        public static int u_fill_image_2 = 2131558886;
        public static int u_fill_image_20 = 2131558887;
        public static int u_fill_image_3 = 2131558888;
        public static int u_fill_image_4 = 2131558889;
        public static int u_fill_image_5 = 2131558890;
        public static int u_fill_image_6 = 2131558891;
        public static int u_fill_image_7 = 2131558892;
        public static int u_fill_image_8 = 2131558893;
        public static int u_fill_image_9 = 2131558894;
        public static int upgrade_dialog_title_top_image = 2131558895;
        public static int video_common_empty_video = 2131558896;
        /**
         * The five banner images are numbered from 1 and are consecutive, so
         * vip_charge_banner_image_n equals 2131558896 + n for n from 1 to 5. That is the number as
         * written, not a rule any code here enforces.
         */
        public static int vip_charge_banner_image_1 = 2131558897;
        public static int vip_charge_banner_image_2 = 2131558898;
        public static int vip_charge_banner_image_3 = 2131558899;
        public static int vip_charge_banner_image_4 = 2131558900;
        public static int vip_charge_banner_image_5 = 2131558901;
        public static int vip_charge_bottom_button_bg = 2131558902;
        public static int vip_charge_bottom_desc_bg = 2131558903;
        public static int vip_charge_guide_image = 2131558904;
        public static int vip_charge_icon_alipay = 2131558905;
        public static int vip_charge_icon_weipay = 2131558906;
        public static int vip_charge_method_normal_image = 2131558907;
        public static int vip_charge_method_select_image = 2131558908;
        public static int vip_charge_normal = 2131558909;
        public static int vip_charge_product_hot_tag = 2131558910;
        public static int vip_charge_red_packet = 2131558911;
        public static int vip_charge_select_red_select = 2131558912;
        public static int vip_charge_selected = 2131558913;
        public static int vip_charge_title_indicator = 2131558914;
        public static int vip_charge_topright_image = 2131558915;
        /**
         * The seven user avatars are consecutive from 2131558916, so avatar n is 2131558915 + n
         * for n from 1 to 7. A list index starting at 0 needs 1 added first.
         */
        public static int vip_charge_user_avatar_1 = 2131558916;
        public static int vip_charge_user_avatar_2 = 2131558917;
        public static int vip_charge_user_avatar_3 = 2131558918;
        public static int vip_charge_user_avatar_4 = 2131558919;
        public static int vip_charge_user_avatar_5 = 2131558920;
        public static int vip_charge_user_avatar_6 = 2131558921;
        public static int vip_charge_user_avatar_7 = 2131558922;
        /**
         * The vip_privilege_icon_ entries (audio_to_text, audio_tools, recording, text_to_audio,
         * text_trans) are consecutive, 2131558923 to 2131558927.
         */
        public static int vip_privilege_icon_audio_to_text = 2131558923;
        public static int vip_privilege_icon_audio_tools = 2131558924;
        public static int vip_privilege_icon_recording = 2131558925;
        public static int vip_privilege_icon_text_to_audio = 2131558926;
        public static int vip_privilege_icon_text_trans = 2131558927;
        public static int vip_red_packet_coupon_bg = 2131558928;
        public static int vip_red_packet_get_image = 2131558929;
        public static int vip_red_packet_limit_text = 2131558930;
        public static int vip_red_packet_use_button = 2131558931;
        public static int vip_red_packet_use_image = 2131558932;
        public static int w_fill_image_1 = 2131558933;
        public static int w_fill_image_10 = 2131558934;
        public static int w_fill_image_11 = 2131558935;
        public static int w_fill_image_12 = 2131558936;
        public static int w_fill_image_13 = 2131558937;
        public static int w_fill_image_14 = 2131558938;
        public static int w_fill_image_15 = 2131558939;
        public static int w_fill_image_16 = 2131558940;
        public static int w_fill_image_17 = 2131558941;
        public static int w_fill_image_18 = 2131558942;
        public static int w_fill_image_19 = 2131558943;
        public static int w_fill_image_2 = 2131558944;
        public static int w_fill_image_20 = 2131558945;
        public static int w_fill_image_3 = 2131558946;
        public static int w_fill_image_4 = 2131558947;
        public static int w_fill_image_5 = 2131558948;
        public static int w_fill_image_6 = 2131558949;
        public static int w_fill_image_7 = 2131558950;
        public static int w_fill_image_8 = 2131558951;
        public static int w_fill_image_9 = 2131558952;
        public static int webview_scrollbar = 2131558953;
        /**
         * The denoise icons are an off/on pair, off at 2131558954 and on at 2131558955, so a
         * boolean state picks between two fields rather than one field plus an offset.
         */
        public static int xs_audio_common_denoise_off = 2131558954;
        public static int xs_audio_common_denoise_on = 2131558955;
        public static int xs_audio_common_diable_bgm = 2131558956;
        public static int xs_audio_common_empty_image = 2131558957;
        public static int xs_audio_common_empty_voice = 2131558958;
        public static int xs_audio_common_file_image = 2131558959;
        public static int xs_audio_common_minus_image = 2131558960;
        public static int xs_audio_common_more_cut = 2131558961;
        public static int xs_audio_common_more_delete = 2131558962;
        public static int xs_audio_common_more_format = 2131558963;
        public static int xs_audio_common_more_rename = 2131558964;
        public static int xs_audio_common_more_shareaudio = 2131558965;
        public static int xs_audio_common_more_sharetext = 2131558966;
        public static int xs_audio_common_more_split = 2131558967;
        public static int xs_audio_common_more_translate = 2131558968;
        public static int xs_audio_common_normal_image = 2131558969;
        public static int xs_audio_common_pause_image = 2131558970;
        public static int xs_audio_common_play_image = 2131558971;
        public static int xs_audio_common_plus_image = 2131558972;
        public static int xs_audio_common_select_image = 2131558973;
        public static int xs_audio_common_split_indicator = 2131558974;
        /**
         * The template arrows are a down/up pair at 2131558975 and 2131558976.
         */
        public static int xs_audio_common_template_down = 2131558975;
        public static int xs_audio_common_template_up = 2131558976;
        public static int xs_audio_common_trans_image = 2131558977;
        public static int xs_audio_common_trans_small_image = 2131558978;
        public static int xs_audio_common_voice_blue = 2131558979;
        public static int xs_audio_common_voice_white = 2131558980;
        public static int xs_audio_detail_mask_text_image = 2131558981;
        public static int xs_audio_detail_pause_image = 2131558982;
        public static int xs_audio_detail_play_backward = 2131558983;
        public static int xs_audio_detail_play_forward = 2131558984;
        public static int xs_audio_detail_play_image = 2131558985;
        public static int xs_audio_detail_play_progress_ind = 2131558986;
        /**
         * The six play-speed images are numbered from 1 and are consecutive: speed_1 2131558987
         * through speed_6 2131558992.
         */
        public static int xs_audio_detail_play_speed_1 = 2131558987;
        public static int xs_audio_detail_play_speed_2 = 2131558988;
        public static int xs_audio_detail_play_speed_3 = 2131558989;
        public static int xs_audio_detail_play_speed_4 = 2131558990;
        public static int xs_audio_detail_play_speed_5 = 2131558991;
        public static int xs_audio_detail_play_speed_6 = 2131558992;
        public static int xs_audio_detail_speed_progress_ind = 2131558993;
        public static int xs_audio_detail_tools_copy = 2131558994;
        public static int xs_audio_detail_tools_edit = 2131558995;
        public static int xs_audio_detail_tools_share_audio = 2131558996;
        public static int xs_audio_detail_tools_share_text = 2131558997;
        public static int xs_audio_detail_tools_text_size = 2131558998;
        public static int xs_audio_detail_tools_translate = 2131558999;
        public static int xs_audio_detail_totext_non_image = 2131559000;
        public static int xs_audio_detail_totext_vip_image = 2131559001;
        public static int xs_audio_import_text_image = 2131559002;
        public static int xs_audio_recording_arrow_down = 2131559003;
        public static int xs_audio_recording_crown_image = 2131559004;
        public static int xs_audio_recording_empty_tips = 2131559005;
        public static int xs_audio_recording_openvip_image = 2131559006;
        public static int xs_audio_share_audio_image = 2131559007;
        public static int xs_audio_share_text_image = 2131559008;
        public static int xs_audio_trans_more_copy = 2131559009;
        public static int xs_audio_trans_more_delete = 2131559010;
        public static int xs_audio_trans_more_edit = 2131559011;
        public static int xs_audio_trans_more_fullscreen = 2131559012;
        public static int xs_audio_trans_more_image = 2131559013;
        public static int xs_cash_record_data_empty_image = 2131559014;
        public static int xs_coin_detail_empty_image = 2131559015;
        public static int xs_home_notpay_guide_image = 2131559016;
        /**
         * The home tab icons come in normal/select pairs in a consecutive run, with select one
         * above normal; for example, file_normal 2131559017 and file_select 2131559018. The order
         * of the pairs is file, home, mine, tools.
         */
        public static int xs_home_tab_icon_file_normal = 2131559017;
        public static int xs_home_tab_icon_file_select = 2131559018;
        public static int xs_home_tab_icon_home_normal = 2131559019;
        public static int xs_home_tab_icon_home_select = 2131559020;
        public static int xs_home_tab_icon_mine_normal = 2131559021;
        public static int xs_home_tab_icon_mine_select = 2131559022;
        public static int xs_home_tab_icon_tools_normal = 2131559023;
        public static int xs_home_tab_icon_tools_select = 2131559024;
        public static int xs_record_ic_launcher = 2131559025;
        /**
         * The vip charge item backgrounds form a normal/select pair, 2131559026 and 2131559027.
         */
        public static int xs_vip_charge_item_normal_bg = 2131559026;
        public static int xs_vip_charge_item_select_bg = 2131559027;
        public static int xsrd_audio_common_recorder = 2131559028;
        public static int xsrd_audio_wave_bg_image = 2131559029;
        public static int xsrd_audio_wave_left = 2131559030;
        public static int xsrd_audio_wave_right = 2131559031;
        public static int xsrd_image_data_empty = 2131559032;
        public static int xsrd_image_loading = 2131559033;
        public static int xsrd_image_nonnetwork = 2131559034;
        public static int xsrd_import_all_audio = 2131559035;
        public static int xsrd_import_all_video = 2131559036;
        public static int xsrd_import_from_dd = 2131559037;
        public static int xsrd_import_from_qq = 2131559038;
        public static int xsrd_import_from_qywx = 2131559039;
        public static int xsrd_import_from_wechat = 2131559040;
        /**
         * The import tips images are numbered from 0, unlike the banner and avatar images, which
         * start at 1. _0 is 2131559041 and _6 is 2131559047, so image n is 2131559041 + n.
         */
        public static int xsrd_import_tips_image_0 = 2131559041;
        public static int xsrd_import_tips_image_1 = 2131559042;
        public static int xsrd_import_tips_image_2 = 2131559043;
        public static int xsrd_import_tips_image_3 = 2131559044;
        public static int xsrd_import_tips_image_4 = 2131559045;
        public static int xsrd_import_tips_image_5 = 2131559046;
        public static int xsrd_import_tips_image_6 = 2131559047;
        /**
         * The xsrd_language_ flags run consecutively from 2131559048 to 2131559066, nineteen
         * entries including auto. The names are kept as they are.
         */
        public static int xsrd_language_arabic = 2131559048;
        public static int xsrd_language_auto = 2131559049;
        public static int xsrd_language_chinese = 2131559050;
        public static int xsrd_language_english = 2131559051;
        public static int xsrd_language_filipino = 2131559052;
        public static int xsrd_language_french = 2131559053;
        public static int xsrd_language_german = 2131559054;
        public static int xsrd_language_hindi = 2131559055;
        public static int xsrd_language_hkmer = 2131559056;
        public static int xsrd_language_indonesian = 2131559057;
        public static int xsrd_language_italian = 2131559058;
        public static int xsrd_language_japanese = 2131559059;
        public static int xsrd_language_korean = 2131559060;
        public static int xsrd_language_malaysian = 2131559061;
        public static int xsrd_language_portuguese = 2131559062;
        public static int xsrd_language_spanish = 2131559063;
        public static int xsrd_language_thai = 2131559064;
        public static int xsrd_language_ussian = 2131559065;
        public static int xsrd_language_vietnamese = 2131559066;
        /**
         * The xsrd_speaker_ images, 2131559067 to 2131559142, are grouped by their second word
         * (ertong, fangyan, nansheng, nvsheng, waiyu). The names are kept as they are, and the
         * groups are not numbered by any fixed stride.
         */
        public static int xsrd_speaker_ertong_aibao = 2131559067;
        public static int xsrd_speaker_ertong_aitong = 2131559068;
        public static int xsrd_speaker_ertong_aiwei = 2131559069;
        public static int xsrd_speaker_ertong_jielidou = 2131559070;
        public static int xsrd_speaker_ertong_sitong = 2131559071;
        public static int xsrd_speaker_ertong_xiaobei = 2131559072;
        public static int xsrd_speaker_ertong_yuer = 2131559073;
        public static int xsrd_speaker_fangyan_aikan = 2131559074;
        public static int xsrd_speaker_fangyan_aina = 2131559075;
        public static int xsrd_speaker_fangyan_chuangirl = 2131559076;
        public static int xsrd_speaker_fangyan_cuijie = 2131559077;
        public static int xsrd_speaker_fangyan_dahu = 2131559078;
        public static int xsrd_speaker_fangyan_jiajia = 2131559079;
        public static int xsrd_speaker_fangyan_laotie = 2131559080;
        public static int xsrd_speaker_fangyan_qingqing = 2131559081;
        public static int xsrd_speaker_fangyan_shanshan = 2131559082;
        public static int xsrd_speaker_fangyan_taozi = 2131559083;
        public static int xsrd_speaker_fangyan_xiaoze = 2131559084;
        public static int xsrd_speaker_fangyan_yina = 2131559085;
        public static int xsrd_speaker_fangyan_zhiqing = 2131559086;
        public static int xsrd_speaker_nansheng_aicheng = 2131559087;
        public static int xsrd_speaker_nansheng_aida = 2131559088;
        public static int xsrd_speaker_nansheng_aifei = 2131559089;
        public static int xsrd_speaker_nansheng_ailun = 2131559090;
        public static int xsrd_speaker_nansheng_aishuo = 2131559091;
        public static int xsrd_speaker_nansheng_kenny = 2131559092;
        public static int xsrd_speaker_nansheng_mashu = 2131559093;
        public static int xsrd_speaker_nansheng_sicheng = 2131559094;
        public static int xsrd_speaker_nansheng_stanley = 2131559095;
        public static int xsrd_speaker_nansheng_xiaogang = 2131559096;
        public static int xsrd_speaker_nansheng_yaqun = 2131559097;
        public static int xsrd_speaker_nvsheng_aijia = 2131559098;
        public static int xsrd_speaker_nvsheng_aijing = 2131559099;
        public static int xsrd_speaker_nvsheng_aimei = 2131559100;
        public static int xsrd_speaker_nvsheng_aiqi = 2131559101;
        public static int xsrd_speaker_nvsheng_aixia = 2131559102;
        public static int xsrd_speaker_nvsheng_aiya = 2131559103;
        public static int xsrd_speaker_nvsheng_aiyu = 2131559104;
        public static int xsrd_speaker_nvsheng_aiyue = 2131559105;
        public static int xsrd_speaker_nvsheng_guijie = 2131559106;
        public static int xsrd_speaker_nvsheng_laomei = 2131559107;
        public static int xsrd_speaker_nvsheng_maoxiaomei = 2131559108;
        public static int xsrd_speaker_nvsheng_ninger = 2131559109;
        public static int xsrd_speaker_nvsheng_qiaowei = 2131559110;
        public static int xsrd_speaker_nvsheng_rosa = 2131559111;
        public static int xsrd_speaker_nvsheng_ruilin = 2131559112;
        public static int xsrd_speaker_nvsheng_ruoxi = 2131559113;
        public static int xsrd_speaker_nvsheng_sijia = 2131559114;
        public static int xsrd_speaker_nvsheng_sijing = 2131559115;
        public static int xsrd_speaker_nvsheng_siqi = 2131559116;
        public static int xsrd_speaker_nvsheng_siyue = 2131559117;
        public static int xsrd_speaker_nvsheng_stella = 2131559118;
        public static int xsrd_speaker_nvsheng_xiaomei = 2131559119;
        public static int xsrd_speaker_nvsheng_xiaoxian = 2131559120;
        public static int xsrd_speaker_nvsheng_xiaoyun = 2131559121;
        public static int xsrd_speaker_nvsheng_zhitian = 2131559122;
        public static int xsrd_speaker_waiyu_abby = 2131559123;
        public static int xsrd_speaker_waiyu_andy = 2131559124;
        public static int xsrd_speaker_waiyu_annie = 2131559125;
        public static int xsrd_speaker_waiyu_ava = 2131559126;
        public static int xsrd_speaker_waiyu_becca = 2131559127;
        public static int xsrd_speaker_waiyu_emily = 2131559128;
        public static int xsrd_speaker_waiyu_eric = 2131559129;
        public static int xsrd_speaker_waiyu_farah = 2131559130;
        public static int xsrd_speaker_waiyu_harry = 2131559131;
        public static int xsrd_speaker_waiyu_indah = 2131559132;
        public static int xsrd_speaker_waiyu_luca = 2131559133;
        public static int xsrd_speaker_waiyu_luna = 2131559134;
        public static int xsrd_speaker_waiyu_lydia = 2131559135;
        public static int xsrd_speaker_waiyu_olivia = 2131559136;
        public static int xsrd_speaker_waiyu_tala = 2131559137;
        public static int xsrd_speaker_waiyu_tien = 2131559138;
        public static int xsrd_speaker_waiyu_tomoka = 2131559139;
        public static int xsrd_speaker_waiyu_tomoya = 2131559140;
        public static int xsrd_speaker_waiyu_wendy = 2131559141;
        public static int xsrd_speaker_waiyu_william = 2131559142;
        public static int y_fill_image_1 = 2131559143;
        public static int y_fill_image_10 = 2131559144;
        public static int y_fill_image_11 = 2131559145;
        public static int y_fill_image_12 = 2131559146;
        public static int y_fill_image_13 = 2131559147;
        public static int y_fill_image_14 = 2131559148;
        public static int y_fill_image_15 = 2131559149;
        public static int y_fill_image_16 = 2131559150;
        public static int y_fill_image_17 = 2131559151;
        public static int y_fill_image_18 = 2131559152;
        public static int y_fill_image_19 = 2131559153;
        public static int y_fill_image_2 = 2131559154;
        public static int y_fill_image_20 = 2131559155;
        public static int y_fill_image_3 = 2131559156;
        public static int y_fill_image_4 = 2131559157;
        public static int y_fill_image_5 = 2131559158;
        public static int y_fill_image_6 = 2131559159;
        public static int y_fill_image_7 = 2131559160;
        public static int y_fill_image_8 = 2131559161;
        public static int y_fill_image_9 = 2131559162;
    }

    /**
     * Raw resource identifiers, three consecutive entries from 2131689510 to 2131689512. Each int
     * refers to a raw file, not to its contents, which must be read through the resources.
     */
    public static final class raw {
        private raw() {}

        public static int xsrd_convert_scene = 2131689510;
        public static int xsrd_realtime_scene = 2131689511;
        public static int xsrd_voice_speaker = 2131689512;
    }

    /**
     * String identifiers. Each int refers to text held elsewhere, not to the text itself, so code
     * must resolve it before showing it. Passing the number where a string is expected would
     * display digits rather than the message.
     */
    public static final class string {
        private string() {}

        public static int app_name = 2131755036;
        /**
         * The xs_protocol_ strings, 2131755238 to 2131755247, come before the xsrd_ strings.
         * app_name at 2131755036 stands apart from both.
         */
        public static int xs_protocol_agree_string = 2131755238;
        public static int xs_protocol_cancel_string = 2131755239;
        public static int xs_protocol_confirm_string = 2131755240;
        public static int xs_protocol_content_for_stay = 2131755241;
        public static int xs_protocol_content_string = 2131755242;
        public static int xs_protocol_disagree_string = 2131755243;
        public static int xs_protocol_disclaimer_title = 2131755244;
        public static int xs_protocol_members_agreement = 2131755245;
        public static int xs_protocol_privacy_agreement = 2131755246;
        public static int xs_protocol_service_agreement = 2131755247;
        public static int xsrd_aboutus_directpush_string = 2131755248;
        public static int xsrd_aboutus_permission_string = 2131755249;
        public static int xsrd_aboutus_secret_privacy_string = 2131755250;
        public static int xsrd_aboutus_title_string = 2131755251;
        public static int xsrd_aboutus_user_protocol_string = 2131755252;
        public static int xsrd_atotext_title_string = 2131755253;
        public static int xsrd_audio_cut_title_string = 2131755254;
        public static int xsrd_audio_denoise_title_string = 2131755255;
        public static int xsrd_audio_format_title_string = 2131755256;
        public static int xsrd_audio_import_title_string = 2131755257;
        public static int xsrd_audio_merge_title_string = 2131755258;
        public static int xsrd_audio_split_title_string = 2131755259;
        public static int xsrd_audio_trans_title_string = 2131755260;
        public static int xsrd_bgm_choose_title_string = 2131755261;
        /**
         * The common button strings are consecutive: cancel 2131755262, confirm 2131755263, reset
         * 2131755264, search 2131755265.
         */
        public static int xsrd_common_button_cancel = 2131755262;
        public static int xsrd_common_button_confirm = 2131755263;
        public static int xsrd_common_button_reset = 2131755264;
        public static int xsrd_common_button_search = 2131755265;
        public static int xsrd_common_title_string = 2131755266;
        public static int xsrd_direct_push_title_string = 2131755267;
        public static int xsrd_home_file_import_string = 2131755268;
        public static int xsrd_home_file_tab_has_trans_string = 2131755269;
        public static int xsrd_home_file_tab_not_trans_string = 2131755270;
        public static int xsrd_home_file_title_string = 2131755271;
        public static int xsrd_home_tools_title_string = 2131755272;
        public static int xsrd_image_to_text_title_string = 2131755273;
        public static int xsrd_load_more_data_tips = 2131755274;
        public static int xsrd_media_import_button_string = 2131755275;
        public static int xsrd_media_import_search_hint_string = 2131755276;
        public static int xsrd_mine_aboutus_string = 2131755277;
        public static int xsrd_mine_bind_phone_string = 2131755278;
        public static int xsrd_mine_bind_wechat_string = 2131755279;
        public static int xsrd_mine_check_update_string = 2131755280;
        public static int xsrd_mine_coin_number_title_string = 2131755281;
        public static int xsrd_mine_convert_tips_detail = 2131755282;
        public static int xsrd_mine_convert_tips_string = 2131755283;
        public static int xsrd_mine_feed_back_string = 2131755284;
        public static int xsrd_mine_filedir_string = 2131755285;
        public static int xsrd_mine_invite_number_title_string = 2131755286;
        public static int xsrd_mine_order_string = 2131755287;
        public static int xsrd_mine_problem_string = 2131755288;
        public static int xsrd_mine_red_packet_number_title_string = 2131755289;
        public static int xsrd_mine_wechat_number_string = 2131755290;
        public static int xsrd_my_order_title_string = 2131755291;
        /**
         * The xsrd_network_ strings (data_empty, failure, loading, offline, refresh,
         * start_download) are consecutive, 2131755292 to 2131755297.
         */
        public static int xsrd_network_data_empty = 2131755292;
        public static int xsrd_network_failure = 2131755293;
        public static int xsrd_network_loading = 2131755294;
        public static int xsrd_network_offline = 2131755295;
        public static int xsrd_network_refresh = 2131755296;
        public static int xsrd_network_start_download = 2131755297;
        public static int xsrd_no_more_data_tips = 2131755298;
        public static int xsrd_novice_guide_enter_string = 2131755299;
        public static int xsrd_novice_guide_skip_string = 2131755300;
        public static int xsrd_permission_record_desc_string = 2131755301;
        public static int xsrd_permission_record_title_string = 2131755302;
        public static int xsrd_permission_storage_desc_string = 2131755303;
        public static int xsrd_permission_storage_title_string = 2131755304;
        public static int xsrd_permission_title_string = 2131755305;
        public static int xsrd_torronor_title_string = 2131755306;
        public static int xsrd_problems_title_string = 2131755307;
        public static int xsrd_recording_local_title_string = 2131755308;
        public static int xsrd_recording_realt_title_string = 2131755309;
        public static int xsrd_red_packet_title_string = 2131755310;
        public static int xsrd_se_choose_title_string = 2131755311;
        public static int xsrd_simultaneous_title_string = 2131755312;
        public static int xsrd_storage_directory_title_string = 2131755313;
        public static int xsrd_storage_title_string = 2131755314;
        public static int xsrd_text_import_title_string = 2131755315;
        /**
         * The two edit hints are numbered 1 and 2 at 2131755316 and 2131755317, so hint n is
         * 2131755315 + n as written.
         */
        public static int xsrd_text_to_audio_edit_hint_1 = 2131755316;
        public static int xsrd_text_to_audio_edit_hint_2 = 2131755317;
        public static int xsrd_text_trans_title_string = 2131755318;
        public static int xsrd_texttoa_title_string = 2131755319;
        public static int xsrd_trans_edit_title_string = 2131755320;
        public static int xsrd_tta_speaker_title_string = 2131755321;
        public static int xsrd_ttemplate_title_string = 2131755322;
        /**
         * The xsrd_upgrade_ strings run from 2131755323 to 2131755335, separate from the
         * xsrd_mine_check_update_string entry in the mine_ group.
         */
        public static int xsrd_upgrade_checking_update_tips = 2131755323;
        public static int xsrd_upgrade_checking_update_wait = 2131755324;
        public static int xsrd_upgrade_confirm_string = 2131755325;
        public static int xsrd_upgrade_current_is_latest_version = 2131755326;
        public static int xsrd_upgrade_dialog_title_string = 2131755327;
        public static int xsrd_upgrade_exit_app = 2131755328;
        public static int xsrd_upgrade_failed_tips = 2131755329;
        public static int xsrd_upgrade_format_find_new_version = 2131755330;
        public static int xsrd_upgrade_format_new_version_string = 2131755331;
        public static int xsrd_upgrade_format_version_update = 2131755332;
        public static int xsrd_upgrade_install_string = 2131755333;
        public static int xsrd_upgrade_mobile_data_warning = 2131755334;
        public static int xsrd_upgrade_upgrade_later = 2131755335;
        public static int xsrd_video_import_title_string = 2131755336;
        public static int xsrd_vip_charge_pay_alipay_string = 2131755337;
        public static int xsrd_vip_charge_pay_wechat_string = 2131755338;
        public static int xsrd_vip_charge_privilege_detail_title = 2131755339;
        public static int xsrd_vip_charge_title_string = 2131755340;
        public static int xsrd_vip_charge_user_praise_title = 2131755341;
        public static int xsrd_vtoa_title_string = 2131755342;
        public static int xsrd_vtot_title_string = 2131755343;
    }

    /**
     * Style and theme identifiers. The Theme_ entries are consecutive (2131821016 to 2131821019),
     * and the other custom styles follow at 2131821275 to 2131821279. ScannerFeedbackTheme stands
     * apart at 2131820820.
     */
    public static final class style {
        private style() {}

        public static int ScannerFeedbackTheme = 2131820820;
        public static int Theme_XsRecorder = 2131821016;
        public static int Theme_XsSplash = 2131821017;
        public static int Theme_XsrdBottomDialog = 2131821018;
        public static int Theme_XsrdFullScreenDialog = 2131821019;
        public static int XsAnimationStyle = 2131821275;
        public static int XsrdBottomAnimation = 2131821276;
        /**
         * The two seekbar styles are adjacent, XsrdSeekbarStyle at 2131821277 and
         * XsrdSeekbarStyle2 at 2131821278.
         */
        public static int XsrdSeekbarStyle = 2131821277;
        public static int XsrdSeekbarStyle2 = 2131821278;
        public static int XsrdVipTabTextStyle = 2131821279;
    }

    /**
     * Styleable data pairs each int array of attribute identifiers with index constants that give
     * a position in that array. A TypedArray returned by obtainStyledAttributes for one of these
     * arrays is read with the matching index constant, not with the attr value.
     */
    public static final class styleable {
        private styleable() {}

        /**
         * Each index constant is a position in its array, not an attribute identifier. Reading
         * index XsKiiSectionPicker_selectionTextAlign = 7 takes the value stored for
         * XsKiiSectionPicker[7] = 2130903871, which is attr.selectionTextAlign, whereas
         * attr.selectionTextAlign itself is the large number.
         */
        public static int XsKiiSectionPicker_internalMaxHeight = 0;
        public static int XsKiiSectionPicker_internalMaxWidth = 1;
        public static int XsKiiSectionPicker_internalMinHeight = 2;
        public static int XsKiiSectionPicker_internalMinWidth = 3;
        /**
         * The selection constants continue from 4 to 9 with no gap, even though the attr values
         * they stand for skip 2130903870. The index counts array slots, not attribute numbers.
         */
        public static int XsKiiSectionPicker_selectionDivider = 4;
        public static int XsKiiSectionPicker_selectionDividerHeight = 5;
        public static int XsKiiSectionPicker_selectionDividersDistance = 6;
        public static int XsKiiSectionPicker_selectionTextAlign = 7;
        public static int XsKiiSectionPicker_selectionTextAlignPadding = 8;
        public static int XsKiiSectionPicker_selectionWrapWheel = 9;
        /**
         * The empty-view index constants start at 0 again because they index XsrdCommonEmptyView,
         * a different array. XsrdCommonEmptyView_rce_center_enable and
         * XsrdCommonLoadingView_rcl_center_enable are both 0 but select different attributes.
         */
        public static int XsrdCommonEmptyView_rce_center_enable = 0;
        public static int XsrdCommonEmptyView_rce_margin_top = 1;
        public static int XsrdCommonLoadingView_rcl_center_enable = 0;
        public static int XsrdCommonLoadingView_rcl_margin_top = 1;

        /**
         * The array holds the ten attribute identifiers as literals in index order, so it has to
         * be edited in step with both the attr holder and the index constants. Because the array
         * object is shared and mutable, writing into it changes what every later attribute lookup
         * through it sees.
         */
        public static int[] XsKiiSectionPicker = new int[] {
                2130903477, 2130903478, 2130903479, 2130903480, 2130903867, 2130903868,
                2130903869, 2130903871, 2130903872, 2130903873
        };
        /**
         * The two elements, 2130903844 and 2130903845, are the literal values of
         * attr.rce_center_enable and attr.rce_margin_top, at indices 0 and 1.
         */
        public static int[] XsrdCommonEmptyView = new int[] {
                2130903844, 2130903845
        };
        /**
         * The two elements, 2130903846 and 2130903847, are the literal values of
         * attr.rcl_center_enable and attr.rcl_margin_top, at indices 0 and 1.
         */
        public static int[] XsrdCommonLoadingView = new int[] {
                2130903846, 2130903847
        };
    }

    /**
     * XML resource identifiers. Each int refers to an XML file in the resources, and the file has
     * to be read through the resources.
     */
    public static final class xml {
        private xml() {}

        /**
         * network_security_config (2131951618) is six below xsrd_file_provider_path (2131951624),
         * so the three entries are not one consecutive run.
         */
        public static int network_security_config = 2131951618;
        public static int xsrd_file_provider_path = 2131951624;
        public static int xsrd_um_share_provider = 2131951625;
    }
}
