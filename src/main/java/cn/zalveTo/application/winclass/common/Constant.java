package cn.zalveTo.application.winclass.common;

import android.os.Environment;

/**
 * 全局常量: the session of the current user and the cache folders on the device's storage.
 */
public class Constant {
	/** 当前用户; 未登录时 id 为 "-1" */
	public static UserBean UserSession = signedOut();

	/**
	 * Resolved once, when the class loads. All cache folders sit under this root.
	 */
	private static final String PATH_ROOT = Environment.getExternalStorageDirectory()
			.getPath() + "/winclass/";
	/** 图片缓存 */
	public static final String PATH_IMG_CACHE = PATH_ROOT + "imgCache/";
	/** 音频缓存 */
	public static final String PATH_AUDIO_CACHE = PATH_ROOT + "audioCache/";
	/** 收藏的题目 */
	public static final String PATH_LOCAL_TOPIC = PATH_ROOT + "localTopic/";

	private static UserBean signedOut() {
		UserBean bean = new UserBean();
		// The id "-1" marks that no user is signed in.
		bean.setUserId("-1");
		bean.setUserJurisdiction(60);
		return bean;
	}
}
