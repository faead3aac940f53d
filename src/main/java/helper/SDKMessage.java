/*
 * Holds the fixed Vietnamese user-facing texts the SDK shows: validation errors, network and
 * generic failure messages, dialog titles, and label prefixes that other code completes by string
 * concatenation. All members are public static final String constants, so the class keeps no
 * state.
 */
package helper;

public class SDKMessage {

    public static final String MESSAGE_TERM = "Bạn chưa đồng ý với điều khoản sử dụng";

    public static final String EMAIL_VALIDATE_FAILURE = "Email không đúng định dạng";
    public static final String PHONE_VALIDATE_FAILURE = "Số điện thoại không đúng định dạng";
    public static final String REPASSWORD_FAILURE = "Mật khẩu không khớp";
    /**
     * The 6 to 20 character range appears only inside the message text and this class performs no
     * length check, so the range quoted here must be kept in step with whatever check displays it.
     */
    public static final String USERNAME_MIN_MAX_LENGTH = "Độ dài tên tài khoản trong khoảng [6-20] ký tự";
    public static final String PASSWORD_MIN_MAX_LENGTH = "Độ dài mật khẩu trong khoảng [6-20] ký tự";
    public static final String USERNAME_NOT_VALIDATE = "Tài khoản không đúng định dạng";
    public static final String MISSING_INFO = "Vui lòng nhập đầy đủ thông tin";
    public static final String CONNECT_LOST = "Mất kết nối mạng";
    public static final String TIME_OUT_LOADING = "Có lỗi trong quá trình thực hiện, vui lòng thử lại";
    public static final String ERROR_DEFAULT = "Quá trình thực hiện có lỗi, bạn vui lòng thử lại";

    public static final String SDK_TITLE = "SDK";
    /**
     * The prefix ends with a space because SDKViewUtil.setTextHotline appends the configured
     * hotline note directly after it, giving "Hotline: " followed by the number.
     */
    public static final String SDK_HOTLINE = "Hotline: ";
    public static final String SDK_VERSION = "Version: ";
    public static final String SDK_MESSAGE_CLOSE = "Bạn có muốn ẩn SDK?";
    public static final String SDK_MESSAGE_CONNECT_ACCOUNT = "Vui lòng kết nối tài khoản để được hỗ trợ tốt nhất";
    public static final String SDK_TITLE_CONNECT_ACCOUNT = "Thông báo";

    public static final String SDK_TITLE_FORGET_PASSWORD = "Quên mật khẩu";
    public static final String SDK_MESSAGE_FORGET_PASSWORD = "Vui lòng truy cập vào trang ID của Nexora để lấy lại mật khẩu";


    public static final String SUCCESS = "Thành công";
    public static final String FAILURE = "Thất bại";

    public static final String LOGIN_GOOGLE_FAILED = "Đăng nhập Google thất bại";
    public static final String LOGIN_FACEBOOK_FAILED = "Đăng nhập Facebook thất bại";

    public static final String TITLE_SUCCESS = "Thành công";
    public static final String TITLE_FAILED = "Lỗi";


}
