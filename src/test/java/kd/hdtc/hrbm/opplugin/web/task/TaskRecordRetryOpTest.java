/*
 * Retrying a task record.
 */
package kd.hdtc.hrbm.opplugin.web.task;

import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.column;
import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TaskRecordRetryOpTest {

    /**
     * The store holds task 31 linked to management record 21, task status "2" and management
     * status "0"; only the task id to retry varies.
     */
    private static Map<String, Object> retry(long taskRecordId) {
        return run("{'entity':'hrbm_taskrecord','operation':'retry','plugin':'kd.hdtc.hrbm.opplugin.web.task.TaskRecordRetryOp',"
                + "'dataEntities':[{'id':" + taskRecordId + "}],'store':{'hrbm_extcasemanage':[{'id':21,'status':'0'}],"
                + "'hrbm_taskrecord':[{'id':31,'extcasemanage':21,'status':'2'}]}}");
    }

    @Test
    void retryPutsTheTasksExtCaseInEffectAgainAndEndsTheTask() {
        // Retrying task 31 puts management record 21 in effect ("1") and saves the task with
        // status "1".
        Map<String, Object> result = retry(31);
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(column(result, "hrbm_extcasemanage", "status").get(0),
                column(result, "hrbm_taskrecord", "status").get(0)));
    }

    @Test
    void retryOfAnUnknownTaskChangesNothing() {
        // Id 99 loads no task record, so retry returns at once and both stored statuses stay as
        // they were.
        Map<String, Object> result = retry(99);
        assertEquals(Collections.singletonList("0"), column(result, "hrbm_extcasemanage", "status"));
        assertEquals(Collections.singletonList("2"), column(result, "hrbm_taskrecord", "status"));
    }
}
