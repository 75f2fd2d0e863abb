package com.aldelio.metal360.utils;

/**
 * 应用配置
 */
public class AppConfig {
	/** 是否调试模式，启动时按应用的 debuggable 标记设置 */
	public static boolean debug = false;
	/** 检查更新走友盟（true）还是百度（false） */
	public static final boolean USE_UMENG_UPDATE = true;
}
