/* Stand-in of the host platform: schedules (entity sch_schedule); enabling an unknown one throws. */
package kd.bos.servicehelper.schedule;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import standin.Store;

public final class ScheduleServiceHelper {
    private ScheduleServiceHelper() {
    }

    public static void enableSchedule(List<String> ids) {
        DynamicObject[] schedules = new HRBaseServiceHelper("sch_schedule").loadDynamicObjectArray(new QFilter("id", QCP.in, ids).toArray());
        List<String> unknown = ids.stream().filter(id -> Arrays.stream(schedules).noneMatch(s -> Store.same(s.get("id"), id)))
                .collect(Collectors.toList());
        if (!unknown.isEmpty()) {
            throw new KDBizException("调度计划" + unknown + "不存在。");
        }
        for (DynamicObject schedule : schedules) {
            schedule.set("enable", true);
            Store.save("sch_schedule", schedule);
        }
    }
}
