/*
 * The operations that register a saved record as an ext case and put it in effect at once.
 */
package kd.hdtc.hrbm.opplugin.web;

import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.effectiveCaseRule;
import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.messages;
import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.run;
import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.stored;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.common.collect.ImmutableMap;

import org.junit.jupiter.api.Test;

class ExtCaseSaveEffectOpTest {

    /**
     * Builds one save run on hrbm_extconfig with the plugin named relative to the opplugin.web
     * package; variables, dataEntities and store are pasted inside the braces and brackets written
     * here, so each must be a bare comma-separated fragment, and an empty string gives an empty
     * object or list.
     */
    private static Map<String, Object> save(String plugin, String variables, String dataEntities, String store) {
        return run("{'entity':'hrbm_extconfig','operation':'save','plugin':'kd.hdtc.hrbm.opplugin.web." + plugin + "',"
                + "'variables':{" + variables + "},'dataEntities':[" + dataEntities + "],'store':{" + store + "}}");
    }

    /**
     * The bizobj's mulline true becomes ismul true with isSingleLineTable false, and exactly one
     * management record is written and put in effect, as effectiveCaseRule demands.
     */
    @Test
    void collectRegistersTheObjWithItsLineRule() {
        Map<String, Object> result = save("ext.CollectSaveOp", "'logicentity_extCaseKey':'3001'",
                "{'obj':{'@entity':'hrbm_bizobj','id':5,'number':'hrpi_edu','mulline':true}}", "");
        assertEquals(ImmutableMap.of("obj", "hrpi_edu", "ismul", true, "isSingleLineTable", false), effectiveCaseRule(result));
        // The string variable '3001' and the bizobj id 5 come back as the longs 3001L and 5L, and
        // entitynumber names the bizobj entity, not its number hrpi_edu.
        Map<String, Object> extCaseManage = stored(result, "hrbm_extcasemanage").get(0);
        assertEquals(Arrays.asList(3001L, "hrbm_bizobj", 5L), Arrays.asList(extCaseManage.get("extcase"),
                extCaseManage.get("entitynumber"), extCaseManage.get("bizid")));
    }

    @Test
    void personInfoRefusesARecordWithoutObjAndOrdersTheShowColumns() {
        // Record 1 has no obj and is refused under its pk 1, so only record 2 gets a management
        // record; its showcols are listed b (index 2) before a (index 1) yet come out "a,b",
        // ordered by index, and the absent showtype appears as an empty string.
        Map<String, Object> result = save("ext.PersonInfoSaveOp", "'logicentity_extCaseKey':'3001'",
                "{'id':1},{'id':2,'ismul':'1','obj':{'@entity':'hrbm_bizobj','id':5,'number':'hrpi_edu'},'showcols':["
                        + "{'fbasedataid':{'propkey':'b','index':2}},{'fbasedataid':{'propkey':'a','index':1}}]}", "");
        assertEquals(Collections.singletonList("1: 请选择业务对象。"), messages(result));
        assertEquals(ImmutableMap.of("obj", "hrpi_edu", "showtype", "", "ismul", "1", "showcols", "a,b"),
                effectiveCaseRule(result));
    }

    @Test
    void importAndExportAddsTheSelectedFieldsAndDeletesTheOthers() {
        // With allPropSet a, b and c, each template adds the fields it selected and deletes the
        // rest in allPropSet order: t1 selects a and deletes b and c, t2 selects c and deletes a
        // and b.
        Map<String, Object> result = save("ext.ImportAndExportSaveEffectOp", "'allPropSet':['a','b','c']",
                "{'entitynumber':'hrpi_edu','logicentity':{'@entity':'hrbm_logicentity','id':7},"
                        + "'entryentity':[{'templatenumber':'t1','selectfields':[{'fbasedataid':{'propkey':'a'}}]}],"
                        + "'subentryentity':[{'subtemplatenumber':'t2','subselectfields':[{'fbasedataid':{'propkey':'c'}}]}]}",
                "");
        Map<String, Object> caseRule = effectiveCaseRule(result);
        // The logicentity id reads back as the Integer 7, not 7L, because the case rule is parsed
        // from its JSON text.
        assertEquals(Arrays.asList("hrpi_edu", 7), Arrays.asList(caseRule.get("entitynumber"), caseRule.get("logicentity")));
        @SuppressWarnings("unchecked")
        Map<String, List<Map<String, Object>>> tpls = (Map<String, List<Map<String, Object>>>) caseRule.get("tplSimpleInfos");
        // entryentity rows land under entityTpls and subentryentity rows under entryTpls, each row
        // becoming one template entry.
        Map<String, Object> entityTpl = tpls.get("entityTpls").get(0);
        Map<String, Object> entryTpl = tpls.get("entryTpls").get(0);
        assertEquals(Arrays.asList("t1", Collections.singletonList("a"), Arrays.asList("b", "c")),
                Arrays.asList(entityTpl.get("number"), entityTpl.get("addFieldNumbers"), entityTpl.get("deleteFieldNumbers")));
        assertEquals(Arrays.asList("t2", Collections.singletonList("c"), Arrays.asList("a", "b")),
                Arrays.asList(entryTpl.get("number"), entryTpl.get("addFieldNumbers"), entryTpl.get("deleteFieldNumbers")));
    }

    @Test
    void manageFileViewUpdatesTheBizModelsRecordWithTheViewList() {
        // The store already holds a management record for bizmodel 8 under 3002 with status "0";
        // after the save there is still exactly one, now in effect, so that record is updated
        // rather than a second one added.
        Map<String, Object> result = save("personfile.op.ManageFileViewSaveEffectOp",
                "'logicentity_extCaseKey':'3002','mgfileviews':['v1','v2']",
                "{'bizmodel':{'@entity':'hrbm_bizmodel','id':8}}",
                "'hrbm_extcasemanage':[{'extcase':3002,'entitynumber':'hrbm_bizmodel','bizid':8,'status':'0'}]");
        assertEquals(ImmutableMap.of("mgfileviews", Arrays.asList("v1", "v2"), "bizmodel", 8), effectiveCaseRule(result));
    }

    @Test
    void saveEffectNewKeepsTheBizModelAlone() {
        // Without mgfileviews the rule carries only the bizmodel id.
        Map<String, Object> result = save("personfile.op.SaveEffectNewOp", "'logicentity_extCaseKey':'3002'",
                "{'bizmodel':{'@entity':'hrbm_bizmodel','id':8}}", "");
        assertEquals(ImmutableMap.of("bizmodel", 8), effectiveCaseRule(result));
    }

    @Test
    void saveEffectNewWithoutExtCaseFailsBeforeWritingTheCase() {
        // With no ext case key the save is refused with one message whose pk prints as null, and
        // no management record is stored.
        Map<String, Object> result = save("personfile.op.SaveEffectNewOp", "",
                "{'bizmodel':{'@entity':'hrbm_bizmodel','id':8}}", "");
        assertEquals(Collections.singletonList("null: 无法匹配到扩展场景，请联系管理员。"), messages(result));
        assertTrue(stored(result, "hrbm_extcasemanage").isEmpty());
    }
}
