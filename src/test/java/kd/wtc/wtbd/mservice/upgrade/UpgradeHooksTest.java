/*
 * Runs each upgrade hook the way the platform's upgrade run would, by class name through
 * afterExecuteSqlWithResult, against freshly seeded data. It then checks the UpgradeResult and the
 * stored rows: which org the affected attendance items carry and which schedules end up enabled.
 * Failure cases remove seeded rows or corrupt a value first, and check that the hook reports
 * failure or throws without keeping a partial change.
 */
package kd.wtc.wtbd.mservice.upgrade;

import static kd.wtc.wtbd.HostData.call;
import static kd.wtc.wtbd.HostData.json;
import static kd.wtc.wtbd.HostData.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.exception.KDException;
import kd.bos.service.upgrade.UpgradeResult;
import kd.wtc.wtbd.HostData;
import standin.Store;

class UpgradeHooksTest {

    /**
     * Ids of seeded wtbd_attitem records: the first and last of the range each org upgrade
     * handles, plus one preset item.
     */
    private static final long V2_FIRST = 1818255788653685761L;
    private static final long V2_LAST = 1830607342283115520L;
    private static final long QT_FIRST = 1928954621359831041L;
    private static final long QT_LAST = 1929089173524957184L;
    private static final long PRESET = 1771867463785427968L;

    @BeforeEach
    void seed() throws Exception {
        HostData.seed();
    }

    /** Creates the hook by class name and calls it as the platform's upgrade run does. */
    private static UpgradeResult upgrade(Class<?> hook) throws Exception {
        // The four string arguments are fixed, so no hook is exercised with other versions or
        // database keys.
        return (UpgradeResult) call(hook.getName(), "afterExecuteSqlWithResult", "1.0", "1", "wtc", "upgrade.sql");
    }

    private static String orgs(long... ids) {
        // Prints createorg/useorg for each id in the order given. "100000/100000" marks a
        // reassigned record, and "100001/100001" a record left as seeded. An id missing from the
        // store makes get throw on null.
        return Arrays.stream(ids).mapToObj(id -> row("wtbd_attitem", "id", id))
                .map(item -> item.get("createorg") + "/" + item.get("useorg")).collect(Collectors.joining(" "));
    }

    /** The schedules that are enabled, in store order. */
    private static String enabled() {
        // Only a Boolean TRUE counts, so a schedule whose enable is a string or missing is not
        // listed.
        return Store.rows("sch_schedule").stream().filter(s -> Boolean.TRUE.equals(s.get("enable")))
                .map(s -> (String) s.get("id")).collect(Collectors.joining(" "));
    }

    @Test
    void orgBdDataUpgradeAssignsItsTwelveRecordsToTheRootOrg() throws Exception {
        // With V2_LAST removed, the hook still succeeds and its log ends by naming that id as not
        // found. The V2 records move to 100000, while QT_FIRST, outside its range, keeps 100001.
        Store.rows("wtbd_attitem").remove(row("wtbd_attitem", "id", V2_LAST));
        UpgradeResult result = upgrade(OrgBdDataUpgradeServiceWTBDV2.class);
        assertTrue(result.isSuccess());
        assertTrue(result.getLog().endsWith("], not found [" + V2_LAST + "]"), result.getLog());
        assertEquals("100000/100000 100000/100000 100001/100001", orgs(V2_FIRST, 1830607355797163009L, QT_FIRST));
    }

    @Test
    void qtAttItemOrgBdDataUpgradeAssignsItsTwoRecordsToTheRootOrg() throws Exception {
        UpgradeResult result = upgrade(QtAttItemOrgBdDataUpgradeService.class);
        // The log lists the assigned ids, then the ids not found, so an empty pair of brackets
        // means every record was present.
        assertEquals("true wtbd_attitem assigned [" + QT_FIRST + ", " + QT_LAST + "], not found []", result.isSuccess() + " " + result.getLog());
        assertEquals("100000/100000 100000/100000 100001/100001", orgs(QT_FIRST, QT_LAST, V2_FIRST));
    }

    @Test
    void qtAttItemDataUpgradeEnablesItsScheduleAndAssignsTheRecords() throws Exception {
        assertTrue(upgrade(QtAttItemDataUpgrade.class).isSuccess());
        // This hook does two things: it enables one schedule and it reassigns both QT records.
        assertEquals("4D=SY5BQGA4F", enabled());
        assertEquals("100000/100000 100000/100000", orgs(QT_FIRST, QT_LAST));
    }

    @Test
    void qtAttItemDataUpgradeFailsAndKeepsNothingWhenTheOrgIsMissing() throws Exception {
        // Without org 100000 the hook reports failure and both records keep 100001, so no partial
        // reassignment is saved.
        Store.rows("bos_org").remove(row("bos_org", "id", 100000));
        UpgradeResult result = upgrade(QtAttItemDataUpgrade.class);
        assertEquals("false QtFormulaAttItemDataUpgrade exception", result.isSuccess() + " " + result.getErrorInfo());
        assertEquals("100001/100001 100001/100001", orgs(QT_FIRST, QT_LAST));
    }

    @Test
    void presetDataUpgradeKeepsTheStatusAsOriginalStatus() throws Exception {
        // The preset's status B is copied into oristatus, and the result carries the warning level
        // and a log line naming the record.
        row("wtbd_attitem", "id", PRESET).put("status", "B");
        UpgradeResult result = upgrade(PresetDataUpgrade.class);
        assertEquals("true warning wtbd basedata oristatus upgrade success: \nwtbd_attitem " + PRESET + ": oristatus = B",
                result.isSuccess() + " " + result.getEl() + " " + result.getLog());
        assertEquals("B", row("wtbd_attitem", "id", PRESET).get("oristatus"));

        // A missing preset makes the hook throw a KDException rather than return a failed result.
        Store.rows("wtbd_attitem").remove(row("wtbd_attitem", "id", PRESET));
        KDException error = assertThrows(KDException.class, () -> upgrade(PresetDataUpgrade.class));
        assertEquals("Error:预置数据[" + PRESET + "]不存在。", error.getMessage());
    }

    @Test
    void personSceneUpgradeEnablesItsSchedule() throws Exception {
        assertTrue(upgrade(PersonSceneUpgradeTaskActive.class).isSuccess());
        assertEquals("4H454SL85UZ8", enabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    void retrievalItemUpgradeFillsRuleGroupLanguagesThenEnablesItsScheduleAndFailsWhenTheFillThrows() throws Exception {
        // The first run copies en_US "Attendance" from group 1001 into the rule entry's input
        // name, keeps zh_CN as it was, and enables the schedule.
        assertTrue(upgrade(RetrievalItemUpgradeTaskActive.class).isSuccess());
        assertEquals("[{'inputnumber':'G_ATT','inputname':{'zh_CN':'考勤','en_US':'Attendance'},'inputobject':1001,'inputparamstype':'dynamicObject',"
                + "'subentryentity':[{'fieldid':1011,'fielddisplayname':'日期'}]}]", json(row("wtbd_scenerulecfg", "id", 1924809696967929856L).get("entryentity")));
        assertEquals("426TICG+NW7C", enabled());

        // After a reseed, an Integer in the group's en_US name makes the fill throw. The result is
        // a failure whose error text mentions Integer, and no schedule is enabled, which shows the
        // schedule is switched on only after the fill succeeds.
        HostData.seed();
        ((Map<String, Object>) row("wtbd_scenefieldcfg", "id", 1001).get("name")).put("en_US", 1);
        UpgradeResult result = upgrade(RetrievalItemUpgradeTaskActive.class);
        assertFalse(result.isSuccess());
        assertTrue(result.getErrorInfo().contains("Integer"), result.getErrorInfo());
        assertEquals("", enabled());
    }

    @Test
    void retrievalR1UpgradeEnablesItsSchedule() throws Exception {
        assertTrue(upgrade(RetrievalR1UpgradeTaskActive.class).isSuccess());
        assertEquals("4NM5=6IERMDO", enabled());
    }

    @Test
    void retrievalR4UpgradeEnablesItsThreeSchedulesAndOnlyWarnsOfAMissingOne() throws Exception {
        assertTrue(upgrade(RetrievalR4UpgradeTaskActive.class).isSuccess());
        // The three schedules appear in store order, which need not be the order in which the hook
        // enabled them.
        assertEquals("4GDRBH8=7/OX 4IU2XC3/YGW+ 4H3O6WC3H+3T", enabled());

        HostData.seed();
        // With one of the three schedules removed, the hook still reports success, yet neither of
        // the remaining two is enabled.
        Store.rows("sch_schedule").remove(row("sch_schedule", "id", "4IU2XC3/YGW+"));
        assertTrue(upgrade(RetrievalR4UpgradeTaskActive.class).isSuccess());
        assertEquals("", enabled());
    }
}
