package org.braledex.android.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class R {
    private R() {
    }

    @Instrumented
    public static final class anim {
        public static final int fragment_fast_out_extra_slow_in = 2130771998;

        private anim() {
        }
    }

    @Instrumented
    public static final class array {
        public static final int assume_strong_biometrics_models = 2130903040;
        public static final int crypto_fingerprint_fallback_prefixes = 2130903041;
        public static final int crypto_fingerprint_fallback_vendors = 2130903042;
        public static final int delay_showing_prompt_models = 2130903043;
        public static final int hide_fingerprint_instantly_prefixes = 2130903044;
        public static final int keyguard_biometric_and_credential_exclude_vendors = 2130903045;

        private array() {
        }
    }

    @Instrumented
    public static final class attr {
        public static final int alpha = 2130968625;
        public static final int font = 2130969226;
        public static final int fontProviderAuthority = 2130969228;
        public static final int fontProviderCerts = 2130969229;
        public static final int fontProviderFetchStrategy = 2130969231;
        public static final int fontProviderFetchTimeout = 2130969232;
        public static final int fontProviderPackage = 2130969233;
        public static final int fontProviderQuery = 2130969234;
        public static final int fontStyle = 2130969236;
        public static final int fontVariationSettings = 2130969237;
        public static final int fontWeight = 2130969238;
        public static final int ttcIndex = 2130970177;

        private attr() {
        }
    }

    @Instrumented
    public static final class color {
        public static final int androidx_core_ripple_material_light = 2131099677;
        public static final int androidx_core_secondary_text_default_material_light = 2131099678;
        public static final int biometric_error_color = 2131099684;
        public static final int notification_action_color_filter = 2131100674;
        public static final int notification_icon_bg_color = 2131100678;
        public static final int ripple_material_light = 2131100697;
        public static final int secondary_text_default_material_light = 2131100699;

        private color() {
        }
    }

    @Instrumented
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165318;
        public static final int compat_button_inset_vertical_material = 2131165319;
        public static final int compat_button_padding_horizontal_material = 2131165320;
        public static final int compat_button_padding_vertical_material = 2131165321;
        public static final int compat_control_corner_material = 2131165322;
        public static final int compat_notification_large_icon_max_height = 2131165323;
        public static final int compat_notification_large_icon_max_width = 2131165324;
        public static final int fingerprint_icon_size = 2131165406;
        public static final int notification_action_icon_size = 2131166350;
        public static final int notification_action_text_size = 2131166351;
        public static final int notification_big_circle_margin = 2131166352;
        public static final int notification_content_margin_start = 2131166353;
        public static final int notification_large_icon_height = 2131166354;
        public static final int notification_large_icon_width = 2131166355;
        public static final int notification_main_column_padding_top = 2131166356;
        public static final int notification_media_narrow_margin = 2131166358;
        public static final int notification_right_icon_size = 2131166359;
        public static final int notification_right_side_padding_top = 2131166360;
        public static final int notification_small_icon_background_padding = 2131166361;
        public static final int notification_small_icon_size_as_large = 2131166362;
        public static final int notification_subtext_size = 2131166363;
        public static final int notification_top_pad = 2131166364;
        public static final int notification_top_pad_large_text = 2131166365;

        private dimen() {
        }
    }

    @Instrumented
    public static final class drawable {
        public static final int fingerprint_dialog_error = 2131230894;
        public static final int fingerprint_dialog_fp_icon = 2131230895;
        public static final int notification_action_background = 2131231342;
        public static final int notification_bg = 2131231343;
        public static final int notification_bg_low = 2131231344;
        public static final int notification_bg_low_normal = 2131231345;
        public static final int notification_bg_low_pressed = 2131231346;
        public static final int notification_bg_normal = 2131231347;
        public static final int notification_bg_normal_pressed = 2131231348;
        public static final int notification_icon_background = 2131231352;
        public static final int notification_template_icon_bg = 2131231355;
        public static final int notification_template_icon_low_bg = 2131231356;
        public static final int notification_tile_bg = 2131231357;
        public static final int notify_panel_notification_icon_bg = 2131231358;

        private drawable() {
        }
    }

    @Instrumented
    public static final class id {
        public static final int accessibility_action_clickable_span = 2131296345;
        public static final int accessibility_custom_action_0 = 2131296346;
        public static final int accessibility_custom_action_1 = 2131296347;
        public static final int accessibility_custom_action_10 = 2131296348;
        public static final int accessibility_custom_action_11 = 2131296349;
        public static final int accessibility_custom_action_12 = 2131296350;
        public static final int accessibility_custom_action_13 = 2131296351;
        public static final int accessibility_custom_action_14 = 2131296352;
        public static final int accessibility_custom_action_15 = 2131296353;
        public static final int accessibility_custom_action_16 = 2131296354;
        public static final int accessibility_custom_action_17 = 2131296355;
        public static final int accessibility_custom_action_18 = 2131296356;
        public static final int accessibility_custom_action_19 = 2131296357;
        public static final int accessibility_custom_action_2 = 2131296358;
        public static final int accessibility_custom_action_20 = 2131296359;
        public static final int accessibility_custom_action_21 = 2131296360;
        public static final int accessibility_custom_action_22 = 2131296361;
        public static final int accessibility_custom_action_23 = 2131296362;
        public static final int accessibility_custom_action_24 = 2131296363;
        public static final int accessibility_custom_action_25 = 2131296364;
        public static final int accessibility_custom_action_26 = 2131296365;
        public static final int accessibility_custom_action_27 = 2131296366;
        public static final int accessibility_custom_action_28 = 2131296367;
        public static final int accessibility_custom_action_29 = 2131296368;
        public static final int accessibility_custom_action_3 = 2131296369;
        public static final int accessibility_custom_action_30 = 2131296370;
        public static final int accessibility_custom_action_31 = 2131296371;
        public static final int accessibility_custom_action_4 = 2131296372;
        public static final int accessibility_custom_action_5 = 2131296373;
        public static final int accessibility_custom_action_6 = 2131296374;
        public static final int accessibility_custom_action_7 = 2131296375;
        public static final int accessibility_custom_action_8 = 2131296376;
        public static final int accessibility_custom_action_9 = 2131296377;
        public static final int action_container = 2131296390;
        public static final int action_divider = 2131296392;
        public static final int action_image = 2131296393;
        public static final int action_text = 2131296399;
        public static final int actions = 2131296400;
        public static final int async = 2131296424;
        public static final int blocking = 2131296448;
        public static final int chronometer = 2131296500;
        public static final int dialog_button = 2131296555;
        public static final int fingerprint_description = 2131296614;
        public static final int fingerprint_error = 2131296615;
        public static final int fingerprint_icon = 2131296616;
        public static final int fingerprint_subtitle = 2131296617;
        public static final int forever = 2131296627;
        public static final int fragment_container_view_tag = 2131296628;
        public static final int icon = 2131296660;
        public static final int icon_group = 2131296661;
        public static final int info = 2131296675;
        public static final int italic = 2131296687;
        public static final int line1 = 2131296707;
        public static final int line3 = 2131296708;
        public static final int normal = 2131296802;
        public static final int notification_background = 2131296805;
        public static final int notification_main_column = 2131296812;
        public static final int notification_main_column_container = 2131296813;
        public static final int right_icon = 2131296912;
        public static final int right_side = 2131296913;
        public static final int tag_accessibility_actions = 2131297001;
        public static final int tag_accessibility_clickable_spans = 2131297002;
        public static final int tag_accessibility_heading = 2131297003;
        public static final int tag_accessibility_pane_title = 2131297004;
        public static final int tag_screen_reader_focusable = 2131297009;
        public static final int tag_transition_group = 2131297012;
        public static final int tag_unhandled_key_event_manager = 2131297013;
        public static final int tag_unhandled_key_listeners = 2131297014;
        public static final int text = 2131297017;
        public static final int text2 = 2131297018;
        public static final int time = 2131297039;
        public static final int title = 2131297040;
        public static final int visible_removing_fragment_view_tag = 2131297115;

        private id() {
        }
    }

    @Instrumented
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361880;

        private integer() {
        }
    }

    @Instrumented
    public static final class layout {
        public static final int custom_dialog = 2131492897;
        public static final int fingerprint_dialog_layout = 2131492928;
        public static final int notification_action = 2131493006;
        public static final int notification_action_tombstone = 2131493007;
        public static final int notification_template_custom_big = 2131493016;
        public static final int notification_template_icon_group = 2131493017;
        public static final int notification_template_part_chronometer = 2131493021;
        public static final int notification_template_part_time = 2131493022;

        private layout() {
        }
    }

    @Instrumented
    public static final class string {
        public static final int app_name = 2131886131;
        public static final int biometric_or_screen_lock_prompt_message = 2131886159;
        public static final int biometric_prompt_message = 2131886160;
        public static final int biometric_subtitle = 2131886161;
        public static final int biometric_title = 2131886162;
        public static final int confirm_device_credential_password = 2131886230;
        public static final int default_error_msg = 2131886265;
        public static final int face_or_screen_lock_prompt_message = 2131886312;
        public static final int face_prompt_message = 2131886313;
        public static final int fingerprint_dialog_icon_description = 2131886322;
        public static final int fingerprint_dialog_touch_sensor = 2131886325;
        public static final int fingerprint_error_hw_not_available = 2131886326;
        public static final int fingerprint_error_hw_not_present = 2131886327;
        public static final int fingerprint_error_lockout = 2131886328;
        public static final int fingerprint_error_no_fingerprints = 2131886329;
        public static final int fingerprint_error_user_canceled = 2131886330;
        public static final int fingerprint_not_recognized = 2131886331;
        public static final int fingerprint_or_screen_lock_prompt_message = 2131886332;
        public static final int fingerprint_prompt_message = 2131886333;
        public static final int generic_error_no_device_credential = 2131886358;
        public static final int generic_error_no_keyguard = 2131886359;
        public static final int generic_error_user_canceled = 2131886360;
        public static final int screen_lock_prompt_message = 2131887068;
        public static final int status_bar_notification_info_overflow = 2131887176;
        public static final int use_biometric_label = 2131887202;
        public static final int use_biometric_or_screen_lock_label = 2131887203;
        public static final int use_face_label = 2131887204;
        public static final int use_face_or_screen_lock_label = 2131887205;
        public static final int use_fingerprint_label = 2131887206;
        public static final int use_fingerprint_or_screen_lock_label = 2131887207;
        public static final int use_screen_lock_label = 2131887208;

        private string() {
        }
    }

    @Instrumented
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131952148;
        public static final int TextAppearance_Compat_Notification_Info = 2131952149;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952151;
        public static final int TextAppearance_Compat_Notification_Time = 2131952154;
        public static final int TextAppearance_Compat_Notification_Title = 2131952156;
        public static final int Widget_Compat_NotificationActionContainer = 2131952556;
        public static final int Widget_Compat_NotificationActionText = 2131952557;

        private style() {
        }
    }

    @Instrumented
    public static final class styleable {
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int FragmentContainerView_android_name = 0;
        public static final int FragmentContainerView_android_tag = 1;
        public static final int Fragment_android_id = 1;
        public static final int Fragment_android_name = 0;
        public static final int Fragment_android_tag = 2;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = {android.R.attr.color, 16843551, android.R.attr.lStar, 2130968625, 2130969363};
        public static final int[] FontFamily = {2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235};
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 2130969226, 2130969236, 2130969237, 2130969238, 2130970177};
        public static final int[] Fragment = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
        public static final int[] FragmentContainerView = {android.R.attr.name, android.R.attr.tag};
        public static final int[] GradientColor = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};
        public static final int[] GradientColorItem = {android.R.attr.color, android.R.attr.offset};

        private styleable() {
        }
    }
}
