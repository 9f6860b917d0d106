/*
 * Publishing and unpublishing data upgrade records.
 */
package kd.hdtc.hrbm.opplugin.web.dataupgrade;

import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.column;
import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.messages;
import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DataUpgradeOpTest {

    /**
     * Records 11 and 12 both start with the given publishstatus; only record 12 has a
     * bos_attachment row, tied to it by formid hrbm_dataupgrade and interid 12 under attachkey
     * attachmentpanelap.
     */
    private static Map<String, Object> runOn(String operation, String plugin, String status) {
        return run("{'entity':'hrbm_dataupgrade','operation':'" + operation + "',"
                + "'plugin':'kd.hdtc.hrbm.opplugin.web.dataupgrade." + plugin + "','dataEntities':[{'id':11},{'id':12}],"
                + "'store':{'hrbm_dataupgrade':[{'id':11,'publishstatus':'" + status + "'},{'id':12,'publishstatus':'"
                + status + "'}],'bos_attachment':[{'formid':'hrbm_dataupgrade','interid':12,"
                + "'attachkey':'attachmentpanelap','name':'pkg.zip'}]}}");
    }

    @Test
    void publishRefusesARecordWithoutExportedPackageAndPublishesTheOthers() {
        // Record 11 has no package attachment, so it is refused under pk 11 and stays "0", while
        // record 12 in the same batch is still published to "1".
        Map<String, Object> result = runOn("publish", "DataUpgradePublishOp", "0");
        assertEquals(Collections.singletonList("11: 未导出预置数据包的记录不能发布！"), messages(result));
        assertEquals(Arrays.asList("0", "1"), column(result, "hrbm_dataupgrade", "publishstatus"));
    }

    @Test
    void unpublishUnpublishesEveryRecord() {
        // Unpublish does not look at attachments: both records go from "1" back to "0" and no
        // message is expected.
        Map<String, Object> result = runOn("unpublish", "DataUpgradeUnPublishOp", "1");
        assertEquals(Arrays.asList("0", "0"), column(result, "hrbm_dataupgrade", "publishstatus"));
    }
}
