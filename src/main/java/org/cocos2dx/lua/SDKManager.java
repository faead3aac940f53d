/*
 * Connects Lua game code with the SDK singleton. Lua registers callback handles through
 * callbackLua, forwards lifecycle events, and asks for login, profile and purchase screens, most
 * of them posted to the UI thread. SDK results come back through loginSuccess and onLogOutSuccess,
 * which call the registered Lua function. Shared static state is the activity (init must run
 * first), three Lua handles where 0 means none, and a cached login result with the islogin flag.
 * That cache lets a login that finishes before Lua registers its callback be replayed later by
 * showSDK or isreadLogin.
 */
package org.cocos2dx.lua;

import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import result.SDKUserResponse;

import sdk.SDK;

public class SDKManager {
    /**
     * Used to post work to the UI thread and to show toasts.
     */
    static AppActivity m_activity;
    /**
     * Lua function handles from Cocos2dxLuaJavaBridge. A value of 0 means none is registered, and
     * every caller checks for 0 before invoking one.
     */
    static int m_loginFinishedFunc;
    static int m_loginFailedFunc;
    static int m_loginOutFunc;

    /**
     * Set by loginSuccess when no finish handle exists yet, and cleared only by
     * releaseLoginOutFunc.
     */
    static boolean islogin;

    /**
     * Raw result string from the latest loginSuccess, kept so it can be replayed to Lua.
     */
    private static String jsonObject;

    public static void init(AppActivity activity) {
        m_activity = activity;
    }

    public static void onResume() {
        SDK.getInstance().onResume();
    }

    public static void onPause() {
        SDK.getInstance().onPause();
    }

    public static void onStop() {
        SDK.getInstance().onStop();
    }

    public static void onStart() {
        SDK.getInstance().onStart();
    }

    public static void onDestroy() {
        try {
            // The catch covers only posting the Runnable, for example a null activity before init.
            // Exceptions thrown inside run happen later on the UI thread and are not caught here.
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDK.getInstance().onDestroy();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logOut() {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   SDK.getInstance().logOut();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void autoLogin() {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDK.getInstance().autoLogin();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLogin() {
        // These four calls go straight to the SDK on the calling thread rather than being posted
        // to the UI thread.
        SDK.getInstance().showLogin();
    }

    public static void showIAP() {
        SDK.getInstance().showIAP();
    }

    public static void showRegister() {
        SDK.getInstance().showRegister();
    }

    public static void showInfo() {
        SDK.getInstance().showInfo();
    }

    public static void initInfo(String roleId, String roleName) {
        // Takes the server id from SDKUserResponse and passes server id, role name, then role id.
        SDK.getInstance().initInfo(SDKUserResponse.getServerId(), roleName, roleId);
    }
    /**
     * Unlike initInfo, this takes the server id from the caller and posts the SDK call to the UI
     * thread.
     */
    public static void InitInfo( final String server_id,final String character_name) {
        try {
            System.out.println("====================InitInfo");
            System.out.println(server_id);
            System.out.println(character_name);
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  SDK.getInstance().initInfo(server_id,character_name,character_name);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void showSDK() {
        try {
            // If a login is already cached, the stored result is handed to the finish callback
            // instead of opening the SDK screen. When that handle is 0, nothing happens at all.
            if (islogin) {
                if(m_loginFinishedFunc != 0) {
                    System.out.println("====================isreadLogin");
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_loginFinishedFunc, jsonObject);
                }

            } else {
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDK.getInstance().showSDK();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void PayByProductId( final String productID) {
        try {
            System.out.println("====================PayByProductId");
            System.out.println(productID);
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDK.getInstance().purcharseIapByProductId(productID);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void onPay(String amount, String transactionID, String transactionReference, String paymentDescription) {
    }

    /**
     * Stores the three handles. The release methods below free them and reset them to 0.
     */
    public static void callbackLua(int loginFinishedFunc, int loginFailedFunc, int loginOutFunc) {
        System.out.println("====================Callback function registration");
        try {
            m_loginFinishedFunc = loginFinishedFunc;
            m_loginFailedFunc = loginFailedFunc;
            m_loginOutFunc = loginOutFunc;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onLogOutSuccess(String result) {
        try {
            if (m_loginOutFunc != 0) {
                // The toast and the Lua call both happen only when a logout handle is registered.
                // Without one, the logout result is dropped.
                Toast.makeText(m_activity, "Đăng xuất thành công", Toast.LENGTH_LONG).show();
                System.out.println("====================Đăng xuất thành công");
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_loginOutFunc, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loginSuccess(String result) {
        try {
            // Cached before branching, so a later replay always sends the most recent result.
            jsonObject = result;
            if (m_loginFinishedFunc != 0) {
                System.out.println("====================3");
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_loginFinishedFunc, result);
            } else {
                // No Lua callback registered yet: remember the login for a later showSDK/isreadLogin
                System.out.println("====================autoLogsuccess");
                islogin =true;
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing islogin makes the next showSDK open the SDK screen again. Resetting the handle to 0
     * stops onLogOutSuccess from calling a freed function.
     */
    public static void releaseLoginOutFunc() {
        islogin = false;
        if (m_loginOutFunc != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(m_loginOutFunc);
            m_loginOutFunc = 0;
        }
    }

    /**
     * Leaves islogin as it is. If islogin is still true, a later showSDK does nothing until a new
     * finish handle is registered.
     */
    public static void releaseLoginFunc() {
        if (m_loginFinishedFunc != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(m_loginFinishedFunc);
            m_loginFinishedFunc = 0;
        }

        if (m_loginFailedFunc != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(m_loginFailedFunc);
            m_loginFailedFunc = 0;
        }
    }

    /**
     * Same replay as the first branch of showSDK, but it never opens the SDK screen when no login
     * is cached.
     */
    public static void isreadLogin() {
        try {
            if (islogin) {
                if(m_loginFinishedFunc != 0) {
                    System.out.println("====================isreadLogin");
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_loginFinishedFunc, jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
