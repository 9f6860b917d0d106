/*
 * The scene card configuration's card, operation and level rules on save.
 */
package kd.hdtc.hrbm.opplugin.web.extcase;

import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.column;
import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.messages;
import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SceneCardConfigSaveOpTest {

    /**
     * Saves the given scene card records, pasted raw into the dataEntities list, through
     * SceneCardConfigSaveOp with an empty store.
     */
    private static Map<String, Object> save(String dataEntities) {
        return run("{'entity':'hrbm_scenecardconfig','operation':'save',"
                + "'plugin':'kd.hdtc.hrbm.opplugin.web.extcase.op.SceneCardConfigSaveOp','dataEntities':[" + dataEntities + "]}");
    }

    @Test
    void eachRuleRefusesItsRecordAndAGoodRecordIsSaved() {
        // Records 1 to 8 each break one rule and record 9 keeps them all: jump type 1010 needs
        // containcase, card type 1010 needs operation rows, function type 1010 needs
        // functionextcase, 1020 needs a pageid, 1040 needs relmodelcard, paramrule must parse as
        // JSON ('{a:' does not), hrbm_app allows only levels app or bizobj ('cloud' fails), and
        // hrbm_bizobj allows only bizobj (an empty level fails).
        Map<String, Object> result = save("{'id':1,'cardjumptype':'1010','containcase':[]},"
                + "{'id':2,'cardtype':'1010','opentryentity':[]},"
                + "{'id':3,'cardtype':'1010','opentryentity':[{'functiontype':'1010'}]},"
                + "{'id':4,'cardtype':'1010','opentryentity':[{'functiontype':'1020','pageid':''}]},"
                + "{'id':5,'cardtype':'1010','opentryentity':[{'functiontype':'1040','relmodelcard':[]}]},"
                + "{'id':6,'cardtype':'1010','opentryentity':[{'functiontype':'1030','pageid':'p','functionname':'Edit',"
                + "'paramrule':'{a:'}]},"
                + "{'id':7,'bdentryentity':[{'bizmodeltype':'hrbm_app','cardactlevel':'cloud'}]},"
                + "{'id':8,'bdentryentity':[{'bizmodeltype':'hrbm_bizobj','cardactlevel':''}]},"
                + "{'id':9,'cardjumptype':'1010','containcase':[{'id':1}],'cardtype':'1010','opentryentity':["
                + "{'functiontype':'1010','functionextcase':{'id':3},'paramrule':'{\"a\":1}'},"
                + "{'functiontype':'1040','relmodelcard':[{'id':4}]}],"
                + "'bdentryentity':[{'bizmodeltype':'hrbm_app','cardactlevel':'app'},"
                + "{'bizmodeltype':'hrbm_bizobj','cardactlevel':'bizobj'}]}");
        // Each refused record yields exactly one message under its own pk, in record order, and
        // record 6's message names its functionname Edit.
        assertEquals(Arrays.asList(
                "1: “卡片跳转类型”是跳转至扩展场景时，“关联扩展场景”必填",
                "2: 卡片类型为多场景时，关联操作配置不能为空。",
                "3: “关联功能类型”是场景类时，“关联扩展场景”必填。",
                "4: “关联功能类型”是视图类或者页面类时，“关联页面”必填。",
                "5: “关联功能类型”是模型类时，“关联模型卡片”必填。",
                "6: 关联操作Edit配置的参数格式不正确，仅允许输入JSON格式。",
                "7: 当“业务模型类型”是应用时，卡片作用层级仅允许选择应用、业务对象。",
                "8: 当“业务模型类型”是业务对象时，卡片作用层级仅允许选择业务对象。"), messages(result));
        // Only record 9 is stored, and its id comes back as the long 9L.
        assertEquals(Collections.singletonList(9L), column(result, "hrbm_scenecardconfig", "id"));
    }
}
