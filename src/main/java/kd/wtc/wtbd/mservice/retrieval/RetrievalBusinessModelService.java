/*
 * Exposes a retrieval-modelling service: it validates a batch of requested retrieval items, then
 * creates items, scene-rule entries and retrieval configs in one transaction, plus lookups for
 * groups, preset rules and the grayscale switch. addRetrievalBusinessModel checks the whole batch
 * before writing anything: codes, names, fetch entities, scene rules, parent groups and fields. It
 * then builds item objects and either merges each item into a matching config or creates a new
 * one, and saves everything. The helpers build comparison keys, look up field types in the fetch
 * entity's property map and build new records. The instance field createOrg is filled during the
 * main loop and read by the two record builders, so they must run after it is set. Every public
 * mutation reports back through a map whose "status" is 1 on success or 0 with a "msg".
 */
package kd.wtc.wtbd.mservice.retrieval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.QueryEntityType;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.property.TextProp;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbd.business.retrieval.DataReaderHelper;
import kd.wtc.wtbd.business.retrieval.RetrievalConfigHelper;
import kd.wtc.wtbd.business.retrieval.RetrievalItemHelper;
import kd.wtc.wtbd.business.retrieval.RetrievalUtil;
import kd.wtc.wtbd.common.constants.scenecfg.SceneCfgKDString;
import kd.wtc.wtbd.common.enums.retrieval.ConditionFieldTypeEnum;
import kd.wtc.wtbd.common.enums.retrieval.FetchModeEnum;
import kd.wtc.wtbd.common.enums.retrieval.OutputModeEnum;
import kd.wtc.wtbd.common.vo.retrieval.RetrievalBusinessModelFilterInfo;
import kd.wtc.wtbd.common.vo.retrieval.RetrievalBusinessModelSortedInfo;
import kd.wtc.wtbd.common.vo.retrieval.RetrievalBusinessModelVo;
import kd.wtc.wtbd.common.vo.retrieval.RetrievalConfigInfo;
import kd.wtc.wtbd.common.vo.retrieval.RetrievalFilterInfo;
import kd.wtc.wtbs.business.auth.IWTCBizDataPermissionService;
import kd.wtc.wtbs.business.auth.WTCBizDataPermissionServiceImpl;
import kd.wtc.wtbs.common.enums.CtrlStrategyEnum;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCGrayscaleUtils;
import kd.wtc.wtbs.common.util.WTCOrgUnitServiceHelper;
import kd.wtc.wtbs.common.util.WTCSerializationUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;

/**
 * 公共取数建模服务
 */
public class RetrievalBusinessModelService implements IRetrievalBusinessModelService {
    /**
     * Logger for request payloads at debug level and for save failures at warn level.
     */
    private static final Log LOG = LogFactory.getLog(RetrievalBusinessModelService.class);

    /**
     * An item code must be non-empty and hold only ASCII letters, digits and underscores; it is
     * checked for each request entry in the first loop.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^[a-zA-Z0-9_]+$");
    /**
     * Separator used both in generated config names and in the keys that decide whether requests
     * share a config.
     */
    private static final String LINK = "_";
    /**
     * Prefix for generated config codes: item code "X1" yields config code "DT_X1".
     */
    private static final String CONFIG_PRE = "DT_";
    /**
     * Ids of preset scene rules; only the 1070 and 1090 constants are offered by
     * queryRetrievalRule.
     */
    private static final Long PRESET_RETRIEVAL_RULE_AE_1070_S = 1924809696967929856L;
    private static final Long PRESET_RETRIEVAL_RULE_QE_1080_S = 1945650358516723712L;
    private static final Long PRESET_RETRIEVAL_RULE_1090_S = 1991398471189410816L;


    /**
     * Accessor for scene rules, which receive new group and item entries for each created item.
     */
    private static final HRBaseServiceHelper RULE_HELPER = new HRBaseServiceHelper("wtbd_scenerulecfg");

    /**
     * Accessor for retrieval items and item groups; both kinds live in the same entity and are
     * told apart by category.
     */
    private static final HRBaseServiceHelper ITEM_HELPER = new HRBaseServiceHelper("wtbd_scenefieldcfg");

    /**
     * Accessor for retrieval configs, used for uniqueness checks and to load the configs that new
     * items may merge into.
     */
    private static final HRBaseServiceHelper CONFIG_HELPER = new HRBaseServiceHelper("wtbd_retrievalconfig");

    /**
     * Accessor for the fetch-source entity list; request fetch sources are matched against its
     * number field.
     */
    private static final HRBaseServiceHelper HBP_ENTITY_HELPER = new HRBaseServiceHelper("hbp_entityobject");

    /**
     * Organisation used as create and use org of new items and configs. It is set inside the main
     * loop before genItemDynamicObject and genConfigDynamicObject read it, and it stays 0 until
     * then.
     */
    private long createOrg = 0L;

    /**
     * Returns an error map on the first failed check, so a batch is either saved whole or not at
     * all. Checks that need no database run first, then uniqueness against stored data, then
     * per-item checks, and only then the transactional save.
     */
    @Override
    public Map<String, Object> addRetrievalBusinessModel(List<Map<String, Object>> maps) {

        // When the retrieval feature switch is off, nothing is validated or saved.
        if (!WTCGrayscaleUtils.isRetrievalOpen()) {
            return resultErrMap(SceneCfgKDString.grayscaleStatusIsClosed());
        }

        if (WTCCollections.isEmpty(maps)) {
            return resultErrMap(ResManager.loadKDString("接口请求参数为空。", "RetrievalBusinessModelService_1", "wtc-wtbd-mservice"));
        }

        // The raw maps go through JSON so they can be bound to value objects; the same string is
        // logged when debug is on.
        String jsonString = WTCSerializationUtils.toJsonString(maps);
        if (LOG.isDebugEnabled()) {
            LOG.debug("RetrievalBusinessModelService.addRetrievalBusinessModel入参：{}", jsonString);
        }
        List<RetrievalBusinessModelVo> retrievalBusinessModelVoList = WTCSerializationUtils.fromJsonStringToList(jsonString, RetrievalBusinessModelVo.class);

        // Category "1" marks retrieval items; names only need to be unique among items of this
        // category.
        List<String> categories = Stream.of("1").collect(Collectors.toList());

        // All sets are sized to the request. Set sizes are compared with the list size later to
        // find duplicates.
        Set<String> itemCodes = new HashSet<>(maps.size());
        Set<String> itemNames = new HashSet<>(maps.size());
        Set<String> fetchSources = new HashSet<>(maps.size());
        Set<String> configCodes = new HashSet<>(maps.size());
        Set<String> configNames = new HashSet<>(maps.size());
        List<Long> itemParentIds = new ArrayList<>(maps.size());
        Set<Long> ruleIds = new HashSet<>(maps.size());

        // Maximum code and name lengths come from the config entity's metadata, so the generated
        // code and name checks follow the field definitions.
        MainEntityType mainEntity = RetrievalUtil.getDataEntityType("wtbd_retrievalconfig");
        int numberLen = ((TextProp) mainEntity.getProperty("number")).getMaxLenth();
        int nameLen = ((MuliLangTextProp) mainEntity.getProperty("name")).getMaxLenth();

        for (RetrievalBusinessModelVo retrievalBusinessModelVo : retrievalBusinessModelVoList) {

            // The set is filled before the code is validated, but a bad code ends the call at
            // once, so the partial sets are never used.
            itemCodes.add(retrievalBusinessModelVo.getItemCode());

            ILocaleString itemName = retrievalBusinessModelVo.getItemName();
            itemNames.add(itemName.getLocaleValue());
            fetchSources.add(retrievalBusinessModelVo.getFetchSource());

            //生成取数配置编码： DT_ + 取数项目编码
            retrievalBusinessModelVo.setConfigCode(CONFIG_PRE + retrievalBusinessModelVo.getItemCode());
            configCodes.add(CONFIG_PRE + retrievalBusinessModelVo.getItemCode());
            ruleIds.add(retrievalBusinessModelVo.getSceneRuleId());
            // A list kept distinct by hand, because the group lookup takes a list of ids.
            if (!itemParentIds.contains(retrievalBusinessModelVo.getItemParentId())) {
                itemParentIds.add(retrievalBusinessModelVo.getItemParentId());
            }

            if (!validateParamCode(retrievalBusinessModelVo.getItemCode())) {
                return resultErrMap(ResManager.loadKDString("取数项目编码{0}不符合规范。请仅输入字母、数字、下划线。", "RetrievalBusinessModelService_2", "wtc-wtbd-mservice",  retrievalBusinessModelVo.getItemCode()));
            }
        }

        // Duplicates inside the request shrink the set: codes A, B, A give a set of 2 against 3
        // entries, so the call fails.
        if (itemCodes.size() != retrievalBusinessModelVoList.size()) {
            return resultErrMap(ResManager.loadKDString("请求参数中存在取数项目编码重复。", "RetrievalBusinessModelService_3", "wtc-wtbd-mservice"));
        }

        // The same set-size rule applies to item names, compared in the current locale only.
        if (itemNames.size() != retrievalBusinessModelVoList.size()) {
            return resultErrMap(ResManager.loadKDString("请求参数中存在取数项目名称重复。", "RetrievalBusinessModelService_4", "wtc-wtbd-mservice"));
        }

        // Codes must also be new among stored groups and items; the error lists every clashing
        // code at once.
        Map<String, DynamicObject> itemCodeMap = RetrievalItemHelper.checkCodeUnique(itemCodes);
        if (itemCodeMap.size() > 0) {
            Set<String> codeKeys = itemCodeMap.keySet();
            return resultErrMap(ResManager.loadKDString("取数项目编码{0}在项目分组或取数项目中已存在。", "RetrievalBusinessModelService_5", "wtc-wtbd-mservice", codeKeys.toString()));
        }

        Map<String, DynamicObject> itemNameMap = RetrievalItemHelper.checkNameUnique(Lists.newArrayList(itemNames), categories);
        if (itemNameMap.size() > 0) {
            Set<String> nameKeys = itemNameMap.keySet();
            return resultErrMap(ResManager.loadKDString("取数项目名称{0}在取数项目中已存在。", "RetrievalBusinessModelService_6", "wtc-wtbd-mservice", nameKeys.toString()));
        }

        // Fetch sources are matched by number. Any requested number not returned by the query is
        // left in the set difference: requesting {A, B} when only A exists reports [B].
        DynamicObject[] fetchSourceCollection = HBP_ENTITY_HELPER.query("number,name", new QFilter[]{new QFilter("number", QCP.in, fetchSources)});
        // Numbers are expected to be unique; if they are not, the later row wins rather than
        // throwing.
        Map<String, ILocaleString> fetchSourceNumberNameMap = Arrays.stream(fetchSourceCollection)
                .collect(Collectors.toMap(key -> key.getString("number"), value -> value.getLocaleString("name"), (oldValue, newValue) -> newValue));
        Set<String> cloneFetchSources = new HashSet<>(fetchSources);
        Set<String> existFetchSources = fetchSourceNumberNameMap.keySet();
        cloneFetchSources.removeAll(existFetchSources);
        if (WTCCollections.isNotEmpty(cloneFetchSources)) {
            return resultErrMap(ResManager.loadKDString("取数实体{0}不存在。", "RetrievalBusinessModelService_7", "wtc-wtbd-mservice", cloneFetchSources.toString()));
        }

        // Filled by setConfigName with a generated multi-language name per config code. Because
        // every fetch source was proven to exist, each request entry gets a name.
        Map<String, ILocaleString> configCodeNameMap = new HashMap<>(fetchSources.size());
        setConfigName(retrievalBusinessModelVoList, fetchSourceNumberNameMap, configNames, configCodeNameMap);


        // 取数配置编码唯一
        DynamicObjectCollection configCodeCollection = CONFIG_HELPER.queryOriginalCollection("id,number,name", new QFilter[]{new QFilter("number", QCP.in, configCodes)});
        // Existing configs whose number equals a generated code. They are checked only when a new
        // config must be created, not when an item merges into an existing one.
        Map<String, DynamicObject> configCodeDyMap = configCodeCollection.stream()
                .collect(Collectors.toMap(key -> key.getString("number"), value -> value, (oldValue, newValue) -> newValue));

        // 取数配置名称唯一
        DynamicObjectCollection configNameCollection = CONFIG_HELPER.queryOriginalCollection("id,number,name", new QFilter[]{new QFilter("name", QCP.in, configNames)});
        // Keyed by the stored name as read by the query, and compared against the locale value of
        // each generated name.
        Map<String, DynamicObject> configNameDyMap = configNameCollection.stream()
                .collect(Collectors.toMap(key -> key.getString("name"), value -> value, (oldValue, newValue) -> newValue));

        // 能否进行合并取数
        DynamicObject[] fetchSourceExistObjects = CONFIG_HELPER.loadDynamicObjectArray(new QFilter[]{new QFilter("fetchsource.id", QCP.in, fetchSources)
                .and(new QFilter("issyspreset", QCP.equals, Boolean.FALSE))});
        Map<String, List<DynamicObject>> configUniqueKeyMap = configUniqueKeyMap(fetchSourceExistObjects);

        // Parent groups by id; a missing id is reported per item in the main loop.
        DynamicObject[] itemParentObjects = RetrievalConfigHelper.selectRetrievalItemList(itemParentIds);
        Map<Long, DynamicObject> itemParentIdDyMap = Arrays.stream(itemParentObjects)
                .collect(Collectors.toMap(key -> key.getLong("id"), value -> value, (oldValue, newValue) -> newValue));

        // Rules are loaded in full because their entries are changed and saved back later through
        // the rule save operation.
        DynamicObject[] ruleObjects = RULE_HELPER.loadDynamicObjectArray(new QFilter[]{new QFilter("id", QCP.in, ruleIds)});
        Map<Long, DynamicObject> ruleIdDyMap = Arrays.stream(ruleObjects)
                .collect(Collectors.toMap(key -> key.getLong("id"), value -> value, (oldValue, newValue) -> newValue));

        DynamicObjectCollection itemCollection = new DynamicObjectCollection();
        DynamicObjectCollection itemParentCollection = new DynamicObjectCollection();
        DynamicObjectCollection configCollection = new DynamicObjectCollection();
        Map<String, Map<String, Map<String, String>>> fetchSourceMap = new HashMap<>(retrievalBusinessModelVoList.size());
        // Ids are reserved in advance so that scene-rule subentries and config field entries can
        // point at items and configs that are not saved yet.
        long[] itemIds = ORM.create().genLongIds("wtbd_scenefieldcfg", retrievalBusinessModelVoList.size());
        long[] configIds = ORM.create().genLongIds("wtbd_retrievalconfig", retrievalBusinessModelVoList.size());

        // One pass per request entry: place the item in its scene rule, check fields against the
        // fetch entity, build the item, then merge it into a config or create one.
        for (int i = 0; i < retrievalBusinessModelVoList.size(); i++) {
            RetrievalBusinessModelVo retrievalBusinessModelVo = retrievalBusinessModelVoList.get(i);

            String itemName = retrievalBusinessModelVo.getItemName().getLocaleValue();

            long itemId = itemIds[i];
            long configId = configIds[i];
            retrievalBusinessModelVo.setItemId(itemId);
            retrievalBusinessModelVo.setConfigId(configId);

            DynamicObject ruleObject = ruleIdDyMap.get(retrievalBusinessModelVo.getSceneRuleId());
            // Each entry must name an existing scene rule; the error shows the item name and the
            // rule id.
            if (ruleObject == null) {
                return resultErrMap(ResManager.loadKDString("取数项目[{0}]：取数应用场景[{1}]不存在。", "RetrievalBusinessModelService_8", "wtc-wtbd-mservice", itemName, retrievalBusinessModelVo.getSceneRuleId()));
            }

            DynamicObjectCollection ruleEntries = ruleObject.getDynamicObjectCollection("entryentity");
            Set<String> existItemNameList = getExistItemNameList(ruleEntries);
            // Names of items already attached to the rule come from their display name or, failing
            // that, the item's own name. A new item with the same name is rejected.
            if (WTCCollections.isNotEmpty(existItemNameList) && existItemNameList.contains(retrievalBusinessModelVo.getItemName().getLocaleValue())) {
                // 2.取数应用场景里的取数项目名称重复
                return resultErrMap(ResManager.loadKDString("取数项目[{0}]：取数应用场景[{1}]下的取数项目名称重复。", "RetrievalBusinessModelService_10", "wtc-wtbd-mservice", itemName, ruleObject.getString("name")));
            }

            // Looks for a rule entry whose input object is this item's parent group. Because rule
            // objects are shared across loop turns, a group added by an earlier entry of the same
            // batch is found here too.
            DynamicObject existGroup = ruleEntries.stream().filter(item -> filterGroup(item, retrievalBusinessModelVo.getItemParentId())).findFirst().orElse(null);
            DynamicObject itemParentDy = itemParentIdDyMap.get(retrievalBusinessModelVo.getItemParentId());
            // 验证项目分组是否存在
            if (itemParentDy == null) {
                return resultErrMap(ResManager.loadKDString("取数项目[{0}]：项目分组[{1}]不存在。", "RetrievalBusinessModelService_9", "wtc-wtbd-mservice", itemName, retrievalBusinessModelVo.getItemParentId()));
            }
            String groupType = itemParentDy.getString("grouptype");
            // A group may only be used in a rule of the same group type; the type is compared as a
            // string.
            if (!WTCStringUtils.equals(groupType, ruleObject.getString("grouptype"))) {
                return resultErrMap(ResManager.loadKDString("取数项目[{0}]：项目分组[{1}]的类别和取数应用场景[{2}]的取数类别不一致。", "RetrievalBusinessModelService_19", "wtc-wtbd-mservice", itemName, itemParentDy.getString("name"), ruleObject.getString("name")));
            }
            // Without an existing group entry, the group is added to the rule with its number,
            // name and id before the item subentry is added under it.
            if (existGroup == null) {
                // 1、取数应用场景增加分组。
                DynamicObject entryDynamicObject = ruleEntries.addNew();
                entryDynamicObject.set("inputnumber", itemParentDy.getString("numberx"));
                entryDynamicObject.set("inputname", itemParentDy.get("name"));
                entryDynamicObject.set("inputobject", retrievalBusinessModelVo.getItemParentId());
                entryDynamicObject.set("inputparamstype", "dynamicObject");
                DynamicObjectCollection ruleSubEntries = entryDynamicObject.getDynamicObjectCollection("subentryentity");

                // 2、取数应用场景增加取数项目。
                DynamicObject subEntryDynamicObject = ruleSubEntries.addNew();
                subEntryDynamicObject.set("fieldid", itemId);
            } else {
                DynamicObjectCollection ruleSubEntries = existGroup.getDynamicObjectCollection("subentryentity");

                // 2、取数应用场景增加取数项目。
                DynamicObject subEntryDynamicObject = ruleSubEntries.addNew();
                subEntryDynamicObject.set("fieldid", itemId);
            }

            // Property maps are computed once per fetch source and reused by later entries on the
            // same source. A metadata error raised as KDBizException is returned as the error
            // message.
            if (!fetchSourceMap.containsKey(retrievalBusinessModelVo.getFetchSource())) {
                try {
                    Map<String, Map<String, String>> propertyMap = getPropertyMap(retrievalBusinessModelVo.getFetchSource());
                    Map<String, String> propertyClassMap = propertyMap.get("codeMap");
                    // An entity without a "codeMap" section has no selectable fields, so nothing
                    // could be validated.
                    if (propertyClassMap == null) {
                        return resultErrMap(ResManager.loadKDString("元数据[{0}]没有可选字段。", "RetrievalBusinessModelService_11", "wtc-wtbd-mservice", retrievalBusinessModelVo.getFetchSource()));
                    }
                    fetchSourceMap.put(retrievalBusinessModelVo.getFetchSource(), propertyMap);
                } catch (KDBizException kdBizException) {
                    return resultErrMap(kdBizException.getMessage());
                }
            }
            Map<String, Map<String, String>> propertyMap = fetchSourceMap.get(retrievalBusinessModelVo.getFetchSource());

            // 验证基础资料字段
            validateBaseDataProp(propertyMap, retrievalBusinessModelVo);

            // FieldId(取值字段)验证是否存在
            if (validateField(propertyMap, retrievalBusinessModelVo.getFieldId())) {
                return resultErrMap(ResManager.loadKDString("取数项目[{0}]：元数据[{1}]字段[{2}]不存在。", "RetrievalBusinessModelService_12", "wtc-wtbd-mservice", itemName, retrievalBusinessModelVo.getFetchSource(), retrievalBusinessModelVo.getFieldId()));
            }

            // The data type is stored under the rules for the value-field entry, while filter
            // types below use the relation-entry rules.
            String dataType = getFieldType(propertyMap, retrievalBusinessModelVo.getFieldId(), "fetchfieldentry");
            retrievalBusinessModelVo.setDataType(dataType);

            retrievalBusinessModelVo.setType(getType(propertyMap, retrievalBusinessModelVo.getFieldId()));

            // Re-evaluated on each pass but only the last value matters. It must be set here,
            // before the item and a possible new config are built.
            createOrg = this.getAttOrgId();

            // Filter data types are written back onto the value objects before the config key is
            // built, so the key includes them.
            for (RetrievalBusinessModelFilterInfo filterInfo : retrievalBusinessModelVo.getRetrievalBusinessModelFilterInfoList()) {
                if (validateField(propertyMap, filterInfo.getFieldId())) {
                    return resultErrMap(ResManager.loadKDString("取数项目[{0}]：元数据[{1}]字段[{2}]不存在。", "RetrievalBusinessModelService_12", "wtc-wtbd-mservice", itemName, retrievalBusinessModelVo.getFetchSource(), filterInfo.getFieldId()));
                }
                filterInfo.setDataType(getFieldType(propertyMap, filterInfo.getFieldId(), "relationentry"));
            }

            // Sort fields are only checked for existence; they carry no data type.
            for (RetrievalBusinessModelSortedInfo sortedInfo : retrievalBusinessModelVo.getRetrievalBusinessModelSortedInfoList()) {
                if (validateField(propertyMap, sortedInfo.getFieldId())) {
                    return resultErrMap(ResManager.loadKDString("取数项目[{0}]：元数据[{1}]字段[{2}]不存在。", "RetrievalBusinessModelService_12", "wtc-wtbd-mservice", itemName, retrievalBusinessModelVo.getFetchSource(), sortedInfo.getFieldId()));
                }
            }

            // Built with the reserved config id; if the item is merged below, its config reference
            // is overwritten with the existing config's id.
            DynamicObject itemDynamicObject = genItemDynamicObject(retrievalBusinessModelVo, itemParentDy, itemParentCollection);

            // 生成配置分组
            String retrievalBusinessModelVoKey = genRetrievalBusinessModelVoKey(retrievalBusinessModelVo, groupType);
            DynamicObject existDynamicObject = validateConfigExist(configUniqueKeyMap, retrievalBusinessModelVoKey, retrievalBusinessModelVo);
            // Merging adds this item's field and a reference to the reserved item id to the
            // matched config's field entries.
            if (existDynamicObject != null) {
                DynamicObjectCollection fieldCollection = existDynamicObject.getDynamicObjectCollection("fetchfieldentry");
                itemDynamicObject.set("config", existDynamicObject.getLong("id"));

                DynamicObject fieldDynamicObject = fieldCollection.addNew();
                fieldDynamicObject.set("field", retrievalBusinessModelVo.getFieldId());
                fieldDynamicObject.set("datatype", retrievalBusinessModelVo.getDataType());
                DynamicObject fetchItemDynamicObject = BusinessDataServiceHelper.newDynamicObject("wtbd_scenefieldcfg");
                fetchItemDynamicObject.set("id", retrievalBusinessModelVo.getItemId());
                fieldDynamicObject.set("fetchitem", fetchItemDynamicObject);

                // Several items can merge into one config in a batch; the check keeps it from
                // being saved twice.
                if (!configCollection.contains(existDynamicObject)) {
                    configCollection.add(existDynamicObject);
                }
            } else {
                // These checks apply only to configs about to be created: the code and name must
                // be new and both must fit the metadata lengths.
                if (configCodeDyMap.containsKey(retrievalBusinessModelVo.getConfigCode())) {
                    return resultErrMap(ResManager.loadKDString("取数项目[{0}]：生成的取数配置编码[{1}]已存在。", "RetrievalBusinessModelService_14", "wtc-wtbd-mservice", itemName, retrievalBusinessModelVo.getConfigCode()));
                }
                // The name lookup cannot return null here, because every fetch source exists and
                // setConfigName gave every code a name.
                if (configNameDyMap.containsKey(configCodeNameMap.get(retrievalBusinessModelVo.getConfigCode()).getLocaleValue())) {
                    return resultErrMap(ResManager.loadKDString("取数项目[{0}]：生成的取数配置名称[{1}]已存在。", "RetrievalBusinessModelService_15", "wtc-wtbd-mservice", itemName, configCodeNameMap.get(retrievalBusinessModelVo.getConfigCode()).getLocaleValue()));
                }
                if (retrievalBusinessModelVo.getConfigCode().length() > numberLen) {
                    return resultErrMap(ResManager.loadKDString("取数项目[{0}]：生成的取数配置编码[{1}]长度超过{2}。", "RetrievalBusinessModelService_16", "wtc-wtbd-mservice", itemName, retrievalBusinessModelVo.getConfigCode(), numberLen));
                }
                if (configCodeNameMap.get(retrievalBusinessModelVo.getConfigCode()) != null) {
                    ILocaleString iLocaleString = configCodeNameMap.get(retrievalBusinessModelVo.getConfigCode());
                    // Every language of the generated name is checked. A long fetch-source name
                    // can push, for example, "Leave_Attendance" in one language past the limit
                    // even when the others fit.
                    for (String key : iLocaleString.keySet()) {
                        if (iLocaleString.get(key).length() > nameLen) {
                            return resultErrMap(ResManager.loadKDString("取数项目[{0}]：生成的取数配置名称[{1}]长度超过{2}。", "RetrievalBusinessModelService_17", "wtc-wtbd-mservice", itemName, configCodeNameMap.get(retrievalBusinessModelVo.getConfigCode()).get(key), nameLen));
                        }
                    }
                }

                DynamicObject configDynamicObject = genConfigDynamicObject(retrievalBusinessModelVo, configCodeNameMap, groupType);
                // Registering the new config under its key lets later entries in the same batch
                // merge into it rather than create duplicates.
                putUniqueKeyMap(configUniqueKeyMap, retrievalBusinessModelVoKey, configDynamicObject);
                configCollection.add(configDynamicObject);
            }
            itemCollection.add(itemDynamicObject);
        }

        // Items, rules, configs and changed parent groups are written in one transaction. Any
        // failure marks it for rollback before close, so none of the records persist.
        TXHandle txHandle = TX.required();
        try {
            // Items are saved first and directly through the helper; rules and configs go through
            // the "save" operation so that their operation validations run.
            ITEM_HELPER.save(itemCollection);
            //保存取数应用场景
            OperationResult operationResult = OperationServiceHelper.executeOperate("save", "wtbd_scenerulecfg", ruleObjects, OperateOption.create());

            // Errors from the rule save and the config save are collected together, so one
            // exception reports both before rollback.
            StringBuilder operationErrorMsgAll = new StringBuilder();
            if (!operationResult.isSuccess()) {
                StringBuilder operationErrorMsg = getOperationErrorMsg(operationResult, ResManager.loadKDString("取数应用场景", "RetrievalBusinessModelService_20", "wtc-wtbd-mservice"));
                operationErrorMsgAll.append(operationErrorMsg);
            }

            //保存取数配置
            operationResult = OperationServiceHelper.executeOperate("save", "wtbd_retrievalconfig", configCollection.toArray(new DynamicObject[0]), OperateOption.create());
            if (!operationResult.isSuccess()) {
                StringBuilder operationErrorMsg = getOperationErrorMsg(operationResult, ResManager.loadKDString("取数配置", "RetrievalBusinessModelService_21", "wtc-wtbd-mservice"));
                operationErrorMsgAll.append(operationErrorMsg);
            }
            if (operationErrorMsgAll.length() != 0) {
                throw new KDBizException(operationErrorMsgAll.toString());
            }


            // Holds only parents that were leaves and were just turned into non-leaves by
            // genItemDynamicObject.
            if (!itemParentCollection.isEmpty()) {
                ITEM_HELPER.save(itemParentCollection);
            }
        } catch (KDBizException ex) {
            // 回滚事务
            txHandle.markRollback();
            LOG.warn("RetrievalBusinessModelService addRetrievalBusinessModel save fail KDBizException ...", ex);
            // Business errors keep their own message; any other exception is logged and reported
            // with a general save-failure message.
            return resultErrMap(ex.getMessage());
        } catch (Exception ex) {
            // 回滚事务
            txHandle.markRollback();
            LOG.warn("RetrievalBusinessModelService addRetrievalBusinessModel save fail ...", ex);
            return resultErrMap(ResManager.loadKDString("接口数据保存异常。", "RetrievalBusinessModelService_18", "wtc-wtbd-mservice"));
        } finally {
            // 提交事务或者释放
            txHandle.close();
        }

        // Reached only when the transaction closed without a rollback mark.
        return resultSuccessMap();
    }

    /**
     * Builds one line per error or validation message, each starting with the operation label, for
     * example "取数配置 DT_X1： message". The bill number is added only when the result holds exactly
     * one bill number and the message does not already contain it; with several saved records it
     * is left out.
     */
    private StringBuilder getOperationErrorMsg(OperationResult operationResult, String operateType) {
        StringBuilder builder = new StringBuilder();
        if (operationResult != null && WTCCollections.isNotEmpty(operationResult.getAllErrorOrValidateInfo())) {
            String number = null;
            if (WTCCollections.isNotEmpty(operationResult.getBillNos()) && operationResult.getBillNos().size() == 1) {

                for (String value : operationResult.getBillNos().values()) {
                    number = value;
                }
            }
            for (int i = 0; i < operationResult.getAllErrorOrValidateInfo().size(); i++) {
                IOperateInfo operateInfo = operationResult.getAllErrorOrValidateInfo().get(i);

                builder.append(operateType).append(" ");

                if (WTCStringUtils.isNotEmpty(number) && operateInfo.getMessage() != null && !operateInfo.getMessage().contains(number)) {
                    builder.append(number).append("： ");
                }
                builder.append(operateInfo.getMessage()).append("\r\n");
            }
        }
        return builder;
    }

    /**
     * Handles reference fields given with an ".id" suffix: when "x.id" is not in the code map but
     * "x" is, the value object's field becomes "x". Otherwise the field is left unchanged, and a
     * missing field is reported by the caller's next check.
     */
    private void validateBaseDataProp(Map<String, Map<String, String>> propertyMap, RetrievalBusinessModelVo retrievalBusinessModelVo) {
        String fieldId = retrievalBusinessModelVo.getFieldId();
        if (validateField(propertyMap, fieldId) && fieldId.endsWith(".id")) {
            fieldId = fieldId.substring(0, fieldId.length() - 3);
            if (!validateField(propertyMap, fieldId)) {
                retrievalBusinessModelVo.setFieldId(fieldId);
            }
        }
    }

    /**
     * Returns the first config under the key that does not already fetch this field, so the same
     * field is never added twice to one config. Returns null when no config under the key is free,
     * which makes the caller create a new config.
     */
    private DynamicObject validateConfigExist(Map<String, List<DynamicObject>> configUniqueKeyMap, String retrievalBusinessModelVoKey, RetrievalBusinessModelVo retrievalBusinessModelVo) {
        if (configUniqueKeyMap.containsKey(retrievalBusinessModelVoKey)) {
            List<DynamicObject> configs = configUniqueKeyMap.get(retrievalBusinessModelVoKey);
            for (DynamicObject config : configs) {
                DynamicObjectCollection fieldCollection = config.getDynamicObjectCollection("fetchfieldentry");
                boolean present = fieldCollection.stream().anyMatch(res -> WTCStringUtils.equals(retrievalBusinessModelVo.getFieldId(), res.getString("field")));
                if (present) {
                    continue;
                }
                return config;
            }
        }
        return null;
    }

    /**
     * Collects, across every group entry of a rule, the name each item shows in that rule: its
     * display name if set, otherwise the referenced item's name.
     */
    private Set<String> getExistItemNameList(DynamicObjectCollection ruleEntries) {
        Set<String> existItemNameList = new HashSet<>();
        for (DynamicObject group : ruleEntries) {
            DynamicObjectCollection ruleSubEntries = group.getDynamicObjectCollection("subentryentity");
            Set<String> existItemNameListOne = ruleSubEntries.stream().map(item -> {
                if (WTCStringUtils.isNotEmpty(item.getString("fielddisplayname"))) {
                    return item.getString("fielddisplayname");
                } else {
                    return item.getString("fieldid.name");
                }
            }).collect(Collectors.toSet());
            existItemNameList.addAll(existItemNameListOne);
        }
        return existItemNameList;
    }

    /**
     * The entry's input object may be held as a loaded object or as a bare id, for example after
     * addNew in an earlier turn; both forms are compared with the parent id.
     */
    private boolean filterGroup(DynamicObject item, long itemParentId) {
        if (item.get("inputobject") instanceof DynamicObject) {
            return item.getLong("inputobject.id") == itemParentId;
        } else {
            return item.getLong("inputobject") == itemParentId;
        }
    }

    /**
     * Builds each config name per language as item name, "_", fetch source name. An item "Leave"
     * on source "Attendance" gives "Leave_Attendance". The "GLang" key uses the source's current
     * locale value instead of a per-language lookup. Entries whose fetch source is unknown are
     * skipped.
     */
    void setConfigName(List<RetrievalBusinessModelVo> retrievalBusinessModelVoList, Map<String, ILocaleString> fetchSourceNumberNameMap, Set<String> configNames, Map<String, ILocaleString> configCodeNameMap) {
        // 生成取数配置名称
        for (RetrievalBusinessModelVo retrievalBusinessModelVo : retrievalBusinessModelVoList) {
            ILocaleString fetchSourceName = fetchSourceNumberNameMap.get(retrievalBusinessModelVo.getFetchSource());
            if (fetchSourceName == null) {
                continue;
            }
            ILocaleString itemName = retrievalBusinessModelVo.getItemName();
            ILocaleString configName = new LocaleString();
            itemName.keySet().forEach(key -> {
                // GLang
                if (WTCStringUtils.equals(key, "GLang")) {
                    configName.setItem(key, itemName.get(key) + LINK + fetchSourceName.getLocaleValue());
                } else {
                    configName.setItem(key, itemName.get(key) + LINK + fetchSourceName.get(key));
                }
            });
            // Only the current-locale value joins the name set used for the stored-name uniqueness
            // query.
            configNames.add(configName.getLocaleValue());
            configCodeNameMap.put(retrievalBusinessModelVo.getConfigCode(), configName);
        }
    }

    /**
     * Filters are sorted in place by field, condition and value first, so the key does not depend
     * on request order and the config later stores them in this order. Example: group type "1",
     * source "S", one filter a/t/c/v/1 and no sorts give "1_S_a_t_c_v_1_". Sort order is kept as
     * given, because it matters.
     */
    private String genRetrievalBusinessModelVoKey(RetrievalBusinessModelVo retrievalBusinessModelVo, String groupType) {
        retrievalBusinessModelVo.getRetrievalBusinessModelFilterInfoList().sort(Comparator.comparing(RetrievalBusinessModelFilterInfo::getFieldId)
                .thenComparing(RetrievalBusinessModelFilterInfo::getCondition)
                .thenComparing(RetrievalBusinessModelFilterInfo::getValue));

        String filterKey = retrievalBusinessModelVo.getRetrievalBusinessModelFilterInfoList().stream()
                .map(item -> item.getFieldId() + LINK + item.getDataType() + LINK + item.getCondition()
                        + LINK + item.getValueType() + LINK + item.getValue()).collect(Collectors.joining(LINK));
        String sortKey = retrievalBusinessModelVo.getRetrievalBusinessModelSortedInfoList().stream()
                .map(item -> item.getFieldId() + LINK + item.getSortType()).collect(Collectors.joining(LINK));
        return groupType + LINK + retrievalBusinessModelVo.getFetchSource() + LINK + filterKey + LINK + sortKey;
    }

    /**
     * Builds the same key as genRetrievalBusinessModelVoKey from each stored config, using the
     * fetch source id in place of the request's fetch source number. Several configs may share a
     * key, so each key maps to a list.
     */
    Map<String, List<DynamicObject>> configUniqueKeyMap(DynamicObject[] fetchSourceExistObjects) {
        Map<String, List<DynamicObject>> uniqueKeyMap = new HashMap<>(fetchSourceExistObjects.length);
        for (DynamicObject fetchSourceExistObject : fetchSourceExistObjects) {
            RetrievalConfigInfo config = new RetrievalConfigInfo(fetchSourceExistObject);
            config.getFilterInfoList().sort(Comparator.comparing(RetrievalFilterInfo::getFieldId)
                    .thenComparing(RetrievalFilterInfo::getCondition)
                    .thenComparing(RetrievalFilterInfo::getValue));
            String filterKey = config.getFilterInfoList().stream().map(item -> item.getFieldId() + LINK + item.getDataType()
                    + LINK + item.getCondition() + LINK + item.getValueType() + LINK + item.getValue()).collect(Collectors.joining(LINK));
            String sortKey = config.getSortedInfoList().stream().map(item -> item.getFieldId() + LINK + item.getSortType()).collect(Collectors.joining(LINK));
            String key = config.getGroupType() + LINK + config.getFetchSourceId() + LINK + filterKey + LINK + sortKey;
            putUniqueKeyMap(uniqueKeyMap, key, fetchSourceExistObject);
        }
        return uniqueKeyMap;
    }

    /**
     * Appends to the list for an existing key, or starts a new mutable list; a null map is
     * ignored.
     */
    private void putUniqueKeyMap(Map<String, List<DynamicObject>> uniqueKeyMap, String key, DynamicObject fetchSourceExistObject) {
        if (uniqueKeyMap == null) {
            return;
        }
        if (uniqueKeyMap.containsKey(key)) {
            List<DynamicObject> dynamicObjects = uniqueKeyMap.get(key);
            dynamicObjects.add(fetchSourceExistObject);
        } else {
            List<DynamicObject> dynamicObjects = Lists.newArrayList(fetchSourceExistObject);
            uniqueKeyMap.put(key, dynamicObjects);
        }
    }

    /**
     * 生成取数配置动态对象。
     *
     * @param retrievalBusinessModelVo 请求入参对象
     * @param configCodeNameMap        取数配置编码：取数配置名称   键值对
     * @param groupType                类别
     * @return DynamicObject
     */
    private DynamicObject genConfigDynamicObject(RetrievalBusinessModelVo retrievalBusinessModelVo, Map<String, ILocaleString> configCodeNameMap, String groupType) {

        // The reserved id is set explicitly so that the item's config reference and this config
        // agree before either is saved.
        DynamicObject config = BusinessDataServiceHelper.newDynamicObject("wtbd_retrievalconfig");
        config.set("id", retrievalBusinessModelVo.getConfigId());
        config.set("number", retrievalBusinessModelVo.getConfigCode());
        config.set("name", configCodeNameMap.get(retrievalBusinessModelVo.getConfigCode()));
        config.set("status", "C");
        config.set("enable", "1");

        DynamicObject fetchSourceDynamicObject = BusinessDataServiceHelper.newDynamicObject("hbp_entityobject");
        // The fetch source is referenced with the requested number as its id, the same form the
        // config lookup used.
        fetchSourceDynamicObject.set("id", retrievalBusinessModelVo.getFetchSource());
        config.set("fetchsource", fetchSourceDynamicObject);

        config.set("grouptype", groupType);
        config.set("outputmode", OutputModeEnum.ONE.getCode());
        config.set("fetchmode", FetchModeEnum.DATABASE.getCode());
        config.set("ctrlstrategy", CtrlStrategyEnum.STRATEGY_FIVE.getCode());

        // Create and use org both come from createOrg, so this must be called after the main loop
        // has set it.
        DynamicObject orgDynamicObject = BusinessDataServiceHelper.newDynamicObject("bos_org");
        orgDynamicObject.set("id", createOrg);
        config.set("createorg", orgDynamicObject);
        config.set("useorg", orgDynamicObject);

        DynamicObjectCollection fieldEntries = config.getDynamicObjectCollection("fetchfieldentry");
        // The new config always starts with exactly one fetched field: the item's value field,
        // linked back to the reserved item id.
        DynamicObject fieldEntry = fieldEntries.addNew();
        fieldEntry.set("field", retrievalBusinessModelVo.getFieldId());
        fieldEntry.set("datatype", retrievalBusinessModelVo.getDataType());
        DynamicObject fetchItemDynamicObject = BusinessDataServiceHelper.newDynamicObject("wtbd_scenefieldcfg");
        fetchItemDynamicObject.set("id", retrievalBusinessModelVo.getItemId());
        fieldEntry.set("fetchitem", fetchItemDynamicObject);

        if (WTCCollections.isNotEmpty(retrievalBusinessModelVo.getRetrievalBusinessModelFilterInfoList())) {
            DynamicObjectCollection filterEntries = config.getDynamicObjectCollection("relationentry");
            for (RetrievalBusinessModelFilterInfo filterInfo : retrievalBusinessModelVo.getRetrievalBusinessModelFilterInfoList()) {
                DynamicObject filterEntry = filterEntries.addNew();
                filterEntry.set("filterfield", filterInfo.getFieldId());
                filterEntry.set("filterdatatype", filterInfo.getDataType());
                filterEntry.set("condition", filterInfo.getCondition());
                // The request's condition is stored both as the condition and as the compare type.
                filterEntry.set("comparetype", filterInfo.getCondition());
                filterEntry.set("valuetype", filterInfo.getValueType());
                filterEntry.set("comparevalue", filterInfo.getValue());

            }
        }

        if (WTCCollections.isNotEmpty(retrievalBusinessModelVo.getRetrievalBusinessModelSortedInfoList())) {
            DynamicObjectCollection sortEntries = config.getDynamicObjectCollection("fetchsortentry");
            for (RetrievalBusinessModelSortedInfo sortInfo : retrievalBusinessModelVo.getRetrievalBusinessModelSortedInfoList()) {
                DynamicObject sortEntry = sortEntries.addNew();
                sortEntry.set("sortfield", sortInfo.getFieldId());
                sortEntry.set("sorttype", sortInfo.getSortType());
            }
        }

        return config;
    }

    /**
     * Looks up the raw property class of the field and turns it into the data type expected by the
     * given entry kind ("fetchfieldentry" or "relationentry").
     */
    private String getFieldType(Map<String, Map<String, String>> propertyMap, String fieldId, String entryType) {
        return RetrievalConfigHelper.getSwitchDataType(getFieldType(propertyMap, fieldId), entryType);
    }

    /**
     * Strips an ".id" suffix before the lookup, so "org.id" and "org" read the same entry. Returns
     * null when the field is not in the code map.
     */
    private String getFieldType(Map<String, Map<String, String>> propertyMap, String fieldId) {
        Map<String, String> propertyClassMap = propertyMap.get("codeMap");
        if (fieldId.endsWith(".id")) {
            fieldId = fieldId.substring(0, fieldId.length() - 3);
        }
        return propertyClassMap.get(fieldId);
    }

    /**
     * Maps the property class to the item value type: enum, boolean, date, number or
     * dynamicObject; any other class, including an unknown field, becomes "string".
     */
    private String getType(Map<String, Map<String, String>> propertyMap, String fieldId) {
        String fieldType = getFieldType(propertyMap, fieldId);
        if (WTCStringUtils.equals(fieldType, ConditionFieldTypeEnum.TYPE_ENUM.getCode())) {
            return "enum";
        } else if (WTCStringUtils.equals(fieldType, ConditionFieldTypeEnum.TYPE_BOOLEAN.getCode())) {
            return "boolean";
        } else if (WTCStringUtils.equals(fieldType, ConditionFieldTypeEnum.TYPE_DATE.getCode())) {
            return "date";
        } else if (WTCStringUtils.equals(fieldType, ConditionFieldTypeEnum.TYPE_NUM.getCode())) {
            return "number";
        } else if (WTCStringUtils.equals(fieldType, ConditionFieldTypeEnum.TYPE_ID.getCode())) {
            return "dynamicObject";
        } else {
            return "string";
        }
    }

    /**
     * Returns true when the field is absent from the code map, so callers treat true as an error.
     * It assumes "codeMap" is present, which the main loop checks before caching a property map.
     */
    private boolean validateField(Map<String, Map<String, String>> propertyMap, String fieldId) {
        Map<String, String> propertyClassMap = propertyMap.get("codeMap");
        return !propertyClassMap.containsKey(fieldId);
    }

    /**
     * A query entity has no entity tree of its own to read, so it is replaced by the entity it
     * reads from before property classes are collected.
     */
    Map<String, Map<String, String>> getPropertyMap(String fetchSourceId) {
        MainEntityType mainEntity = RetrievalUtil.getDataEntityType(fetchSourceId);
        if (mainEntity instanceof QueryEntityType) {
            mainEntity = RetrievalUtil.getDataEntityType(((QueryEntityType) mainEntity).getEntityName());
        }
        return DataReaderHelper.getPropertyClassMap(mainEntity.getAllEntities());
    }

    /**
     * 生成取数项目类型动态对象。
     *
     * @param retrievalBusinessModelVo 入参对象
     * @param itemParentDy             取数分组对象中有用字段
     * @return DynamicObject
     */
    DynamicObject genItemDynamicObject(RetrievalBusinessModelVo retrievalBusinessModelVo, DynamicObject itemParentDy, DynamicObjectCollection itemParentCollection) {
        // The item's id and master id are both the reserved item id; number and numberx start as
        // the item code.
        DynamicObject itemDynamicObject = BusinessDataServiceHelper.newDynamicObject("wtbd_scenefieldcfg");
        long itemId = retrievalBusinessModelVo.getItemId();
        String itemCode = retrievalBusinessModelVo.getItemCode();
        itemDynamicObject.set("id", itemId);
        itemDynamicObject.set("masterid", itemId);
        itemDynamicObject.set("numberx", itemCode);
        itemDynamicObject.set("number", itemCode);
        itemDynamicObject.set("name", retrievalBusinessModelVo.getItemName());
        itemDynamicObject.set("parent", retrievalBusinessModelVo.getItemParentId());
        itemDynamicObject.set("way", "1");
        itemDynamicObject.set("ctrlstrategy", CtrlStrategyEnum.STRATEGY_FIVE.getCode());

        DynamicObject orgDynamicObject = BusinessDataServiceHelper.newDynamicObject("bos_org");
        orgDynamicObject.set("id", createOrg);
        itemDynamicObject.set("createorg", orgDynamicObject);
        itemDynamicObject.set("useorg", orgDynamicObject);

        itemDynamicObject.set("assigntype", "1");
        itemDynamicObject.set("type", retrievalBusinessModelVo.getType());
        // Only number items get a scale and tail processing; blanks default to "2" and "1".
        if (WTCStringUtils.equals(retrievalBusinessModelVo.getType(), "number")) {
            itemDynamicObject.set("scale", WTCStringUtils.isEmpty(retrievalBusinessModelVo.getScale()) ? "2" : retrievalBusinessModelVo.getScale());
            itemDynamicObject.set("tailprocessing", WTCStringUtils.isEmpty(retrievalBusinessModelVo.getTailProcessing()) ? "1" : retrievalBusinessModelVo.getTailProcessing());
        }
        itemDynamicObject.set("config", retrievalBusinessModelVo.getConfigId());
        String groupType = itemParentDy.getString("grouptype");

        String uniqueCode;
        // The unique code depends on group type. For parent "G1" and code "X1": type "1" gives
        // "CT$A$A$G1$X1", type "2" gives "FM$A$A$G1$X1", and any other type gives "G1$X1".
        if (WTCStringUtils.equals(groupType, "1")) {
            uniqueCode = String.join("$", "CT$A$A", itemParentDy.getString("numberx"), itemCode);
            String fieldId = retrievalBusinessModelVo.getFieldId();
            if (fieldId.endsWith(".id")) {
                fieldId = fieldId.substring(0, fieldId.length() - 3);
            }
            // For type "1" the item number is overwritten with the value field minus any ".id"
            // suffix, and the fetch source is kept as the owning object.
            itemDynamicObject.set("number", fieldId);
            itemDynamicObject.set("belongobj", retrievalBusinessModelVo.getFetchSource());
        } else if (HRStringUtils.equals(groupType, "2")) {
            uniqueCode = String.join("$", "FM$A$A", itemParentDy.getString("numberx"), itemCode);
        } else {
            uniqueCode = String.join("$", itemParentDy.getString("numberx"), itemCode);
        }
        itemDynamicObject.set("uniquecode", uniqueCode);
        itemDynamicObject.set("isleaf", true);
        // A leaf parent becomes a non-leaf and is queued for saving. Because its flag is then
        // false, a second item under the same parent does not queue it again.
        if (itemParentDy.getBoolean("isleaf")) {
            itemParentDy.set("isleaf", false);
            itemParentCollection.add(itemParentDy);
        }
        itemDynamicObject.set("category", "1");
        itemDynamicObject.set("status", "C");
        itemDynamicObject.set("enable", "1");
        // Level and paths come from the parent: a parent at level 2 with long number "G1" gives
        // level 3 and "G1.X1".
        itemDynamicObject.set("level", itemParentDy.getLong("level") + 1);
        itemDynamicObject.set("longnumber", itemParentDy.getString("longnumber") + "." + itemCode);
        itemDynamicObject.set("fullname", itemParentDy.getString("fullname") + "." + itemCode);
        return itemDynamicObject;
    }

    /**
     * Error result: status 0 and the message to show.
     */
    Map<String, Object> resultErrMap(String msg) {
        Map<String, Object> map = Maps.newHashMapWithExpectedSize(2);
        map.put("status", 0);
        map.put("msg", msg);
        return map;
    }

    /**
     * Success result: status 1 and no message.
     */
    Map<String, Object> resultSuccessMap() {
        Map<String, Object> map = Maps.newHashMapWithExpectedSize(1);
        map.put("status", 1);
        return map;
    }

    /**
     * 判断标准项目编码字符串<code>number</code>是否符合规范。
     * 规范：支持包含字母、数字或下划线 。
     *
     * @param number 项目编码字符串
     * @return boolean 是否符合规范 <code>true</code> 符合规范; <code>false</code> 不符合规范
     */
    private boolean validateParamCode(String number) {
        return NUMBER_PATTERN.matcher(number).matches();
    }

    /**
     * Uses the first org the current user may act on for scene rules in the wtbd app. When the
     * permission service returns 0, the HR default root org is used instead.
     */
    private long getAttOrgId() {
        IWTCBizDataPermissionService wtcBizDataPermissionService = WTCAppContextHelper.getBean(WTCBizDataPermissionServiceImpl.class);
        long attOrgId = wtcBizDataPermissionService.getUserHasPerOrgId("wtbd_scenerulecfg", AppMetadataCache.getAppInfo("wtbd").getId());
        if (0L == attOrgId) {
            attOrgId = WTCOrgUnitServiceHelper.getHRDefaultRootOrgId();
        }
        return attOrgId;
    }

    @Override
    public List<Map<String, Object>> queryRetrievalGroup() {
        // Lists enabled, user-created groups (categories "2" and "3") as id, number and name maps;
        // the number comes from numberx.
        List<Map<String, Object>> retrievalGroups = new ArrayList<>(16);
        QFilter qFilter = new QFilter("category", QCP.in, Stream.of("2", "3").collect(Collectors.toList()));
        qFilter.and(new QFilter("issyspreset", QCP.equals, Boolean.FALSE));
        qFilter.and(new QFilter("enable", QCP.equals, "1"));
        DynamicObjectCollection dynamicObjects = ITEM_HELPER.queryOriginalCollection("id,name,numberx", qFilter.toArray());
        for (DynamicObject item : dynamicObjects) {
            Map<String, Object> map = new HashMap<>(3);
            map.put("id", item.getLong("id"));
            map.put("number", item.getString("numberx"));
            map.put("name", item.getString("name"));
            retrievalGroups.add(map);
        }
        return retrievalGroups;
    }

    @Override
    public boolean validateItemExist(String numberx) {
        // A blank code is reported as not existing without a query.
        if (WTCStringUtils.isEmpty(numberx)) {
            return false;
        }
        Set<String> itemCodes = new HashSet<>(1);
        itemCodes.add(numberx);
        // Uses the same uniqueness check as item creation, so true means a group or item already
        // uses this code.
        Map<String, DynamicObject> itemCodeMap = RetrievalItemHelper.checkCodeUnique(itemCodes);
        if (itemCodeMap.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public List<Map<String, Object>> queryRetrievalRule() {
        // Lists only the enabled scene rules among the preset ids, as id, number and name maps.
        List<Map<String, Object>> retrievalRules = new ArrayList<>(16);
        QFilter qFilter = new QFilter("id", QCP.in, Stream.of(PRESET_RETRIEVAL_RULE_AE_1070_S, PRESET_RETRIEVAL_RULE_1090_S).collect(Collectors.toList()));
        qFilter.and(new QFilter("enable", QCP.equals, "1"));
        DynamicObjectCollection dynamicObjects = RULE_HELPER.queryOriginalCollection("id,name,number", qFilter.toArray());
        for (DynamicObject item : dynamicObjects) {
            Map<String, Object> map = new HashMap<>(3);
            map.put("id", item.getLong("id"));
            map.put("number", item.getString("number"));
            map.put("name", item.getString("name"));
            retrievalRules.add(map);
        }
        return retrievalRules;
    }

    @Override
    public Map<String, Object> queryRetrievalGrayscaleStatus() {
        // Reports the same switch that addRetrievalBusinessModel checks before doing anything.
        Map<String, Object> map = Maps.newHashMapWithExpectedSize(2);
        map.put("grayscaleStatus", WTCGrayscaleUtils.isRetrievalOpen());
        return map;
    }
}
