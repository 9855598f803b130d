/*
 * Read-only holder for a robot's display settings: logo, theme background and name, role name, and
 * greeting and reply lists, each kept as one string. With no constructor arguments or setters,
 * every field stays null until filled by deserialization or reflection.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

public class RobotConfig implements Serializable {

    private String RobotLogo;
    private String ThemeBackground;
    private String ThemeName;
    private String RoleName;
    private String GreetingList;
    private String ReplyList;

    public String getRobotLogo() {
        return RobotLogo;
    }

    public String getThemeBackground() {
        return ThemeBackground;
    }

    public String getThemeName() {
        return ThemeName;
    }

    public String getRoleName() {
        return RoleName;
    }

    public String getReplyList() {
        return ReplyList;
    }

    public String getGreetingList() {
        return GreetingList;
    }
}
