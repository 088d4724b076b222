package kd.wtc.wtbd.common.constants.scenecfg;

import kd.bos.dataentity.resource.ResManager;

/**
 * 场景配置的多语言提示。
 */
public class SceneCfgKDString {

    private SceneCfgKDString() {
    }

    /**
     * The message that the retrieval switch is off.
     */
    public static String grayscaleStatusIsClosed() {
        return ResManager.loadKDString("取数功能未开启。", "SceneCfgKDString_0", "wtc-wtbd-common");
    }
}
