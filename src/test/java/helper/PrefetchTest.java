/*
 * Checks SDKBaseConfig's prefetch calls: each one stores its list in a result class and broadcasts
 * com.sdk.get.<name>.success. With the server stopped, each broadcasts the matching failure action
 * and leaves its cache null. A last test checks that SDKApi2.doGet sends its request and logs the
 * reply. Broadcasts are read from the application shadow, which records every broadcast sent since
 * the test began.
 */
package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import api.SDKApi2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import result.SDKConfig;
import result.SDKListCard;
import result.SDKNews;
import result.SDKPaymentInfo;
import result.SDKTutorial;
import testsupport.SDKTestCase;

public class PrefetchTest extends SDKTestCase {

    /**
     * Includes broadcasts sent during setup, so the failure test compares against a count taken
     * beforehand.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void eachPrefetchCachesItsListAndBroadcastsIt() throws Exception {
        SDKBaseConfig config = SDKBaseConfig.getInstance();
        config.initGetSdkConfigList();
        config.initGetSdkListCard();
        config.initGetSdkTerm();
        config.initGetNews();
        config.initGetSdkTutorial();
        config.initGetPaymentInfo();
        // Six calls make six requests; the config request from setup was already cleared from the
        // count.
        waitForRequests(6);

        assertEquals("19000000", SDKUtil.getItemConfigByCode(SDKConfig.getSdkGameConfig(), "hotline").getNote());
        assertEquals(3, SDKListCard.getSdkListCard().length());
        assertEquals(1, config.getSdkTerm().length());
        assertEquals(2, SDKNews.getNews().length());
        assertNotNull(SDKTutorial.getTutorial());
        assertEquals(2, SDKPaymentInfo.getListPaymentInfo().size());
        List<String> actions = broadcasts();
        for (String name : new String[]{"config", "list.card", "term", "news", "tutorial", "payment.info"}) {
            assertTrue(name, actions.contains("com.sdk.get." + name + ".success"));
        }
    }

    @Test
    public void aFailedPrefetchBroadcastsTheFailure() throws Exception {
        // With the server stopped nothing is recorded as a request, so the failures are awaited as
        // three new broadcasts instead.
        server.stop();
        final int before = broadcasts().size();
        SDKBaseConfig config = SDKBaseConfig.getInstance();
        config.initGetSdkConfigList();
        config.initGetSdkListCard();
        config.initGetNews();
        waitFor(() -> broadcasts().size() >= before + 3);
        assertTrue(broadcasts().contains("com.sdk.get.config.failure"));
        assertTrue(broadcasts().contains("com.sdk.get.list.card.failure"));
        assertTrue(broadcasts().contains("com.sdk.get.news.failure"));
        // Singletons are reset before each test, so null here means the failed fetch cached
        // nothing.
        assertEquals(null, SDKListCard.getSdkListCard());
    }

    @Test
    public void doGetSendsAndLogsTheReply() throws Exception {
        // doGet takes a full URL; its reply is seen only in the log, as a line starting with the
        // class prefix and the JSON status.
        SDKApi2.doGet(server.getHost() + "config/term?game_id=1");
        waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("X-GAME")) {
                if (item.msg.startsWith("<<SDKApi2>>{\"status\":1")) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(lastRequest().startsWith("config/term "));
    }
}
