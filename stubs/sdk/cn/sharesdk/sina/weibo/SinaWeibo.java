// Stand-in for ShareSDK (not served by any registry): only the platform's name, which the app
// hands to its sign-in helper.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
