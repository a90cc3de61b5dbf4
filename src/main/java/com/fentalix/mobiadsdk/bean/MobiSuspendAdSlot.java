/*
 * Carries a sense id and five colour settings as Strings. Because the constructor is private,
 * instances are created through MobiSuspendAdSlot.Builder, whose build() copies the builder's six
 * values into a new instance that also keeps the builder. No format check is done on any colour
 * string.
 */
package com.fentalix.mobiadsdk.bean;

public class MobiSuspendAdSlot {

    public String senseId;
    public String themeColor;
    public String titleTextColor;

    public String describe_bg;
    public String describe_text_color;
    public String indicatorColor;

    /**
     * Builder setters called after build() update this object but not the copied fields above.
     */
    public Builder builder;

    public String getDescribe_bg() {
        return describe_bg;
    }

    public String getDescribe_text_color() {
        return describe_text_color;
    }

    public String getIndicatorColor() {
        return indicatorColor;
    }

    public String getSenseId() {
        return senseId;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    /**
     * Private, so Builder.build() is the only way to create an instance, though the public fields
     * can still be reassigned after construction.
     */
    private MobiSuspendAdSlot(Builder builder) {
        this.builder = builder;
        senseId = builder.senseId;
        themeColor = builder.themeColor;
        titleTextColor = builder.titleTextColor;
        describe_bg = builder.describe_bg;
        describe_text_color = builder.describe_text_color;
        indicatorColor = builder.indicatorColor;
    }

    /**
     * Setters return the builder so they chain; any value not set stays null in the built slot.
     */
    public static class Builder{

        public String senseId;
        public String themeColor;
        public String titleTextColor;
        public String describe_bg;
        public String describe_text_color;
        public String indicatorColor;

        public MobiSuspendAdSlot build() {
            return new MobiSuspendAdSlot(this);
        }

        public Builder setDescribe_bg(String describe_bg) {
            this.describe_bg = describe_bg;
            return this;
        }

        public Builder setDescribe_text_color(String describe_text_color) {
            this.describe_text_color = describe_text_color;
            return this;
        }

        public Builder setIndicatorColor(String indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }

        public Builder setSenseId(String senseId) {
            this.senseId = senseId;
            return this;
        }

        public Builder setThemeColor(String themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setTitleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }
    }
}
