package api;

/**
 * One key and value pair of a request to the SDK server.
 */
public class SDKApiObject {
	private String key;
	private String params;

	public SDKApiObject(String key, String params) {
		this.key = key;
		this.params = params;
	}

	public String getKey() {
		return key;
	}

	public String getParams() {
		return params;
	}
}
