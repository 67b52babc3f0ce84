/*
 * Tests DgsdkUtil.EventTrack, which takes a JSON event and either logs an AppsFlyer event (tag
 * "AppsFlyer") or, for the event_extra_ kinds, passes role data on to ExtraDataManager and the
 * server. Events are built by track() from an event name and a list of fields, and they are read
 * back through appsFlyer(), which finds the last AppsFlyer log line with a given name. stored()
 * reads ExtraDataManager's private extraData by reflection. Some assertions depend on the order of
 * the calls before them, such as a login before role data is sent or a complete role before the
 * cache is read.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ay.sdk.SdkTestBase;
import com.ay.sdk.model.AYUserExtraData;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.info.ExtraDataManager;
import com.ralrirex.mobile.service.TfzConnectSocketService;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

public class EventTrackTest extends SdkTestBase {
    /**
     * Fields shared by every AppsFlyer event. Their values appear again in the asserted map
     * entries, such as uid "u1" as userid=u1 and rid "r1" as roleid=r1.
     */
    private static final String BASE = "'time':'1700000000','uid':'u1','rid':'r1','lv':'12','server':'s1','os':'android'";
    private static final String ROLE = "'serverId':'s1','serverName':'One','roleName':'Rin','roleLevel':'30','roleId':'42',"
            + "'diamonds':'60','roleCreateTime':1700000000,'guildId':'g1','guildName':'Guild','guildLevel':'2',"
            + "'guildLeaderName':'Kai','rolePower':9000,'roleProfessionId':1,'roleProfessionName':'Mage','gender':'f',"
            + "'roleProfessionTitleId':2,'roleProfessionTitleName':'Arch','vip':3";
    /**
     * ROLE without ext is treated as incomplete by the cache test; FULL_ROLE is the complete form.
     */
    private static final String FULL_ROLE = ROLE + ",'ext':'e'";

    @Test
    public void eventsReachAppsFlyerWithTheirMaps() {
        UnityPlayerActivity a = launch();
        String fields = BASE + ",'lvBefore':'11','battleChapter':'3','battleLevel':'7','consumeId':'c9',"
                + "'costDiamondNum':'50','totalPrice':'5','itemId':'i5'";
        // Each pair holds an event and one key=value entry that its logged map must contain. For
        // example, event_battle_victory joins battleChapter 3 and battleLevel 7 into stageid=3-7.
        // The comma after revenue=5 rules out a longer value.
        String[][] cases = {{"event_guideFinish", "os=android"}, {"event_upLv", "level_before=11"},
                {"event_upLv_fixSteps", "level=12"}, {"event_battleChapter_fixSteps", "roleid=r1"},
                {"event_battle_victory", "stageid=3-7"}, {"event_consume_diamonds", "diamonds=50"},
                {"event_createRole", "userid=u1"}, {"event_recharege_order", "revenue=5,"},
                {"event_consume_items", "itemsid=i5"}};
        for (String[] c : cases) {
            track(c[0], fields);
            assertTrue(c[0], appsFlyer(c[0] + "_n").contains(c[1]));
        }
        track("event_recharege_success", fields);
        // totalPrice '5' comes out as the number 5.0 under af_revenue in the af_purchase event,
        // not under the name from eventName.
        assertTrue(appsFlyer("af_purchase").contains("af_revenue=5.0"));
        // No entry in the purchase map has an empty key, which would show as "{=" or " =".
        assertFalse(appsFlyer("af_purchase").matches(".*[{ ]=.*"));

        login(a);
        track("event_guideFinish", BASE);
        // After login, some entry's value equals the uid saved in preferences, ended by a comma or
        // a brace.
        assertTrue(appsFlyer("event_guideFinish_n").matches(".*[{ ]=" + sp().get("uid", "") + "[,}].*"));
    }

    @Test
    public void aMissingKeyDropsTheEventOrCutsTheBaseMap() {
        launch();
        int before = ShadowLog.getLogsForTag("AppsFlyer").size();
        // The first event has no eventName and the upLv event has no lvBefore. Both are dropped,
        // so the AppsFlyer log count does not change.
        DgsdkUtil.getInstance().EventTrack("{'event':'event_guideFinish'," + BASE + "}");
        track("event_upLv", BASE);
        assertEquals(before, ShadowLog.getLogsForTag("AppsFlyer").size());
        track("event_createRole", "'time':'1','uid':'u1'");
        String line = appsFlyer("event_createRole_n");
        // A createRole event that carries only time and uid is still logged. Its map has userid
        // but no roleid.
        assertTrue(line.contains("userid=u1") && !line.contains("roleid"));
        track("event_recharege_success", BASE + ",'totalPrice':''");
        // An empty totalPrice gives no af_purchase event at all.
        assertNull(appsFlyer("af_purchase"));
    }

    @Test
    public void roleDataReachesTheServerOnCreateAndEnter() throws Exception {
        UnityPlayerActivity a = launch();
        login(a);
        track("event_extra_selectServer", FULL_ROLE);
        // event_extra_selectServer stores role data with type 1, and SendExitGameExtraEvent later
        // stores type 5.
        assertEquals(1, stored().getDataType());
        track("event_extra_upLv", FULL_ROLE);
        DgsdkUtil.getInstance().SendExitGameExtraEvent();
        assertEquals(5, stored().getDataType());
        track("event_extra_createRole", FULL_ROLE);
        await(() -> server.roles.size() == 1);
        track("event_extra_login", FULL_ROLE);
        await(() -> server.roles.size() == 2);
        // The server records level "0" for the role sent on create and the real level "30" on
        // login.
        assertEquals("0", server.roles.get(0).get("role_level").getAsString());
        assertEquals("30", server.roles.get(1).get("role_level").getAsString());
        // The login role event also starts TfzConnectSocketService with its connect action.
        Intent bind = shadowOf(a).getNextStartedService();
        assertEquals(TfzConnectSocketService.ACTION_CONNECT, bind.getAction());
        assertEquals(TfzConnectSocketService.class.getName(), bind.getComponent().getClassName());
    }

    @Test
    public void extraDataCacheKeepsTheLastCompleteRole() throws Exception {
        launch();
        DgsdkUtil.getInstance().SendExitGameExtraEvent();
        // Exit before any role event stores nothing.
        assertNull(stored());
        track("event_extra_selectServer", FULL_ROLE);
        AYUserExtraData complete = DgsdkUtil._extraDataCache;
        track("event_extra_upLv", ROLE.replace("'30'", "'31'"));
        assertEquals("31", stored().getRoleLevel());
        // The upLv event without ext updates the stored level to 31 but leaves _extraDataCache on
        // the complete role from selectServer.
        assertSame(complete, DgsdkUtil._extraDataCache);
        DgsdkUtil.getInstance().SendExitGameExtraEvent();
        assertSame(complete, stored());
        // Exit stores that same cached object, with its data type changed to 5.
        assertEquals(5, complete.getDataType());
    }

    private static void track(String event, String fields) {
        // eventName is the event name plus "_n", which is the name appsFlyer() looks up.
        DgsdkUtil.getInstance().EventTrack("{'event':'" + event + "','eventName':'" + event + "_n'," + fields + "}");
    }

    private static String appsFlyer(String name) {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            // Spaces on both sides keep a name from matching a longer one that starts the same
            // way. The last match wins, and null means none was logged.
            if (item.msg.contains(" name=" + name + " ")) last = item.msg;
        }
        return last;
    }

    private static TfzUserExtraData stored() throws Exception {
        Field f = ExtraDataManager.class.getDeclaredField("extraData");
        f.setAccessible(true);
        return (TfzUserExtraData) f.get(ExtraDataManager.getInstance());
    }
}
