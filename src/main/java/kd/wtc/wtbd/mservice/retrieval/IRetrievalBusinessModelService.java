package kd.wtc.wtbd.mservice.retrieval;

import java.util.List;
import java.util.Map;

/**
 * 公共取数建模服务，供其他应用按名称调用。
 */
public interface IRetrievalBusinessModelService {

    /**
     * Checks the requested retrieval items and saves them, their scene-rule entries and their
     * retrieval configs in one transaction; returns status 1, or status 0 with msg.
     */
    Map<String, Object> addRetrievalBusinessModel(List<Map<String, Object>> maps);

    /**
     * Enabled, user-made item groups as id, number and name.
     */
    List<Map<String, Object>> queryRetrievalGroup();

    /**
     * Whether a stored group or item already uses the code.
     */
    boolean validateItemExist(String numberx);

    /**
     * The enabled preset scene rules offered for retrieval, as id, number and name.
     */
    List<Map<String, Object>> queryRetrievalRule();

    /**
     * The retrieval switch under "grayscaleStatus".
     */
    Map<String, Object> queryRetrievalGrayscaleStatus();
}
