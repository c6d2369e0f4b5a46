package com.bradavan.szyplug.result;

/**
 * EventBus event: the user's profile changed. Only the changed fields are set.
 */
public class UserData {
    public String nickname;
    public String image;
    public String birth;
    public String height;
    public String weight;
}
