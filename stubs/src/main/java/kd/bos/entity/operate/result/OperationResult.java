/* Stand-in of the host platform: the outcome of an operation, its messages and the numbers of its records by id. */
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OperationResult {
    private final List<IOperateInfo> allErrorOrValidateInfo = new ArrayList<>();
    private final Map<Object, String> billNos = new LinkedHashMap<>();

    public boolean isSuccess() {
        return allErrorOrValidateInfo.isEmpty();
    }

    public List<IOperateInfo> getAllErrorOrValidateInfo() {
        return allErrorOrValidateInfo;
    }

    public Map<Object, String> getBillNos() {
        return billNos;
    }
}
