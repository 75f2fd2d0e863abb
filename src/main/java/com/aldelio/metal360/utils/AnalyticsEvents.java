/*
 * Holds fixed strings used as analytics event names, EventCategory for categories and EventLabel
 * for labels; changing a value changes the string callers send for that event.
 */
package com.aldelio.metal360.utils;

/**
 * 统计事件的分类与标签
 */
public class AnalyticsEvents {
	public static class EventCategory {
		public static final String ACCOUNT = "account";
		public static final String LOGIN = "login";
		public static final String ENTER = "enter";
		public static final String MAIN_TAB = "main_tab";
		public static final String CHART_BUTTON_CLICK = "chart_button_click";
	}

	/**
	 * Some labels look alike but differ, e.g. WEIBO_LOGIN is "weibo_login" while LOGIN_SINA is
	 * "login_sina", so each is its own event string and they cannot be swapped.
	 */
	public static class EventLabel {
		public static final String REGISTER = "register";
		public static final String LOGIN_SUCCESS = "login_success";
		public static final String WEIBO_LOGIN = "weibo_login";
		public static final String WECHAT_LOGIN = "wechat_login";
		public static final String QQ_LOGIN = "qq_login";
		public static final String LOGIN_CLICK = "login_click";
		public static final String REGISTER_CLICK = "register_click";
		public static final String REGISTER_SUCCESS = "register_success";
		public static final String LOGIN_SINA = "login_sina";
		public static final String LOGIN_WEIXIN = "login_weixin";
		public static final String LOGIN_QQ = "login_qq";
		/**
		 * The TAB_ labels cover five main tabs: home, market, live, news and mine.
		 */
		public static final String TAB_HOME = "tab_home";
		public static final String TAB_MARKET = "tab_market";
		public static final String TAB_LIVE = "tab_live";
		public static final String TAB_NEWS = "tab_news";
		public static final String TAB_MINE = "tab_mine";
	}
}
