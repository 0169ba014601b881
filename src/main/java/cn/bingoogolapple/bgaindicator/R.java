package cn.bingoogolapple.bgaindicator;

public final class R {
    public static final class attr {
        public static final int indicator_dividerColor = 2130772216;
        public static final int indicator_dividerVerticalMargin = 2130772218;
        public static final int indicator_dividerWidth = 2130772217;
        public static final int indicator_hasDivider = 2130772215;
        public static final int indicator_textColor = 2130772209;
        public static final int indicator_textSizeNormal = 2130772210;
        public static final int indicator_textSizeSelected = 2130772211;
        public static final int indicator_triangleColor = 2130772213;
        public static final int indicator_triangleHeight = 2130772214;
        public static final int indicator_triangleHorizontalMargin = 2130772212;
    }

    public static final class id {
        public static final int tv_indicator_title = 2131756443;
    }

    public static final class layout {
        public static final int view_indicator = 2130969025;
    }

    public static final class styleable {
        public static final int[] BGAIndicator = new int[]{R.attr.indicator_textColor, R.attr.indicator_textSizeNormal, R.attr.indicator_textSizeSelected, R.attr.indicator_triangleHorizontalMargin, R.attr.indicator_triangleColor, R.attr.indicator_triangleHeight, R.attr.indicator_hasDivider, R.attr.indicator_dividerColor, R.attr.indicator_dividerWidth, R.attr.indicator_dividerVerticalMargin};
        public static final int BGAIndicator_indicator_dividerColor = 7;
        public static final int BGAIndicator_indicator_dividerVerticalMargin = 9;
        public static final int BGAIndicator_indicator_dividerWidth = 8;
        public static final int BGAIndicator_indicator_hasDivider = 6;
        public static final int BGAIndicator_indicator_textColor = 0;
        public static final int BGAIndicator_indicator_textSizeNormal = 1;
        public static final int BGAIndicator_indicator_textSizeSelected = 2;
        public static final int BGAIndicator_indicator_triangleColor = 4;
        public static final int BGAIndicator_indicator_triangleHeight = 5;
        public static final int BGAIndicator_indicator_triangleHorizontalMargin = 3;
    }
}
