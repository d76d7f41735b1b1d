package app;

/**
 * サウンドパックの取得先
 *
 * Holds url.sound_pack_url from the 1000 reply (UrlRequest).
 */
public final class SoundPackLoader {
	/** 取得先URL */
	private String url = "";

	public void setUrl(String url) {
		this.url = url;
	}
}
