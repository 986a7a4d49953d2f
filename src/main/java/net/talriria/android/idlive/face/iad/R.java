package net.talriria.android.idlive.face.iad;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class R {
    private R() {
    }

    @Instrumented
    public static final class attr {
        private attr() {
        }

        public static final int alpha = 0x7f040031;
        public static final int font = 0x7f04028a;
        public static final int fontProviderAuthority = 0x7f04028c;
        public static final int fontProviderCerts = 0x7f04028d;
        public static final int fontProviderFetchStrategy = 0x7f04028f;
        public static final int fontProviderFetchTimeout = 0x7f040290;
        public static final int fontProviderPackage = 0x7f040291;
        public static final int fontProviderQuery = 0x7f040292;
        public static final int fontStyle = 0x7f040294;
        public static final int fontVariationSettings = 0x7f040295;
        public static final int fontWeight = 0x7f040296;
        public static final int implementationMode = 0x7f0402dc;
        public static final int scaleType = 0x7f0404e6;
        public static final int ttcIndex = 0x7f040641;
    }

    @Instrumented
    public static final class color {
        private color() {
        }

        public static final int androidx_core_ripple_material_light = 0x7f06001d;
        public static final int androidx_core_secondary_text_default_material_light = 0x7f06001e;
        public static final int notification_action_color_filter = 0x7f060402;
        public static final int notification_icon_bg_color = 0x7f060406;
        public static final int ripple_material_light = 0x7f060419;
        public static final int secondary_text_default_material_light = 0x7f06041b;
        public static final int talriria_color_oval_mask_failure_status = 0x7f06008e;
        public static final int talriria_color_oval_mask_success_status = 0x7f06008f;
        public static final int talriria_color_oval_mask_warning_status = 0x7f060090;
    }

    @Instrumented
    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 0x7f070086;
        public static final int compat_button_inset_vertical_material = 0x7f070087;
        public static final int compat_button_padding_horizontal_material = 0x7f070088;
        public static final int compat_button_padding_vertical_material = 0x7f070089;
        public static final int compat_control_corner_material = 0x7f07008a;
        public static final int compat_notification_large_icon_max_height = 0x7f07008b;
        public static final int compat_notification_large_icon_max_width = 0x7f07008c;
        public static final int notification_action_icon_size = 0x7f07048e;
        public static final int notification_action_text_size = 0x7f07048f;
        public static final int notification_big_circle_margin = 0x7f070490;
        public static final int notification_content_margin_start = 0x7f070491;
        public static final int notification_large_icon_height = 0x7f070492;
        public static final int notification_large_icon_width = 0x7f070493;
        public static final int notification_main_column_padding_top = 0x7f070494;
        public static final int notification_media_narrow_margin = 0x7f070496;
        public static final int notification_right_icon_size = 0x7f070497;
        public static final int notification_right_side_padding_top = 0x7f070498;
        public static final int notification_small_icon_background_padding = 0x7f070499;
        public static final int notification_small_icon_size_as_large = 0x7f07049a;
        public static final int notification_subtext_size = 0x7f07049b;
        public static final int notification_top_pad = 0x7f07049c;
        public static final int notification_top_pad_large_text = 0x7f07049d;
    }

    @Instrumented
    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 0x7f08026e;
        public static final int notification_bg = 0x7f08026f;
        public static final int notification_bg_low = 0x7f080270;
        public static final int notification_bg_low_normal = 0x7f080271;
        public static final int notification_bg_low_pressed = 0x7f080272;
        public static final int notification_bg_normal = 0x7f080273;
        public static final int notification_bg_normal_pressed = 0x7f080274;
        public static final int notification_icon_background = 0x7f080278;
        public static final int notification_template_icon_bg = 0x7f08027b;
        public static final int notification_template_icon_low_bg = 0x7f08027c;
        public static final int notification_tile_bg = 0x7f08027d;
        public static final int notify_panel_notification_icon_bg = 0x7f08027e;
    }

    @Instrumented
    public static final class id {
        private id() {
        }

        public static final int accessibility_action_clickable_span = 0x7f090059;
        public static final int accessibility_custom_action_0 = 0x7f09005a;
        public static final int accessibility_custom_action_1 = 0x7f09005b;
        public static final int accessibility_custom_action_10 = 0x7f09005c;
        public static final int accessibility_custom_action_11 = 0x7f09005d;
        public static final int accessibility_custom_action_12 = 0x7f09005e;
        public static final int accessibility_custom_action_13 = 0x7f09005f;
        public static final int accessibility_custom_action_14 = 0x7f090060;
        public static final int accessibility_custom_action_15 = 0x7f090061;
        public static final int accessibility_custom_action_16 = 0x7f090062;
        public static final int accessibility_custom_action_17 = 0x7f090063;
        public static final int accessibility_custom_action_18 = 0x7f090064;
        public static final int accessibility_custom_action_19 = 0x7f090065;
        public static final int accessibility_custom_action_2 = 0x7f090066;
        public static final int accessibility_custom_action_20 = 0x7f090067;
        public static final int accessibility_custom_action_21 = 0x7f090068;
        public static final int accessibility_custom_action_22 = 0x7f090069;
        public static final int accessibility_custom_action_23 = 0x7f09006a;
        public static final int accessibility_custom_action_24 = 0x7f09006b;
        public static final int accessibility_custom_action_25 = 0x7f09006c;
        public static final int accessibility_custom_action_26 = 0x7f09006d;
        public static final int accessibility_custom_action_27 = 0x7f09006e;
        public static final int accessibility_custom_action_28 = 0x7f09006f;
        public static final int accessibility_custom_action_29 = 0x7f090070;
        public static final int accessibility_custom_action_3 = 0x7f090071;
        public static final int accessibility_custom_action_30 = 0x7f090072;
        public static final int accessibility_custom_action_31 = 0x7f090073;
        public static final int accessibility_custom_action_4 = 0x7f090074;
        public static final int accessibility_custom_action_5 = 0x7f090075;
        public static final int accessibility_custom_action_6 = 0x7f090076;
        public static final int accessibility_custom_action_7 = 0x7f090077;
        public static final int accessibility_custom_action_8 = 0x7f090078;
        public static final int accessibility_custom_action_9 = 0x7f090079;
        public static final int action_container = 0x7f090086;
        public static final int action_divider = 0x7f090088;
        public static final int action_image = 0x7f090089;
        public static final int action_text = 0x7f09008f;
        public static final int actions = 0x7f090090;
        public static final int async = 0x7f0900a8;
        public static final int blocking = 0x7f0900c0;
        public static final int chronometer = 0x7f0900f4;
        public static final int compatible = 0x7f0900fe;
        public static final int dialog_button = 0x7f09012b;
        public static final int fillCenter = 0x7f090160;
        public static final int fillEnd = 0x7f090161;
        public static final int fillStart = 0x7f090162;
        public static final int fitCenter = 0x7f09016a;
        public static final int fitEnd = 0x7f09016b;
        public static final int fitStart = 0x7f09016c;
        public static final int forever = 0x7f090173;
        public static final int icon = 0x7f090194;
        public static final int icon_group = 0x7f090195;
        public static final int info = 0x7f0901a3;
        public static final int italic = 0x7f0901af;
        public static final int line1 = 0x7f0901c3;
        public static final int line3 = 0x7f0901c4;
        public static final int normal = 0x7f090222;
        public static final int notification_background = 0x7f090225;
        public static final int notification_main_column = 0x7f09022c;
        public static final int notification_main_column_container = 0x7f09022d;
        public static final int performance = 0x7f09025f;
        public static final int right_icon = 0x7f090290;
        public static final int right_side = 0x7f090291;
        public static final int tag_accessibility_actions = 0x7f0902e9;
        public static final int tag_accessibility_clickable_spans = 0x7f0902ea;
        public static final int tag_accessibility_heading = 0x7f0902eb;
        public static final int tag_accessibility_pane_title = 0x7f0902ec;
        public static final int tag_screen_reader_focusable = 0x7f0902f1;
        public static final int tag_transition_group = 0x7f0902f4;
        public static final int tag_unhandled_key_event_manager = 0x7f0902f5;
        public static final int tag_unhandled_key_listeners = 0x7f0902f6;
        public static final int text = 0x7f0902f9;
        public static final int text2 = 0x7f0902fa;
        public static final int time = 0x7f09030f;
        public static final int title = 0x7f090310;
        public static final int view_tree_lifecycle_owner = 0x7f090350;
        public static final int view_tree_saved_state_registry_owner = 0x7f090353;
        public static final int view_tree_view_model_store_owner = 0x7f090354;
    }

    @Instrumented
    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 0x7f0a0058;
    }

    @Instrumented
    public static final class layout {
        private layout() {
        }

        public static final int custom_dialog = 0x7f0c0021;
        public static final int default_camera_view = 0x7f0c0022;
        public static final int notification_action = 0x7f0c008e;
        public static final int notification_action_tombstone = 0x7f0c008f;
        public static final int notification_template_custom_big = 0x7f0c0098;
        public static final int notification_template_icon_group = 0x7f0c0099;
        public static final int notification_template_part_chronometer = 0x7f0c009d;
        public static final int notification_template_part_time = 0x7f0c009e;
    }

    @Instrumented
    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 0x7f120448;
        public static final int talriria_evaluation_result_dark_image = 0x7f120127;
        public static final int talriria_evaluation_result_eyes_closed = 0x7f120128;
        public static final int talriria_evaluation_result_face_angled = 0x7f120129;
        public static final int talriria_evaluation_result_face_blurry = 0x7f12012a;
        public static final int talriria_evaluation_result_face_cropped = 0x7f12012b;
        public static final int talriria_evaluation_result_face_is_not_centered = 0x7f12012c;
        public static final int talriria_evaluation_result_face_moving = 0x7f12012d;
        public static final int talriria_evaluation_result_face_not_found = 0x7f12012e;
        public static final int talriria_evaluation_result_face_occluded = 0x7f12012f;
        public static final int talriria_evaluation_result_face_too_small = 0x7f120130;
        public static final int talriria_evaluation_result_mouth_open = 0x7f120131;
        public static final int talriria_evaluation_result_sunglasses_detected = 0x7f120132;
        public static final int talriria_evaluation_result_too_close = 0x7f120133;
        public static final int talriria_evaluation_result_too_many_faces = 0x7f120134;
        public static final int talriria_permissions_request_message = 0x7f120135;
        public static final int talriria_permissions_request_message_with_settings_option = 0x7f120136;
        public static final int talriria_permissions_request_title = 0x7f120137;
        public static final int talriria_permissions_settings_button = 0x7f120138;

    }

    @Instrumented
    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 0x7f130214;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f130215;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f130217;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f13021a;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f13021c;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1303ac;
        public static final int Widget_Compat_NotificationActionText = 0x7f1303ad;
    }

    @Instrumented
    public static final class styleable {
        private styleable() {
        }

        public static final int[] ColorStateListItem = {
                0x010101a5, 0x0101031f, 0x01010647, 0x7f040031,
                0x7f040313
        };
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_lStar = 4;
        public static final int[] FontFamily = {
                0x7f04028c, 0x7f04028d, 0x7f04028e, 0x7f04028f,
                0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f04028a, 0x7f040294, 0x7f040295,
                0x7f040296, 0x7f040641
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] GradientColor = {
                0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
                0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
                0x01010510, 0x01010511, 0x01010512, 0x01010513
        };
        public static final int[] GradientColorItem = {
                0x010101a5, 0x01010514
        };
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_type = 2;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int[] PreviewView = {
                0x7f0402dc, 0x7f0404e6
        };
        public static final int PreviewView_implementationMode = 0;
        public static final int PreviewView_scaleType = 1;
    }
}
