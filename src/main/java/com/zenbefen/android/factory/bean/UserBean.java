package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The signed-in member as the member info reply describes it, filled by field name.
 */
public class UserBean implements Serializable {
    private String nick_name, avatar, credit1, graicon, graname, isSign, mobile, type;

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCredit1() {
        return credit1;
    }

    public String getGraicon() {
        return graicon;
    }

    public String getGraname() {
        return graname;
    }

    /** "1" once the member has checked in today. */
    public String getIsSign() {
        return isSign;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }
}
