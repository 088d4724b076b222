/*
 * Walks every scene rule. For each entry whose input is a dynamic object, it copies each language
 * of the referenced group's name into the entry's input name where that language is blank. Only
 * rules with at least one filled language are collected and saved in one call, and the log counts
 * them. For example, an entry whose input name holds only zh_CN "考勤", on a group named
 * "考勤"/"Attendance", gains en_US "Attendance", and languages that already have a value are kept.
 */
package kd.wtc.wtbd.mservice.upgrade;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.upgrade.WTCUpgradeService;
import kd.wtc.wtbs.common.util.WTCStringUtils;

/**
 * 场景规则-动态属性多语言升级：分组动态属性的名称（inputname）补齐分组名称中已有而它缺少的语言。
 */
public class SceneRuleDynPropMulLangUpgrade extends WTCUpgradeService {

    private static final Log LOG = LogFactory.getLog(SceneRuleDynPropMulLangUpgrade.class);

    private static final HRBaseServiceHelper RULE_HELPER = new HRBaseServiceHelper("wtbd_scenerulecfg");

    @Override
    public void upgradeAction(String version, String buildNumber, String dbKey, String log) {
        DynamicObjectCollection changedRules = new DynamicObjectCollection();
        // An empty filter array loads every scene rule, with its entries, in one call.
        for (DynamicObject rule : RULE_HELPER.loadDynamicObjectArray(new QFilter[0])) {
            boolean changed = false;
            for (DynamicObject entry : rule.getDynamicObjectCollection("entryentity")) {
                Object group = entry.get("inputobject");
                // Both tests are needed: the type string alone doesn't ensure that the input
                // object is loaded as a DynamicObject, and the cast below depends on that.
                if (!"dynamicObject".equals(entry.getString("inputparamstype")) || !(group instanceof DynamicObject)) {
                    continue;
                }
                // inputName is changed in place through setItem, and the change reaches the rule
                // that is saved below.
                ILocaleString inputName = entry.getLocaleString("inputname");
                for (Map.Entry<String, String> groupName : ((DynamicObject) group).getLocaleString("name").entrySet()) {
                    // A blank value counts as missing, so a language whose name is empty or only
                    // whitespace is overwritten by the group's name in that language.
                    if (WTCStringUtils.isBlank(inputName.get(groupName.getKey()))) {
                        inputName.setItem(groupName.getKey(), groupName.getValue());
                        changed = true;
                    }
                }
            }
            // A rule whose entries needed nothing stays out of the save, so rerunning the upgrade
            // saves only rules still missing languages.
            if (changed) {
                changedRules.add(rule);
            }
        }
        RULE_HELPER.save(changedRules);
        LOG.info("SceneRuleDynPropMulLangUpgrade updated {} scene rules", changedRules.size());
    }
}
