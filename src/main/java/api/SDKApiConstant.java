/*
 * Holds the server base URL, the User-Agent header value and the relative endpoint paths that
 * SDKApi appends to HOST. The fields are static but not final, so code anywhere can replace them
 * at run time. getUrlByAPI reads the current HOST on each call, so a change applies to later
 * requests.
 */
package api;

public class SDKApiConstant {
	public static String HOST = "https://sdk-host.example/";
	
	public static String USER_AGENT = "Mozilla/5.0";
	/* Các API của hệ thống */

	public static String API_LOGIN_TOKEN = "user/login_token";
	public static String API_LOGIN = "user/login";
	public static String API_REGISTER = "user/register";
	public static String API_REGISTER_SOCIAL = "user/register_social";
	public static String API_REGISTER_QUICK = "user/register_quick";
	/**
	 * Used by SDKApi.registration, which sends to this resend_email path by GET.
	 */
	public static String API_REGISTRATION = "user/resend_email";
	public static String API_FORGOT_PASSWORD = "user/forgot_password";
	public static String API_CONFIG_LIST = "config/list";
	public static String API_LIST_CARD = "card/list";
	public static String API_GET_NEWS = "news/list";
	public static String API_CONFIG_TERM = "config/term";
	public static String API_GAME_HELP = "game/help";
	public static String API_UPDATE_INFO = "user/update_info";
	public static String API_CHANGE_PASSWORD = "user/change_pass";
	public static String API_RECHARGE_CARD = "card/recharge";
	public static String API_RECHARGE_IAP = "payment/iap_verify";
	public static String API_PAYMENT_IAP_SUCCESS = "payment/iap_success";
	public static String API_PAYMENT_INFO = "payment/android_info";
	public static String API_CONNECT_ACCOUNT_CHECK_USER = "user/check_user";
	public static String API_CONNECT_ACCOUNT = "user/connect_user";
	public static String API_LOGOUT = "user/logout";
}
