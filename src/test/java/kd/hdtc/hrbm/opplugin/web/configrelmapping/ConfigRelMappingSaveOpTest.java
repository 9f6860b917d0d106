/*
 * The config relation mapping's number on save.
 */
package kd.hdtc.hrbm.opplugin.web.configrelmapping;

import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.column;
import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfigRelMappingSaveOpTest {

    @Test
    void anEmptyNumberTakesTheExtCaseNumberAndAGivenOneStays() {
        // The first mapping has no number and takes its ext case's number case_a; the second keeps
        // its own number "own" even though its ext case is case_b. The column follows the order of
        // dataEntities.
        Map<String, Object> result = run("{'entity':'hrbm_configrelmapping','operation':'save',"
                + "'plugin':'kd.hdtc.hrbm.opplugin.web.configrelmapping.ConfigRelMappingSaveOp','dataEntities':["
                + "{'extcase':{'number':'case_a'}},{'number':'own','extcase':{'number':'case_b'}}]}");
        assertEquals(Arrays.asList("case_a", "own"), column(result, "hrbm_configrelmapping", "number"));
    }
}
