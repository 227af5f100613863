package android.support.a;

/**
 * All fields are static final ints or int arrays. The int constants are compile-time constants
 * copied into every class that reads them, so a changed value takes effect there only after those
 * classes are recompiled.
 */
public final class R {
    public static final class styleable {
        /**
         * Filled in the static block below and read through the FontFamily_* indices 0 to 5. For
         * example, FontFamily_fontProviderQuery = 5 reads the last entry.
         */
        public static final int[] FontFamily;
        /**
         * This is an index into FontFamilyFont. The android_ entries are ordered font, fontWeight,
         * fontStyle (0, 1, 2). The other three are ordered font, fontStyle, fontWeight (3, 4, 5),
         * so the two groups do not share an order.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * The order of this literal must stay aligned with the FontFamilyFont_* indices. Moving
         * one entry changes what those indices read.
         */
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968771, 2130968780, 2130968781};
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        static {
            // The order here defines what each FontFamily_* index reads. Inserting or moving an
            // entry shifts every index after it.
            int[] fontFamilyAttrs = new int[6];
            fontFamilyAttrs[0] = 2130968774;
            fontFamilyAttrs[1] = 2130968775;
            fontFamilyAttrs[2] = 2130968776;
            fontFamilyAttrs[3] = 2130968777;
            fontFamilyAttrs[4] = 2130968778;
            fontFamilyAttrs[5] = 2130968779;
            FontFamily = fontFamilyAttrs;
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689586;
    }

    public static final class layout {
        public static final int notification_action = 2131427394;
        public static final int notification_action_tombstone = 2131427395;
        public static final int notification_template_custom_big = 2131427402;
        public static final int notification_template_icon_group = 2131427403;
        public static final int notification_template_part_chronometer = 2131427407;
        public static final int notification_template_part_time = 2131427408;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class id {
        public static final int action_container = 2131296273;
        public static final int action_divider = 2131296275;
        public static final int action_image = 2131296276;
        public static final int action_text = 2131296286;
        public static final int actions = 2131296289;
        public static final int async = 2131296302;
        public static final int blocking = 2131296307;
        public static final int chronometer = 2131296328;
        public static final int forever = 2131296387;
        public static final int icon = 2131296397;
        public static final int icon_group = 2131296398;
        public static final int info = 2131296429;
        public static final int italic = 2131296431;
        public static final int line1 = 2131296442;
        public static final int line3 = 2131296443;
        public static final int normal = 2131296478;
        public static final int notification_background = 2131296479;
        public static final int notification_main_column = 2131296480;
        public static final int notification_main_column_container = 2131296481;
        public static final int right_icon = 2131296505;
        public static final int right_side = 2131296506;
        public static final int tag_transition_group = 2131296558;
        public static final int text = 2131296559;
        public static final int text2 = 2131296560;
        public static final int time = 2131296573;
        public static final int title = 2131296574;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230895;
        public static final int notification_bg = 2131230896;
        public static final int notification_bg_low = 2131230897;
        public static final int notification_bg_low_normal = 2131230898;
        public static final int notification_bg_low_pressed = 2131230899;
        public static final int notification_bg_normal = 2131230900;
        public static final int notification_bg_normal_pressed = 2131230901;
        public static final int notification_icon_background = 2131230902;
        public static final int notification_template_icon_bg = 2131230903;
        public static final int notification_template_icon_low_bg = 2131230904;
        public static final int notification_tile_bg = 2131230905;
        public static final int notify_panel_notification_icon_bg = 2131230906;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165928;
        public static final int compat_button_inset_vertical_material = 2131165929;
        public static final int compat_button_padding_horizontal_material = 2131165930;
        public static final int compat_button_padding_vertical_material = 2131165931;
        public static final int compat_control_corner_material = 2131165932;
        public static final int notification_action_icon_size = 2131165986;
        public static final int notification_action_text_size = 2131165987;
        public static final int notification_big_circle_margin = 2131165988;
        public static final int notification_content_margin_start = 2131165989;
        public static final int notification_large_icon_height = 2131165990;
        public static final int notification_large_icon_width = 2131165991;
        public static final int notification_main_column_padding_top = 2131165992;
        public static final int notification_media_narrow_margin = 2131165993;
        public static final int notification_right_icon_size = 2131165994;
        public static final int notification_right_side_padding_top = 2131165995;
        public static final int notification_small_icon_background_padding = 2131165996;
        public static final int notification_small_icon_size_as_large = 2131165997;
        public static final int notification_subtext_size = 2131165998;
        public static final int notification_top_pad = 2131165999;
        public static final int notification_top_pad_large_text = 2131166000;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099832;
        public static final int notification_icon_bg_color = 2131099833;
        public static final int ripple_material_light = 2131099848;
        public static final int secondary_text_default_material_light = 2131099850;
    }
}
