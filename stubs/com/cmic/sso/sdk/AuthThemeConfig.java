// Stand-in for the China Mobile one-click sign-in SDK (com.cmic.sso.sdk.AuthThemeConfig): the look of the
// SDK's sign-in page. Setter names chosen here for the callers' obfuscated ones: e setLogoImgPath,
// d setNavReturnImgPath, c setNavColor, g setNumberColor, k setLogBtnTextColor, l setClauseColor,
// o setSwitchAccTextColor, p setOverTime, b setStatusBarDarkFont, a build.
package com.cmic.sso.sdk;

public class AuthThemeConfig {

    public final String logoImgPath;
    public final String navReturnImgPath;
    public final int navColor;
    public final int numberColor;
    public final int logBtnTextColor;
    public final int clauseColor;
    public final int switchAccTextColor;
    public final int overTime;
    public final boolean statusBarDarkFont;

    private AuthThemeConfig(Builder builder) {
        logoImgPath = builder.logoImgPath;
        navReturnImgPath = builder.navReturnImgPath;
        navColor = builder.navColor;
        numberColor = builder.numberColor;
        logBtnTextColor = builder.logBtnTextColor;
        clauseColor = builder.clauseColor;
        switchAccTextColor = builder.switchAccTextColor;
        overTime = builder.overTime;
        statusBarDarkFont = builder.statusBarDarkFont;
    }

    public static class Builder {
        private String logoImgPath;
        private String navReturnImgPath;
        private int navColor;
        private int numberColor;
        private int logBtnTextColor;
        private int clauseColor;
        private int switchAccTextColor;
        private int overTime;
        private boolean statusBarDarkFont;

        /** Drawable name of the logo. */
        public Builder setLogoImgPath(String logoImgPath) {
            this.logoImgPath = logoImgPath;
            return this;
        }

        /** Drawable name of the title bar's back button. */
        public Builder setNavReturnImgPath(String navReturnImgPath) {
            this.navReturnImgPath = navReturnImgPath;
            return this;
        }

        public Builder setNavColor(int navColor) {
            this.navColor = navColor;
            return this;
        }

        /** Colour of the masked phone number. */
        public Builder setNumberColor(int numberColor) {
            this.numberColor = numberColor;
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            this.logBtnTextColor = logBtnTextColor;
            return this;
        }

        /** Colour of the terms links. */
        public Builder setClauseColor(int clauseColor) {
            this.clauseColor = clauseColor;
            return this;
        }

        public Builder setSwitchAccTextColor(int switchAccTextColor) {
            this.switchAccTextColor = switchAccTextColor;
            return this;
        }

        /** Time allowed for getting the token, in milliseconds. */
        public Builder setOverTime(int overTime) {
            this.overTime = overTime;
            return this;
        }

        public Builder setStatusBarDarkFont(boolean statusBarDarkFont) {
            this.statusBarDarkFont = statusBarDarkFont;
            return this;
        }

        public AuthThemeConfig build() {
            return new AuthThemeConfig(this);
        }
    }
}
