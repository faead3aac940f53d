/*
 * Sends each SDK screen result decoded by SDKReceiverInLibs to the singleton fragment for that
 * screen: forgot password, config, card list, news, tutorial and payment info. Each success and
 * failure pair goes to the same fragment, and the data string passes through unchanged, already
 * set to "Cancel" by the base class when empty. Term results are received and discarded.
 */
package receiver;

import view.FragmentCenter;
import view.FragmentForgotPassword;
import view.FragmentNews;
import view.FragmentRecharge;
import view.FragmentRechargeIap;
import view.FragmentTutorial;

public class SDKFilterReceiver extends SDKReceiverInLibs {

    @Override
    public void onForgotPasswordSuccess(String data) {
        // The fragment is looked up through getInstance each time a broadcast arrives; the
        // receiver keeps no reference to it.
        FragmentForgotPassword fragmentForgotPassword = FragmentForgotPassword.getInstance();
        fragmentForgotPassword.onForgotPasswordSuccess(data);
    }

    @Override
    public void onForgotPasswordFailure(String data) {
        FragmentForgotPassword fragmentForgotPassword = FragmentForgotPassword.getInstance();
        fragmentForgotPassword.onForgotPasswordFailure(data);
    }

    @Override
    public void onGetConfigSuccess(String data) {
        // Config results go to the center fragment rather than to any screen-specific fragment.
        FragmentCenter fragmentCenter = FragmentCenter.getInstance();
        fragmentCenter.onGetConfigSuccess(data);
    }

    @Override
    public void onGetConfigFailure(String data) {
        FragmentCenter fragmentCenter = FragmentCenter.getInstance();
        fragmentCenter.onGetConfigFailure(data);
    }

    @Override
    public void onGetListCardSuccess(String data) {
        // Card list results go to the card recharge fragment.
        FragmentRecharge fragmentRecharge = FragmentRecharge.getInstance();
        fragmentRecharge.onGetListCardSuccess(data);
    }

    @Override
    public void onGetListCardFailure(String data) {
        FragmentRecharge fragmentRecharge = FragmentRecharge.getInstance();
        fragmentRecharge.onGetListCardFailure(data);
    }

    @Override
    public void onGetNewsSuccess(String data) {
        FragmentNews fragmentNews = FragmentNews.getInstance();
        fragmentNews.onGetNewsSuccess(data);
    }

    @Override
    public void onGetNewsFailure(String data) {
        FragmentNews fragmentNews = FragmentNews.getInstance();
        fragmentNews.onGetNewsFailure(data);
    }

    /**
     * Both term handlers have empty bodies, so term broadcasts have no effect.
     */
    @Override
    public void onGetTermSuccess(String data) {

    }

    @Override
    public void onGetTermFailure(String data) {

    }

    @Override
    public void onGetTutorialSuccess(String data) {
        FragmentTutorial fragmentTutorial = FragmentTutorial.getInstance();
        fragmentTutorial.onGetTutorialSuccess(data);
    }

    @Override
    public void onGetTutorialFailure(String data) {
        FragmentTutorial fragmentTutorial = FragmentTutorial.getInstance();
        fragmentTutorial.onGetTutorialFailure(data);
    }

    @Override
    public void onGetPaymentInfoSuccess(String data) {
        // Payment info goes to the in-app recharge fragment, which is separate from the card
        // recharge fragment that receives the card list.
        FragmentRechargeIap fragmentRechargeIap = FragmentRechargeIap.getInstance();
        fragmentRechargeIap.onGetPaymentInfoSuccess(data);
    }

    @Override
    public void onGetPaymentInfoFailure(String data) {
        FragmentRechargeIap fragmentRechargeIap = FragmentRechargeIap.getInstance();
        fragmentRechargeIap.onGetPaymentInfoFailure(data);
    }
}
