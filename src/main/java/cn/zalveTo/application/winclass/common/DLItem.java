package cn.zalveTo.application.winclass.common;

/**
 * One download task: the audio's URL and the cache file it goes to.
 */
public class DLItem {
	private int id;
	/**
	 * AudioMp3Player finds a cached audio only at PATH_AUDIO_CACHE plus the MD5 of its URL.
	 */
	private String sMd5;
	private String sPath;
	private String sUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getsMd5() {
		return sMd5;
	}

	public void setsMd5(String sMd5) {
		this.sMd5 = sMd5;
	}

	public String getsPath() {
		return sPath;
	}

	public void setsPath(String sPath) {
		this.sPath = sPath;
	}

	public String getsUrl() {
		return sUrl;
	}

	public void setsUrl(String sUrl) {
		this.sUrl = sUrl;
	}
}
