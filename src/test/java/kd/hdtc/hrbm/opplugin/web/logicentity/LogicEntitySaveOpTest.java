/*
 * Saving a logic entity and putting it in effect.
 */
package kd.hdtc.hrbm.opplugin.web.logicentity;

import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.column;
import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.messages;
import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.run;
import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.stored;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.common.collect.ImmutableMap;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.serialization.SerializationUtils;

class LogicEntitySaveOpTest {

    /**
     * Logic entity 50 with its stored props 61 and 62 and their copied relations.
     */
    private static final String STORE = "'hrbm_logicentity':[{'id':50,'number':'kdtest_edu','name':'教育'}],"
            + "'hrbm_prop':[{'id':61,'logicentity':50,'propkey':'kdtest_old'},{'id':62,'logicentity':50,'propkey':'kdtest_keep'}],"
            + "'hrbm_proprelprop':[{'id':71,'logicentity':50,'prop':60,'propkey':'kdtest_keep','relprop':'r1','reltype':'B1'},"
            + "{'id':72,'logicentity':50,'prop':61,'propkey':'kdtest_old','relprop':'r2','reltype':'B1'}],"
            + "'hrbm_tempmapping':[{'id':4001,'plattemplateid':'hrpi_tpl'}]";

    /**
     * Saves entity 50 of ISV kdtest with number kdtest_Edu, a row for stored prop 62 (kdtest_keep,
     * with its id) and a new row kdtest_new that has no id yet.
     */
    private static Map<String, Object> saveEdu(String variables, String store) {
        return run("{'entity':'hrbm_logicentity','operation':'save',"
                + "'plugin':'kd.hdtc.hrbm.opplugin.web.logicentity.LogicEntitySaveOp','isv':'kdtest',"
                + "'variables':{" + variables + "},'dataEntities':[{'id':50,'number':'kdtest_Edu','name':'教育','isv':'kdtest',"
                + "'isvtype':'1','entryentity':[{'id':62,'epropkey':'kdtest_keep','eindex':1},"
                + "{'epropkey':'kdtest_new','fieldtype':'TextField','eisv':'kdtest','ecusstatus':'0','eindex':2}]}],"
                + "'store':{" + store + "}}");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> caseRule(Map<String, Object> result) {
        // Reads the first management record's rule without checking its status, unlike
        // effectiveCaseRule, because the first test expects that record to stay at status "0".
        return SerializationUtils.fromJsonString((String) column(result, "hrbm_extcasemanage", "caserule").get(0), Map.class);
    }

    @Test
    void saveWritesThePropsTheirRelationsAndThePersonAttachCase() {
        // Template 4001 is the id of the hrbm_tempmapping row whose plattemplateid hrpi_tpl later
        // shows up in the case rule.
        Map<String, Object> result = saveEdu("'logicentity_extCaseKey':'2001','template':'4001','timeconstraintmode':'1'", STORE);
        assertEquals(Collections.emptyList(), messages(result));
        // The number is stored lower-cased: kdtest_Edu becomes kdtest_edu.
        assertEquals(Collections.singletonList("kdtest_edu"), column(result, "hrbm_logicentity", "number"));
        List<Map<String, Object>> props = stored(result, "hrbm_prop");
        // Stored prop 61 (kdtest_old) has no row and is dropped, prop 62 keeps its id, and the new
        // prop's number is the entity number, "_" and its propkey, here kdtest_edu_kdtest_new.
        assertEquals(Arrays.asList("kdtest_keep", "kdtest_new"), column(result, "hrbm_prop", "propkey"));
        assertEquals(62L, props.get(0).get("id"));
        assertEquals("kdtest_edu_kdtest_new", props.get(1).get("number"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> rows = (List<Map<String, Object>>) stored(result, "hrbm_logicentity").get(0).get("entryentity");
        // The new row takes the id of the prop created for it, linking row and prop.
        assertEquals(props.get(1).get("id"), rows.get(1).get("id"));
        // Relation 72 of the dropped prop 61 is removed, and relation 71, stored with prop 60 but
        // propkey kdtest_keep, now points at prop 62, so relations follow the propkey.
        assertEquals(Collections.singletonList(62L), column(result, "hrbm_proprelprop", "prop"));
        // The save registers ext case 2001 for entity 50 but leaves it at status "0", not in
        // effect.
        assertEquals(Arrays.asList(2001L, 50L, "0"), Arrays.asList(column(result, "hrbm_extcasemanage", "extcase").get(0),
                column(result, "hrbm_extcasemanage", "bizid").get(0), column(result, "hrbm_extcasemanage", "status").get(0)));
        // timeconstraintmode "1" and the template's platform id hrpi_tpl go into the rule's
        // timeLineConfig.
        assertEquals(ImmutableMap.of("timeLineConfig", ImmutableMap.of("timeConstraintMode", "1", "templateId", "hrpi_tpl")),
                caseRule(result));
    }

    @Test
    void aPersonAttachEntityKeepsItsStoredCaseRule() {
        // A management record for 2001 and entity 50 already holding {"kept":1} is not rewritten
        // with a timeLineConfig.
        Map<String, Object> result = saveEdu("'logicentity_extCaseKey':'2001','template':'4001'", STORE
                + ",'hrbm_extcasemanage':[{'extcase':2001,'entitynumber':'hrbm_logicentity','bizid':50,'caserule':'{\"kept\":1}'}]");
        assertEquals(ImmutableMap.of("kept", 1), caseRule(result));
    }

    @Test
    void saveWithoutExtCaseIsRefusedAndWritesNothing() {
        // No ext case key and an empty store: one message with pk null and no logic entity stored.
        Map<String, Object> result = saveEdu("", "");
        assertEquals(Collections.singletonList("null: 无法匹配到扩展场景，请联系管理员"), messages(result));
        assertTrue(stored(result, "hrbm_logicentity").isEmpty());
    }

    @Test
    void theExampleBuildsANewBaseDataEntityFromItsTemplateAndPutsItInEffect() throws IOException {
        // Reads the example input from a path relative to the working directory, so the test must
        // run from the project root.
        Map<String, Object> result = run(new String(Files.readAllBytes(Paths.get("example/logicentity-saveandeffect.json")),
                StandardCharsets.UTF_8));
        assertEquals(Collections.emptyList(), messages(result));
        Map<String, Object> logicEntity = stored(result, "hrbm_logicentity").get(0);
        // The example ends in effect: the entity and every row have cusstatus "1", the rows come
        // out as id, kdtest_level, number, name, a bizobj kdtest_skill is created, and the rule
        // holds cloudNodeId "501".
        assertEquals(Arrays.asList("kdtest_skill", "1"), Arrays.asList(logicEntity.get("number"), logicEntity.get("cusstatus")));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> rows = (List<Map<String, Object>>) logicEntity.get("entryentity");
        assertEquals(Arrays.asList("id", "kdtest_level", "number", "name"),
                Arrays.asList(rows.stream().map(row -> row.get("epropkey")).toArray()));
        assertTrue(rows.stream().allMatch(row -> "1".equals(row.get("ecusstatus"))));
        assertEquals(Collections.singletonList("kdtest_skill"), column(result, "hrbm_bizobj", "number"));
        assertEquals(ImmutableMap.of("cloudNodeId", "501"), caseRule(result));
        assertEquals(Collections.singletonList("1"), column(result, "hrbm_extcasemanage", "status"));
    }
}
