package kd.wtc.wtbd.business.retrieval;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDBizException;

/**
 * 取数公共方法。
 */
public class RetrievalUtil {

    private RetrievalUtil() {
    }

    /**
     * The entity's metadata; metadata that can't be read becomes a KDBizException naming the
     * entity.
     */
    public static MainEntityType getDataEntityType(String entityNumber) {
        try {
            return EntityMetadataCache.getDataEntityType(entityNumber);
        } catch (RuntimeException e) {
            throw new KDBizException(ResManager.loadKDString("元数据[{0}]读取失败。", "RetrievalUtil_0", "wtc-wtbd-business", entityNumber));
        }
    }
}
