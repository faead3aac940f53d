package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import api.SDKApi;
import api.SDKApiConstant;
import api.SDKApiObject;

import com.example.sdkgame.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.SDKManager;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import result.SDKConfig;
import result.SDKUserResponse;
import sdkserver.SDKStandInServer;

/**
 * Starts the stand-in SDK server, points the SDK at it and starts the game's activity. The SDK
 * keeps its state in singletons, so each test begins with them cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SDKTestCase {
    protected SDKStandInServer server;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private PrintStream originalOut;

    /** The server the test uses; a test may hand in its own. */
    protected SDKStandInServer createServer() throws Exception {
        return new SDKStandInServer(0);
    }

    @Before
    public void startGame() throws Exception {
        resetSingletons();
        server = createServer();
        server.start();
        SDKApiConstant.HOST = server.getHost();
        originalOut = System.out;
        System.setOut(new PrintStream(output, true, "UTF-8") {
            @Override
            public void println(String x) {
                super.println(x);
                originalOut.println(x);
            }
        });
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // the start asks for the SDK config list; tests count the server's requests from after it
        waitFor(() -> SDKConfig.getSdkGameConfig() != null);
        server.requests.clear();
    }

    @After
    public void stopGame() {
        System.setOut(originalOut);
        server.stop();
    }

    /** What the Lua bridge stand-in printed so far. */
    protected String luaCalls() throws Exception {
        return output.toString("UTF-8");
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in 10 s");
    }

    /** Waits until the server has answered count requests and their replies are handled. */
    protected void waitForRequests(final int count) throws Exception {
        waitFor(() -> server.requests.size() >= count);
        idleFor(200);
    }

    protected void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Makes a normal account on the server, as another device would have. */
    protected void registerOnServer(String username, String password) {
        ArrayList<SDKApiObject> fields = new ArrayList<>();
        fields.add(new SDKApiObject("username", username));
        fields.add(new SDKApiObject("password", password));
        SDKApi.register(activity, fields);
    }

    /** Logs in through the home and login screens. */
    protected void logIn(String username, String password) throws Exception {
        SDKManager.showSDK();
        view(screen("SCREEN_SELECT_LOGIN"), R.id.home_button_login).performClick();
        Fragment login = screen("SCREEN_LOGIN");
        ((EditText) view(login, R.id.login_edittext_user)).setText(username);
        ((EditText) view(login, R.id.login_edittext_password)).setText(password);
        int sent = server.requests.size();
        view(login, R.id.login_button_login).performClick();
        waitForRequests(sent + 1);
    }

    /** Logs in with the home screen's guest button. */
    protected void logInAsGuest() throws Exception {
        SDKManager.showSDK();
        int sent = server.requests.size();
        view(screen("SCREEN_SELECT_LOGIN"), R.id.home_button_login_as_guest).performClick();
        waitForRequests(sent + 1);
    }

    /** How many of the SDK's log lines contain the text. */
    protected int logCount(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("X-GAME")) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    protected <T extends View> T view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    protected Fragment screen(String tag) {
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected String lastRequest() {
        return server.requests.get(server.requests.size() - 1);
    }

    /**
     * Clears every singleton instance of the project's classes, the game bridge's statics and the
     * cached server lists, as a new process would have them.
     */
    private static void resetSingletons() throws Exception {
        Path classes = Paths.get("target", "classes");
        try (Stream<Path> files = Files.walk(classes)) {
            for (Object file : files.filter(p -> p.toString().endsWith(".class")).toArray()) {
                String name = classes.relativize((Path) file).toString().replace(File.separatorChar, '.');
                name = name.substring(0, name.length() - ".class".length());
                if (name.startsWith("android.") || name.startsWith("androidx.") || name.contains(".R$") || name.endsWith(".R")) {
                    continue;
                }
                Class<?> type = Class.forName(name, false, SDKTestCase.class.getClassLoader());
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                        continue;
                    }
                    boolean bridge = name.equals("org.cocos2dx.lua.SDKManager");
                    boolean cache = name.startsWith("result.") && field.getType() != String.class;
                    if (field.getType() == type || bridge || cache) {
                        field.setAccessible(true);
                        Class<?> t = field.getType();
                        field.set(null, t == int.class ? (Object) 0 : t == boolean.class ? (Object) false : null);
                    }
                }
            }
        }
        SDKUserResponse.clearData();
    }
}
