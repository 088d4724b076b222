/*
 * Drives the retrieval modelling service through HostData. Each test reseeds the store, calls a
 * service method by class and method name with JSON arguments, and reads stored rows back. The add
 * tests cover a successful batch that creates items and configs, the order of request-wide and
 * per-item checks, the length and clash checks on generated configs, and a failed save. In every
 * failing case, comparing Store.dump before and after shows that nothing was stored.
 */
package kd.wtc.wtbd.mservice.retrieval;

import static kd.wtc.wtbd.HostData.call;
import static kd.wtc.wtbd.HostData.json;
import static kd.wtc.wtbd.HostData.put;
import static kd.wtc.wtbd.HostData.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.wtc.wtbd.HostData;
import standin.Store;

class RetrievalBusinessModelServiceTest {

    private static final String SERVICE = RetrievalBusinessModelService.class.getName();
    /**
     * Ids of the two seeded scene rules that the requests attach items to.
     */
    private static final long RULE_1070 = 1924809696967929856L;
    private static final long RULE_1090 = 1991398471189410816L;

    @BeforeEach
    void seed() throws Exception {
        HostData.seed();
    }

    private static Map<String, String> name(String zh, String en) {
        // LinkedHashMap keeps zh_CN before en_US, so the request JSON and the generated config
        // names list the languages in that order.
        Map<String, String> name = new LinkedHashMap<>();
        name.put("zh_CN", zh);
        name.put("en_US", en);
        return name;
    }

    /** An item on wtpd_attrecord under group G_ATT of rule 1070, with the fields given after the name. */
    private static Map<String, Object> item(String code, String zhName, Object... fields) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("itemCode", code);
        item.put("itemName", name(zhName, code));
        item.put("fetchSource", "wtpd_attrecord");
        item.put("sceneRuleId", RULE_1070);
        item.put("itemParentId", 1001L);
        item.put("fieldId", "remark");
        // Later pairs replace the defaults, because put overwrites the key. For example,
        // item("A1", "甲", "sceneRuleId", 1) keeps everything valid but the rule id. An odd number
        // of field arguments fails on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            item.put((String) fields[i], fields[i + 1]);
        }
        return item;
    }

    private static List<Map<String, String>> entries(String... keyValues) {
        // All pairs go into one map and the list holds just that map, so a test can send exactly
        // one filter or sort entry.
        Map<String, String> entry = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            entry.put(keyValues[i], keyValues[i + 1]);
        }
        return Arrays.asList(entry);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> add(Object request) throws Exception {
        // A String is sent untouched, which is how the first test passes its "@stubs/request.json"
        // argument; any other request is serialized to JSON first.
        String json = request instanceof String ? (String) request : Store.JSON.writeValueAsString(request);
        return (Map<String, Object>) call(SERVICE, "addRetrievalBusinessModel", json);
    }

    @SafeVarargs
    private static Object msg(Map<String, Object>... items) throws Exception {
        // Called with no items, msg sends an empty list, which reaches the empty-request message.
        return add(Arrays.asList(items)).get("msg");
    }

    @Test
    void addCreatesItemsMergingIntoAStoredConfigOrCreatingOne() throws Exception {
        assertEquals(1, add("@stubs/request.json").get("status"));

        Map<String, Object> hours = row("wtbd_scenefieldcfg", "numberx", "ATT_HOURS");
        // Joins ten stored fields of the new item with "/", in the order of the key list. One
        // assertion thus covers its type, scale, tail processing, level, long number, org, fetch
        // entity and the config it joined, 3001.
        assertEquals("hours/CT$A$A$G_ATT$ATT_HOURS/number/1/1/2/G_ATT.ATT_HOURS/100001/wtpd_attrecord/3001",
                String.join("/", Arrays.asList("number", "uniquecode", "type", "scale", "tailprocessing", "level", "longnumber", "createorg", "belongobj", "config")
                        .stream().map(key -> String.valueOf(hours.get(key))).toArray(String[]::new)));
        // The new item is appended after the seeded attdate row of config 3001, with datatype
        // number taken from the hours field.
        assertEquals("[{'field':'attdate','datatype':'date','fetchitem':1011},{'field':'hours','datatype':'number','fetchitem':" + hours.get("id") + "}]",
                json(row("wtbd_retrievalconfig", "id", 3001).get("fetchfieldentry")));

        Map<String, Object> org = row("wtbd_scenefieldcfg", "numberx", "QUOTA_ORG");
        // QUOTA_ORG's type and unique code differ from ATT_HOURS's; its config id points to a
        // config created for it and numbered DT_ plus the item code.
        assertEquals("dynamicObject FM$A$A$G_QUOTA$QUOTA_ORG", org.get("type") + " " + org.get("uniquecode"));
        Map<String, Object> config = row("wtbd_retrievalconfig", "number", "DT_QUOTA_ORG");
        assertEquals(org.get("config"), config.get("id"));
        // The generated config name joins the item name and the fetch entity's name with "_" in
        // each language.
        assertEquals("{'zh_CN':'额度组织_考勤记录查询','en_US':'Quota org_Attendance record query'} wtpd_attrecordquery 2 100001",
                json(config.get("name")) + " " + config.get("fetchsource") + " " + config.get("grouptype") + " " + config.get("createorg"));
        assertEquals("[{'field':'org','datatype':'basedata','fetchitem':" + org.get("id") + "}][{'sortfield':'attdate','sorttype':'desc'}]",
                json(config.get("fetchfieldentry")) + json(config.get("fetchsortentry")));
        assertEquals("[{'inputnumber':'G_QUOTA','inputname':{'zh_CN':'额度','en_US':'Quota'},'inputobject':1002,'inputparamstype':'dynamicObject',"
                + "'subentryentity':[{'fieldid':" + org.get("id") + "}]}]", json(row("wtbd_scenerulecfg", "id", RULE_1090).get("entryentity")));
        // Adding an item under group 1002 marks the group as no longer a leaf.
        assertEquals(false, row("wtbd_scenefieldcfg", "id", 1002).get("isleaf"));
        assertEquals(true, call(SERVICE, "validateItemExist", "QUOTA_ORG"));

        // A later request with the same key merges into the config that the first one created.
        assertEquals(1, add(Arrays.asList(item("QUOTA_HOURS", "额度时长", "fetchSource", "wtpd_attrecordquery", "sceneRuleId", RULE_1090,
                "itemParentId", 1002L, "fieldId", "hours", "retrievalBusinessModelSortedInfoList", entries("fieldId", "attdate", "sortType", "desc")))).get("status"));
        // Merging adds a second fetch field to DT_QUOTA_ORG, and no config is created under the
        // new item's own code.
        assertEquals(2, ((List<?>) row("wtbd_retrievalconfig", "number", "DT_QUOTA_ORG").get("fetchfieldentry")).size());
        assertNull(row("wtbd_retrievalconfig", "number", "DT_QUOTA_HOURS"));
    }

    @Test
    void requestChecksReturnTheFirstFailure() throws Exception {
        // Each call below trips exactly one check. The dump taken here is compared at the end to
        // prove that no failing request stored anything.
        String before = Store.dump();
        assertEquals("接口请求参数为空。", msg());
        // A1 is valid, so the message comes from the second item: A-1 breaks the rule of letters,
        // digits and underscores only.
        assertEquals("取数项目编码A-1不符合规范。请仅输入字母、数字、下划线。", msg(item("A1", "甲"), item("A-1", "乙")));
        assertEquals("请求参数中存在取数项目编码重复。", msg(item("A1", "甲"), item("A1", "乙")));
        assertEquals("请求参数中存在取数项目名称重复。", msg(item("A1", "甲"), item("A2", "甲")));
        // G_ATT is a seeded group code, and codes are checked against groups and items alike.
        assertEquals("取数项目编码[G_ATT]在项目分组或取数项目中已存在。", msg(item("G_ATT", "甲")));
        // 考勤日期 is the name of a seeded item, so reusing it fails even though the code A1 is new.
        assertEquals("取数项目名称[考勤日期]在取数项目中已存在。", msg(item("A1", "考勤日期")));
        // A1's name equals the name of group G_QUOTA, yet only the second item's unknown fetch
        // entity is reported; the stored-name check looks at items only.
        assertEquals("取数实体[nope]不存在。", msg(item("A1", "额度"), item("A2", "乙", "fetchSource", "nope")));
        assertEquals(before, Store.dump());
    }

    @Test
    void perItemChecksReturnTheFirstFailure() throws Exception {
        // Two entity records with no metadata or fields behind them let the fetch-entity check
        // pass, so the later metadata checks are the ones that fail.
        put("hbp_entityobject", "{\"id\":\"wtpd_gone\",\"number\":\"wtpd_gone\",\"name\":{\"zh_CN\":\"无元数据\"}}");
        put("hbp_entityobject", "{\"id\":\"wtpd_nofield\",\"number\":\"wtpd_nofield\",\"name\":{\"zh_CN\":\"无字段\"}}");
        String before = Store.dump();
        assertEquals("取数项目[甲]：取数应用场景[1]不存在。", msg(item("A1", "甲", "sceneRuleId", 1)));
        // 日期 is already a display name among rule 1070's entries, so the name clashes within the
        // scene rule.
        assertEquals("取数项目[日期]：取数应用场景[考勤取数]下的取数项目名称重复。", msg(item("A1", "日期")));
        assertEquals("取数项目[甲]：项目分组[9]不存在。", msg(item("A1", "甲", "itemParentId", 9)));
        // Group 1002's category differs from the fetch category of rule 1070.
        assertEquals("取数项目[甲]：项目分组[额度]的类别和取数应用场景[考勤取数]的取数类别不一致。", msg(item("A1", "甲", "itemParentId", 1002)));
        assertEquals("元数据[wtpd_gone]读取失败。", msg(item("A1", "甲", "fetchSource", "wtpd_gone")));
        assertEquals("元数据[wtpd_nofield]没有可选字段。", msg(item("A1", "甲", "fetchSource", "wtpd_nofield")));
        // A dotted field path is rejected even on a basedata field; the same holds for the filter
        // and sort fields below.
        assertEquals("取数项目[甲]：元数据[wtpd_attrecord]字段[org.name]不存在。", msg(item("A1", "甲", "fieldId", "org.name")));
        assertEquals("取数项目[甲]：元数据[wtpd_attrecord]字段[nope]不存在。",
                msg(item("A1", "甲", "retrievalBusinessModelFilterInfoList", entries("fieldId", "nope", "condition", "=", "valueType", "1", "value", "x"))));
        assertEquals("取数项目[甲]：元数据[wtpd_attrecord]字段[shift.id]不存在。",
                msg(item("A1", "甲", "retrievalBusinessModelSortedInfoList", entries("fieldId", "shift.id", "sortType", "asc"))));
        assertEquals(before, Store.dump());
    }

    @Test
    void generatedConfigsAreCheckedAndSharedByEqualKeys() throws Exception {
        // A stored config numbered DT_A1 and named 乙_考勤记录 clashes with A1's generated number and
        // with A2's generated name.
        put("wtbd_retrievalconfig", "{\"id\":9,\"number\":\"DT_A1\",\"name\":{\"zh_CN\":\"乙_考勤记录\"}}");
        assertEquals("取数项目[甲]：生成的取数配置编码[DT_A1]已存在。", msg(item("A1", "甲")));
        assertEquals("取数项目[乙]：生成的取数配置名称[乙_考勤记录]已存在。", msg(item("A2", "乙")));
        // The 28-character code plus the "DT_" prefix makes 31 characters, one over the limit of
        // 30.
        assertEquals("取数项目[甲]：生成的取数配置编码[DT_A234567890123456789012345678]长度超过30。", msg(item("A234567890123456789012345678", "甲")));
        // The en_US name of 33 characters plus "_Attendance record" makes 51, one over 50, so the
        // length check applies to each language and not only zh_CN.
        assertEquals("取数项目[甲]：生成的取数配置名称[A long English name for this item_Attendance record]长度超过50。",
                msg(item("A2", "甲", "itemName", name("甲", "A long English name for this item"))));

        // Config 3001 fetches attdate already, so A3 gets a config of its own while A4, with the
        // same key, merges into 3001; A6 shares the config that A5 created in the same batch.
        List<Map<String, String>> filter = entries("fieldId", "isvalid", "condition", "=", "valueType", "1", "value", "true");
        List<Map<String, String>> enumFilter = entries("fieldId", "leavetype", "condition", "=", "valueType", "1", "value", "1");
        assertEquals(1, add(Arrays.asList(item("A3", "丙", "fieldId", "attdate", "retrievalBusinessModelFilterInfoList", filter),
                item("A4", "丁", "fieldId", "leavetype", "retrievalBusinessModelFilterInfoList", filter),
                item("A5", "戊", "fieldId", "leavetype", "retrievalBusinessModelFilterInfoList", enumFilter),
                item("A6", "己", "fieldId", "hours", "retrievalBusinessModelFilterInfoList", enumFilter))).get("status"));
        // A3 fetches attdate, which config 3001 already fetches, so A3 gets its own config, DT_A3,
        // instead of merging.
        assertEquals("[{'field':'attdate','datatype':'date','fetchitem':" + id("A3") + "}]", json(row("wtbd_retrievalconfig", "number", "DT_A3").get("fetchfieldentry")));
        assertEquals("{'field':'leavetype','datatype':'enum','fetchitem':" + id("A4") + "}",
                json(((List<?>) row("wtbd_retrievalconfig", "id", 3001).get("fetchfieldentry")).get(1)));
        Map<String, Object> config = row("wtbd_retrievalconfig", "number", "DT_A5");
        // The same field is typed enum as a fetch field but text as a filter, consistent with
        // getSwitchDataType returning text when an entry's combo lacks a code; comparetype repeats
        // the condition.
        assertEquals("[{'field':'leavetype','datatype':'enum','fetchitem':" + id("A5") + "},{'field':'hours','datatype':'number','fetchitem':" + id("A6") + "}]"
                + "[{'filterfield':'leavetype','filterdatatype':'text','condition':'=','comparetype':'=','valuetype':'1','comparevalue':'1'}]",
                json(config.get("fetchfieldentry")) + json(config.get("relationentry")));
    }

    private static Object id(String itemCode) {
        // Looks up a created item's id by its code; a code that was never stored makes get throw
        // on null.
        return row("wtbd_scenefieldcfg", "numberx", itemCode).get("id");
    }

    @Test
    void aFailedSaveKeepsNothingAndReportsEachOperation() throws Exception {
        // Removing the user orgs and every org, and blanking rule 1070's number, makes both the
        // scene-rule save and the config save fail. The message lists each failing operation on
        // its own CRLF-ended line, and the dump shows that nothing from the batch was kept.
        Store.settings().remove("userOrgs");
        Store.rows("bos_org").clear();
        row("wtbd_scenerulecfg", "id", RULE_1070).put("number", "");
        String before = Store.dump();
        assertEquals("取数应用场景 请填写“wtbd_scenerulecfg.number”。\r\n取数配置 DT_A1： 请填写“wtbd_retrievalconfig.createorg”。\r\n",
                msg(item("A1", "甲")));
        assertEquals(before, Store.dump());
    }

    @Test
    void theSwitchOffStopsEverything() throws Exception {
        // With the switch setting gone, the add call is refused before any other check, and the
        // status query reports false.
        Store.settings().remove("retrievalOpen");
        String before = Store.dump();
        assertEquals("取数功能未开启。", msg(item("A1", "甲")));
        assertEquals(before, Store.dump());
        assertEquals("{'grayscaleStatus':false}", json(call(SERVICE, "queryRetrievalGrayscaleStatus")));
    }

    @Test
    void queryRetrievalGroupListsEnabledUserGroups() throws Exception {
        // Only groups 1001 and 1002 are listed; G_OFF, which validateItemExist still finds, is
        // left out.
        assertEquals("[{'name':'考勤','number':'G_ATT','id':1001},{'name':'额度','number':'G_QUOTA','id':1002}]",
                json(call(SERVICE, "queryRetrievalGroup")));
    }

    @Test
    void validateItemExistFindsStoredGroupsAndItems() throws Exception {
        // A stored group code and a stored item code both count as existing, while an unknown code
        // and an empty code both give false.
        assertEquals("true true false false", call(SERVICE, "validateItemExist", "G_OFF") + " " + call(SERVICE, "validateItemExist", "ATT_DATE")
                + " " + call(SERVICE, "validateItemExist", "NOPE") + " " + call(SERVICE, "validateItemExist", ""));
    }

    @Test
    void queryRetrievalRuleListsTheEnabledPresets() throws Exception {
        // After rule 1090 is disabled, only rule 1070 remains in the list.
        row("wtbd_scenerulecfg", "id", RULE_1090).put("enable", "0");
        assertEquals("[{'name':'考勤取数','number':'1070_S','id':1924809696967929856}]", json(call(SERVICE, "queryRetrievalRule")));
    }

    @Test
    void queryRetrievalGrayscaleStatusReportsTheSwitch() throws Exception {
        assertEquals("{'grayscaleStatus':true}", json(call(SERVICE, "queryRetrievalGrayscaleStatus")));
    }
}
