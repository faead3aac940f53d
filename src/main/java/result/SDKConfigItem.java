package result;

import org.json.JSONObject;

/**
 * One entry of config/list: its code and the note that carries its value.
 */
public class SDKConfigItem extends SDKResult {
    private String code;
    private String note;

    public SDKConfigItem(JSONObject jsonObject) {
        code = jsonObject.optString("code");
        note = jsonObject.optString("note");
    }

    public String getCode() {
        return code;
    }

    public String getNote() {
        return note;
    }
}
