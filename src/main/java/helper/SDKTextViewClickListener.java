/*
 * Touch listener that drops focus from the touched view and hides the soft keyboard for a given
 * edit field, consuming every touch it receives.
 */
package helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SDKTextViewClickListener implements View.OnTouchListener {

	private View mEdittext;
	private Context mContext;

	public SDKTextViewClickListener(Context mContext, View mEdittext) {
		super();
		this.mEdittext = mEdittext;
		this.mContext = mContext;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		view.clearFocus();
		InputMethodManager imm = (InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides via the stored field's window token, not the touched view's.
		imm.hideSoftInputFromWindow(mEdittext.getWindowToken(), 0);
		return true;
	}
}
