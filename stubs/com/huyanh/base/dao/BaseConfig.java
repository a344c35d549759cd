/*
 * Stand-in for the maker's base library config (com.huyanh.base.dao.BaseConfig), which is not
 * served: the app's remote config as Gson reads it from the config service. Missing parts stay
 * empty, never null.
 */
package com.huyanh.base.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseConfig {
    private List<more_apps> more_apps = new ArrayList<>();
    private List<more_apps> more_tool = new ArrayList<>();
    private referer_link referer_link = new referer_link();
    private config_ads config_ads = new config_ads();

    public List<more_apps> getMore_apps() {
        return more_apps;
    }

    public List<more_apps> getMore_tool() {
        return more_tool;
    }

    public referer_link getReferer_link() {
        return referer_link;
    }

    public config_ads getConfig_ads() {
        return config_ads;
    }

    /** Apps promoted from other screens; wallpaper is null when none is. */
    public static class referer_link {
        private more_apps wallpaper;

        public more_apps getWallpaper() {
            return wallpaper;
        }
    }

    public static class config_ads {
        private String package_app_pro = "";

        public String getPackage_app_pro() {
            return package_app_pro;
        }
    }

    /** A promoted app. */
    public static class more_apps implements Serializable {
        private String thumbai;
        private String icon;
        private String title;
        private String description;
        private String button_name;
        private String packagename;

        /** A still cover (else an animated GIF or WebP). */
        public boolean isStatic() {
            String cover = thumbai == null ? "" : thumbai.toLowerCase();
            return !cover.endsWith(".gif") && !cover.endsWith(".webp");
        }

        public String getThumbai() {
            return thumbai;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getButton_name() {
            return button_name;
        }

        public String getPackagename() {
            return packagename;
        }
    }

    /** A promoted game played on the web or in the Facebook app. */
    public static class ig_games implements Serializable {
        private String thumbai;
        private String icon;
        private String title;
        private String description;
        private String button_name;
        private String url_fb_app;
        private String url_web;
        private String title_label;

        public String getThumbai() {
            return thumbai;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getButton_name() {
            return button_name;
        }

        public String getUrl_fb_app() {
            return url_fb_app;
        }

        public String getUrl_web() {
            return url_web;
        }

        public String getTitle_label() {
            return title_label;
        }
    }
}
