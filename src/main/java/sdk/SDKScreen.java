/*
 * Drives the SDK's on-screen UI inside the host Activity: screen fragments placed into
 * android.R.id.content with a back stack, a draggable button fragment, a reference-counted
 * progress overlay, a background view and two dialogs. Every show method writes the current screen
 * name to Screen.SCREEN, which onBackClick reads to decide where Back goes. Transactions use
 * commit while SDKState.isResume is true and commitAllowingStateLoss otherwise; a back-stack clear
 * that cannot run while paused is recorded in isUpdateWhenPause and repeated by updateScreen on
 * resume. The Context given to init must be an Activity, since most methods cast it.
 */
package sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import helper.SDKBaseConfig;
import helper.SDKPreference;

import view.FragmentButtonDrag;
import view.FragmentCenter;
import view.FragmentChangePassword;
import view.FragmentConnectAccount;
import view.FragmentForgotPassword;
import view.FragmentHome;
import view.FragmentInfo;
import view.FragmentLogin;
import view.FragmentNews;
import view.FragmentProgressing;
import view.FragmentRecharge;
import view.FragmentRechargeIap;
import view.FragmentRegister;
import view.FragmentRegistration;
import view.FragmentTutorial;
import view.FragmentUpdateInfo;
import view.ViewBackgroundSDK;

public class SDKScreen {

    private static SDKScreen sdkScreen;

    private static void log(String data) {
        Log.d("X-GAME", "<<SDKScreen>>" + data);
    }

    /**
     * Lazy and unsynchronized; created fragments survive later init calls, which reset only the
     * context and the connect dialog.
     */
    public static SDKScreen getInstance() {
        if (sdkScreen == null) {
            sdkScreen = new SDKScreen();
        }
        return sdkScreen;
    }

    /**
     * Count of showProgressing calls not yet matched by hideProgressing; the overlay is added when
     * it rises to 1 and removed when it falls to 0.
     */
    private int numberProgressing = 0;
    private Context context;
    /**
     * Wanted visibility of the background view, reapplied by onPause through checkShowBackground.
     */
    private boolean isShowBackground;
    /**
     * True when the last back-stack clear was skipped or failed; updateScreen retries it.
     */
    private boolean isUpdateWhenPause;

    private SDK sdk = SDK.getInstance();

    private ViewGroup rootView;
    private View viewBackgroundSDK;
    private AlertDialog alertDialogConnectAccount;
    private AlertDialog alertDialogForgetPassword;
    private SDKPreference sdkPreference;

    private FragmentButtonDrag fragmentButtonDrag;
    private FragmentHome fragmentHome;
    private FragmentLogin fragmentLogin;
    private FragmentRegister fragmentRegister;
    private FragmentInfo fragmentInfo;
    private FragmentUpdateInfo fragmentUpdateInfo;
    private FragmentChangePassword fragmentChangePassword;
    private FragmentProgressing fragmentProgressing;
    private FragmentCenter fragmentCenter;
    private FragmentTutorial fragmentTutorial;
    private FragmentRecharge fragmentRecharge;
    private FragmentRechargeIap fragmentRechargeIap;
    private FragmentNews fragmentNews;
    private FragmentForgotPassword fragmentForgotPassword;
    private FragmentRegistration fragmentRegistration;
    private FragmentConnectAccount fragmentConnectAccount;

    public void init(Context context) {
        this.context = context;
        // The connect dialog is built again for the new activity's window.
        alertDialogConnectAccount = null;
        // Fetched only once; later init calls with another context keep the first preference
        // instance.
        if (sdkPreference == null) {
            sdkPreference = SDKPreference.getInstance(context);
        }
    }

    public void onPause() {
        // Showing dialogs are dismissed when the Activity pauses; the connect dialog is rebuilt
        // after the next init, the forget-password one on every call.
        if (alertDialogConnectAccount != null && alertDialogConnectAccount.isShowing()) {
            alertDialogConnectAccount.dismiss();
        }

        if (alertDialogForgetPassword != null && alertDialogForgetPassword.isShowing()) {
            alertDialogForgetPassword.dismiss();
        }

        // Re-applies the recorded background visibility to the current root view.
        checkShowBackground();
    }

    public void updateScreen() {
        // SDK.onResume calls this after setting the resume state, so the deferred clear can now
        // pop entries.
        if (isUpdateWhenPause) {
            removeAllScreenInStack();
        }

        // Also decrements the progress count. Example: one unmatched showProgressing leaves the
        // count at 1; resuming brings it to 0 and removes the overlay, and later resumes keep it
        // at 0.
        hideProgressing();
    }

    //region Control
    public void onBackClick() {
        // Login-flow screens go back to the home screen; every other listed screen closes the
        // whole SDK UI. Unlisted names such as "NON_SCREEN" or "DRAG_BUTTON" make Back do nothing.
        // These strings must match those the show methods write, including the spelling
        // "SCREEN_FORGOR_PASSWORD".
        switch (Screen.SCREEN) {
            case "SCREEN_LOGIN":
            case "SCREEN_REGISTER":
            case "SCREEN_FORGOR_PASSWORD":
            case "SCREEN_REGISTRATION":
                showScreenHome();
                break;
            case "SCREEN_INFO":
            case "SCREEN_RECHARGE":
            case "SCREEN_RECHARGE_IAP":
            case "SCREEN_NEWS":
            case "SCREEN_TUTORIAL":
                hideSdkScreen();
                break;
            case "SCREEN_UPDATE_INFO":
            case "SCREEN_CHANGE_PASSWORD":
            case "SCREEN_CONNECT_ACCOUNT":
                hideSdkScreen();
                break;
            case "SCREEN_SELECT_LOGIN":
            case "SCREEN_CENTER":
                hideSdkScreen();
                break;
        }
    }

    /**
     * Clears the screen name, removes the background, hides the drag button if visible, then pops
     * every back-stack entry. When the button is absent or already hidden, the transaction is
     * never committed.
     */
    public void hideSdkScreen() {
        Screen.SCREEN = "NON_SCREEN";
        hideBackgroundSDK();

        FragmentTransaction fragmentTransaction = ((Activity) context).getFragmentManager().beginTransaction();
        if (fragmentButtonDrag != null && fragmentButtonDrag.isAdded() && !fragmentButtonDrag.isHidden()) {

            fragmentTransaction.hide(fragmentButtonDrag);
            if (SDKState.isResume()) {
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        removeAllScreenInStack();
    }

    public void showSdkScreen() {
        showBackgroundSDK();
        // When logged in, only the background is added and no screen fragment is shown.
        if (!SDKState.isLogon()) {
            showScreenHome();
        }
    }

    /**
     * Acts as a toggle with three cases: no button yet, so screens are cleared and the button
     * created; button added but hidden, so it is shown and screens cleared; button visible, so the
     * center screen opens when logged in and the home screen otherwise. A button that exists but
     * is not added leads to no change.
     */
    public void showHideDragButton() {
        FragmentTransaction fragmentTransaction = ((Activity) context).getFragmentManager().beginTransaction();

        if (fragmentButtonDrag == null) {
            removeAllScreenInStack();
            createDragButton();
            Screen.SCREEN = "DRAG_BUTTON";
        } else {
            if (fragmentButtonDrag.isAdded()) {
                if (fragmentButtonDrag.isHidden()) {
                    Screen.SCREEN = "DRAG_BUTTON";
                    fragmentTransaction.show(fragmentButtonDrag);
                    if (SDKState.isResume()) {
                        fragmentTransaction.commit();
                    } else {
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    removeAllScreenInStack();
                } else {
                    if (SDKState.isLogon()) {
                        showScreenCenter();
                    } else {
                        showScreenHome();
                    }
                }
            }
        }
    }

    public void hideDragButton() {
        FragmentTransaction fragmentTransaction = ((Activity) context).getFragmentManager().beginTransaction();
        if (fragmentButtonDrag != null && fragmentButtonDrag.isAdded() && !fragmentButtonDrag.isHidden()) {

            fragmentTransaction.hide(fragmentButtonDrag);
            if (SDKState.isResume()) {
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.commitAllowingStateLoss();
            }

        }
    }

    /**
     * Adds rather than replaces, under tag "DRAG_BUTTON", and only the first time; later calls
     * leave the existing button alone.
     */
    public void createDragButton() {
        FragmentTransaction fragmentTransaction = ((Activity) context).getFragmentManager().beginTransaction();
        if (fragmentButtonDrag == null) {
            fragmentButtonDrag = FragmentButtonDrag.getInstance();
            fragmentButtonDrag.init(context);
            fragmentTransaction.add(android.R.id.content, fragmentButtonDrag, "DRAG_BUTTON");
            if (SDKState.isResume()) {
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.commitAllowingStateLoss();
            }

        }
    }
    //endregion

    //region Show Screen
    public void showScreenHome() {
        // Each show method follows this pattern: record the name in Screen.SCREEN, create and init
        // the fragment once, then reuse it, with the name serving as both its fragment tag and its
        // back-stack entry name.
        Screen.SCREEN = "SCREEN_SELECT_LOGIN";
        if (fragmentHome == null) {
            fragmentHome = FragmentHome.getInstance();
            fragmentHome.init(context);
        }
        showFragmentByName(fragmentHome, "SCREEN_SELECT_LOGIN");
    }

    public void showScreenLogin() {
        Screen.SCREEN = "SCREEN_LOGIN";
        if (fragmentLogin == null) {
            fragmentLogin = FragmentLogin.getInstance();
            fragmentLogin.init(context);
        }
        showFragmentByName(fragmentLogin, "SCREEN_LOGIN");
    }

    public void showScreenRegister() {
        Screen.SCREEN = "SCREEN_REGISTER";
        if (fragmentRegister == null) {
            fragmentRegister = FragmentRegister.getInstance();
            fragmentRegister.init(context);
        }
        showFragmentByName(fragmentRegister, "SCREEN_REGISTER");
    }

    public void showScreenRegistration() {
        Screen.SCREEN = "SCREEN_REGISTRATION";
        if (fragmentRegistration == null) {
            fragmentRegistration = FragmentRegistration.getInstance();
            fragmentRegistration.init(context);
        }
        showFragmentByName(fragmentRegistration, "SCREEN_REGISTRATION");
    }

    public void showScreenCenter() {
        Screen.SCREEN = "SCREEN_CENTER";
        if (fragmentCenter == null) {
            fragmentCenter = FragmentCenter.getInstance();
            fragmentCenter.init(context);
        }
        showFragmentByName(fragmentCenter, "SCREEN_CENTER");
    }

    public void showScreenInfo() {
        Screen.SCREEN = "SCREEN_INFO";
        if (fragmentInfo == null) {
            fragmentInfo = FragmentInfo.getInstance();
            fragmentInfo.init(context);
        }
        showFragmentByName(fragmentInfo, "SCREEN_INFO");
    }

    public void showScreenUpdateInfo() {
        Screen.SCREEN = "SCREEN_UPDATE_INFO";
        if (fragmentUpdateInfo == null) {
            fragmentUpdateInfo = FragmentUpdateInfo.getInstance();
            fragmentUpdateInfo.init(context);
        }
        showFragmentByName(fragmentUpdateInfo, "SCREEN_UPDATE_INFO");
    }

    public void showScreenChangePassword() {
        Screen.SCREEN = "SCREEN_CHANGE_PASSWORD";
        if (fragmentChangePassword == null) {
            fragmentChangePassword = FragmentChangePassword.getInstance();
            fragmentChangePassword.init(context);
        }
        showFragmentByName(fragmentChangePassword, "SCREEN_CHANGE_PASSWORD");
    }

    public void showScreenForgotPassword() {
        // The name keeps this exact spelling because onBackClick matches on it.
        Screen.SCREEN = "SCREEN_FORGOR_PASSWORD";
        if (fragmentForgotPassword == null) {
            fragmentForgotPassword = FragmentForgotPassword.getInstance();
            fragmentForgotPassword.init(context);
        }
        showFragmentByName(fragmentForgotPassword, "SCREEN_FORGOR_PASSWORD");
    }

    public void showScreenRecharge() {
        Screen.SCREEN = "SCREEN_RECHARGE";
        if (fragmentRecharge == null) {
            fragmentRecharge = FragmentRecharge.getInstance();
            fragmentRecharge.init(context);
        }
        showFragmentByName(fragmentRecharge, "SCREEN_RECHARGE");
    }

    public void showScreenRechargeIap() {
        Screen.SCREEN = "SCREEN_RECHARGE_IAP";
        if (fragmentRechargeIap == null) {
            fragmentRechargeIap = FragmentRechargeIap.getInstance();
            fragmentRechargeIap.init(context);
        }
        showFragmentByName(fragmentRechargeIap, "SCREEN_RECHARGE_IAP");
    }

    public void showScreenNews() {
        Screen.SCREEN = "SCREEN_NEWS";
        if (fragmentNews == null) {
            fragmentNews = FragmentNews.getInstance();
            fragmentNews.init(context);
        }
        showFragmentByName(fragmentNews, "SCREEN_NEWS");
    }

    public void showScreenTutorial() {
        Screen.SCREEN = "SCREEN_TUTORIAL";
        if (fragmentTutorial == null) {
            fragmentTutorial = FragmentTutorial.getInstance();
            fragmentTutorial.init(context);
        }
        showFragmentByName(fragmentTutorial, "SCREEN_TUTORIAL");
    }

    public void showScreenConnectAccount() {
        Screen.SCREEN = "SCREEN_CONNECT_ACCOUNT";
        if (fragmentConnectAccount == null) {
            fragmentConnectAccount = FragmentConnectAccount.getInstance();
            fragmentConnectAccount.init(context);
        }
        showFragmentByName(fragmentConnectAccount, "SCREEN_CONNECT_ACCOUNT");
    }
    //endregion

    //region Progressing
    public void showProgressing() {
        // Example: two overlapping requests raise the count to 2 but add one overlay; the first
        // hideProgressing leaves 1 and the overlay stays, the second brings 0 and removes it.
        numberProgressing++;
        FragmentTransaction fragmentTransaction = ((Activity) context).getFragmentManager().beginTransaction();
        if (fragmentProgressing == null) {
            fragmentProgressing = FragmentProgressing.getInstance();
            fragmentProgressing.init(context);
        }

        // Only the call that raises the count to 1 can add the overlay, and the isAdded check
        // stops a second add while one is still attached.
        if (!fragmentProgressing.isAdded() && numberProgressing < 2) {
            fragmentTransaction.add(android.R.id.content, fragmentProgressing, "PROGRESSING");
            if (SDKState.isResume()) {
                fragmentTransaction.commit();
                fragmentProgressing.setShowProgressing(true);
            } else {
                fragmentTransaction.commitAllowingStateLoss();
                fragmentProgressing.setShowProgressing(true);
            }
        }
    }

    public void hideProgressing() {
        numberProgressing--;

        FragmentTransaction fragmentTransaction = ((Activity) context).getFragmentManager().beginTransaction();
        // Created here as well, so isAdded can be checked even if showProgressing never ran.
        if (fragmentProgressing == null) {
            fragmentProgressing = FragmentProgressing.getInstance();
            fragmentProgressing.init(context);
        }

        if (numberProgressing <= 0) {
            // Extra hides, such as the one from each updateScreen, clamp the count at 0 instead of
            // going negative, so the next show still reaches 1 and adds the overlay.
            numberProgressing = 0;
            // Runs a queued add first, so an overlay shown just before is removed too. Only a
            // started host can run it.
            if (SDKState.isResume()) {
                ((Activity) context).getFragmentManager().executePendingTransactions();
            }

            // Only an attached overlay is removed; otherwise the counter change is the only
            // effect.
            if (fragmentProgressing.isAdded()) {

                if (SDKState.isResume()) {
                    fragmentTransaction.remove(fragmentProgressing).commit();
                    fragmentProgressing.setShowProgressing(false);
                } else {
                    fragmentTransaction.remove(fragmentProgressing).commitAllowingStateLoss();
                    fragmentProgressing.setShowProgressing(false);
                }
            }
        }
    }

    //endregion

    //region FragmentTransition
    public void showFragmentByName(Fragment fragment, String fragmentName) {
        FragmentManager fg = ((Activity) context).getFragmentManager();
        FragmentTransaction fragmentTransaction = fg.beginTransaction();
        // Runs queued transactions first so isAdded reflects earlier commits and the same fragment
        // is not added twice.
        fg.executePendingTransactions();

        // An already added fragment is left as it is; the caller has still updated Screen.SCREEN.
        if (!fragment.isAdded()) {
            // replace removes every fragment currently in android.R.id.content, including the drag
            // button and the progress overlay, and the back-stack entry lets a later pop restore
            // them.
            fragmentTransaction.replace(android.R.id.content, fragment, fragmentName);
            fragmentTransaction.addToBackStack(fragmentName);

            if (SDKState.isResume()) {
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    public void removeAllScreenInStack() {
        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        // Count taken once, before any pop is queued.
        int backStackCount = fragmentManager.getBackStackEntryCount();

        System.out.println("backStackCount: " + backStackCount);
        if (SDKState.isResume()) {
            // popBackStack only queues the pop, so indices stay valid during the loop, and an
            // inclusive pop of an entry also pops every entry above it. Example with three
            // entries: the pop queued at i = 0 already covers all three.
            for (int i = 0; i < backStackCount; i++) {
                int id = fragmentManager.getBackStackEntryAt(i).getId();
                try {
                    fragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    // A queued pop clears the retry flag; an exception sets it so updateScreen
                    // tries again.
                    isUpdateWhenPause = false;
                } catch (Exception e) {
                    log(e.getMessage());
                    isUpdateWhenPause = true;
                }

            }
        } else {
            // Not resumed: retry the cleanup on the next updateScreen()
            isUpdateWhenPause = true;
        }
    }
    //endregion

    private void checkShowBackground() {
        if (isShowBackground) {
            showBackgroundSDK();
        } else {
            hideBackgroundSDK();
        }
    }

    private void hideBackgroundSDK() {
        isShowBackground = false;
        // Removes the view from the root last used by showBackgroundSDK; the flag is cleared even
        // when nothing was attached.
        if (rootView != null && viewBackgroundSDK != null) {
            rootView.removeView(viewBackgroundSDK);
        }
    }

    private void showBackgroundSDK() {
        isShowBackground = true;
        // Looked up on each call so the view goes onto the current Activity's content root.
        rootView = ((Activity) context).findViewById(android.R.id.content);
        if (viewBackgroundSDK == null) {
            viewBackgroundSDK = ViewBackgroundSDK.getInstance(context).getView();
        }
        // A view can have only one parent, so it is added only when not already attached; adding
        // an attached view would throw.
        if (viewBackgroundSDK.getParent() == null) {
            rootView.addView(viewBackgroundSDK);
        }
    }

    //region Dialog
    public void showDialogConnectAccount() {
        // Built once per init and then reused; the positive button opens the connect-account
        // screen.
        if (alertDialogConnectAccount == null) {
            alertDialogConnectAccount = new AlertDialog.Builder(context).setTitle("Thông báo")
                    .setMessage("Vui lòng kết nối tài khoản để được hỗ trợ tốt nhất")
                    .setPositiveButton("Kết nối", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sdkScreen.showScreenConnectAccount();
                        }
                    }).setNegativeButton("Không", null)
                    .create();
        }
        // Shown only when not already visible.
        if (!alertDialogConnectAccount.isShowing()) {
            alertDialogConnectAccount.show();
        }
    }

    public void showDialogForgetPassword() {
        // Built anew on every call, so only the latest dialog is held and can be dismissed by
        // onPause.
        alertDialogForgetPassword = new AlertDialog.Builder(context).setTitle("Quên mật khẩu")
                .setMessage("Vui lòng truy cập vào trang ID của Acme-Play để lấy lại mật khẩu")
                .setNegativeButton("OK", null)
                .create();

        alertDialogForgetPassword.show();
    }

    /**
     * Shrinks the view, keeping its proportions, until it fits the SDK's maximum view size.
     */
    public void setScaleView(View view, int width, int height) {
        SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();
        // Example: with a maximum of 800 by 600 and a 1600 by 900 view, the ratios are 0.5 and
        // about 0.67, so both axes are scaled by 0.5; a view within both limits gives a scale of
        // at least 1 and is left unscaled.
        float scale = Math.min((float) sdkBaseConfig.getViewMaxWidth() / width, (float) sdkBaseConfig.getViewMaxHeight() / height);
        if (scale < 1) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
    //endregion

}
