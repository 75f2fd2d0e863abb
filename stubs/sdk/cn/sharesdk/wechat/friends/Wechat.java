// Stand-in for ShareSDK (not served by any registry): only the platform's name, which the app
// hands to its sign-in helper.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
