package cn.zalveTo.application.winclass.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机信息 (单例): operator, SIM, version, product, model, os and channel, sent with every request.
 */
public class MobileInfo {
	private static MobileInfo instance;
	/**
	 * getAllinfoMap returns this very map, so callers fill and read it in place.
	 */
	private Map<String, String> allinfoMap = new HashMap<String, String>();

	private MobileInfo() {
	}

	/**
	 * Synchronized so that concurrent first calls still share one instance.
	 */
	public static synchronized MobileInfo getInstance() {
		if (instance == null) {
			instance = new MobileInfo();
		}
		return instance;
	}

	public Map<String, String> getAllinfoMap() {
		return allinfoMap;
	}
}
