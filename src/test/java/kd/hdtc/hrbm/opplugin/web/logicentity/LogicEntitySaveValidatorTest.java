/*
 * The checks of a logic entity on save, each through the save operation that registers them.
 */
package kd.hdtc.hrbm.opplugin.web.logicentity;

import static kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.hdtc.hrbm.opplugin.web.OperationRunnerSupport;

class LogicEntitySaveValidatorTest {

    /**
     * Format with one %s, the repeated propkey.
     */
    private static final String REPEAT = "元数据中已存在属性标识为“%s”的属性，不允许重复添加。请修改。";

    /**
     * Saves one logic entity of the current ISV kdtest under ext case 3001, which sets no rule of
     * its own; variables and fields given override those.
     *
     * @return the texts of the messages
     */
    private static List<String> save(String variables, String fields, String rows, String store) {
        // The metadata gives template hrpi_tpl a field kdtest_y and makes kdtest_platform an
        // existing platform entity; each "pk: text" is cut after its first ": ", so a ": " inside
        // the text stays.
        return OperationRunnerSupport.messages(run("{'entity':'hrbm_logicentity','operation':'save',"
                + "'plugin':'kd.hdtc.hrbm.opplugin.web.logicentity.LogicEntitySaveOp','isv':'kdtest',"
                + "'variables':{'logicentity_extCaseKey':'3001'" + variables + "},"
                + "'dataEntities':[{'number':'kdtest_a','name':'A','isv':'kdtest','isvtype':'1'" + fields
                + ",'entryentity':[" + rows + "]}],'store':{" + store + "},"
                + "'metadata':{'hrpi_tpl':{'kdtest_y':'TextField'},'kdtest_platform':{'id':'BigIntField'}}}"))
                .stream().map(message -> message.substring(message.indexOf(": ") + 2)).collect(Collectors.toList());
    }

    private static List<String> none() {
        return Collections.emptyList();
    }

    /**
     * Formats the message with args and wraps it as the only expected text.
     */
    private static List<String> only(String message, Object... args) {
        return Collections.singletonList(String.format(message, args));
    }

    @Test
    void aNameIsUniqueUnderItsParentAndBizObjButNotInBaseDataMode() {
        // Stored entity 50 is named A under the same pid 1 and bizobj 2: a new A clashes, entity
        // 50 itself does not, and bdmode with curnodeid 2 skips the name check.
        String fields = ",'pid':{'id':1},'bizobj':{'id':2}";
        String store = "'hrbm_logicentity':[{'id':50,'name':'A','pid':{'id':1},'bizobj':{'id':2},'number':'kdtest_b'}]";
        assertEquals(only("名称“A”已存在，请修改。"), save("", fields, "", store));
        assertEquals(none(), save("", fields + ",'id':50", "", store));
        assertEquals(none(), save(",'pagetype':'bdmode','curnodeid':'2'", fields, "", store));
    }

    @Test
    void anotherIsvsEntityTakesNewPropKeysOnlyWithTheIsvPrefix() {
        // The entity's isv is other while the current ISV is kdtest, so only row level is refused:
        // kdtest_b has the prefix, c has ecusstatus "1", d is extend and e belongs to isv2; the
        // same row passes on an own entity.
        assertEquals(only("二开属性标识必须以“kdtest_”开头，请检查。"), save("", ",'isv':'other'",
                "{'epropkey':'level','eisv':'kdtest','ecusstatus':'0'},{'epropkey':'kdtest_b','eisv':'kdtest','ecusstatus':'0'},"
                        + "{'epropkey':'c','eisv':'kdtest','ecusstatus':'1'},{'epropkey':'d','eisv':'kdtest','ecusstatus':'0','extend':true},"
                        + "{'epropkey':'e','eisv':'isv2','ecusstatus':'0'}", ""));
        assertEquals(none(), save("", "", "{'epropkey':'level','eisv':'kdtest','ecusstatus':'0'}", ""));
    }

    @Test
    void aPropKeyMayNotRepeatInTheRowsTheStoredPropsOrTheTemplate() {
        // Rows k, j, k, k give one message per repeat after the first, two in all.
        assertEquals(Arrays.asList(String.format(REPEAT, "k"), String.format(REPEAT, "k")),
                save("", "", "{'epropkey':'k'},{'epropkey':'j'},{'epropkey':'k'},{'epropkey':'k'}", ""));
        String store = "'hrbm_prop':[{'id':61,'logicentity':50,'propkey':'kdtest_x'}]";
        // Stored prop 61 kdtest_x clashes with a new row of that key, but a row carrying id 61 is
        // that prop itself.
        assertEquals(only(REPEAT, "kdtest_x"), save("", ",'id':50", "{'epropkey':'kdtest_x'}", store));
        assertEquals(none(), save("", ",'id':50", "{'id':61,'epropkey':'kdtest_x'}", store));
        String addNew = ",'pageStatus':'ADDNEW','template':'hrpi_tpl'";
        // In ADDNEW with template hrpi_tpl, its field kdtest_y clashes with a new row, while an
        // extend row is not checked.
        assertEquals(only(REPEAT, "kdtest_y"), save(addNew, "", "{'epropkey':'kdtest_y'}", ""));
        assertEquals(none(), save(addNew, "", "{'epropkey':'kdtest_y','extend':true}", ""));
    }

    @Test
    void theAttachmentPanelKeyOfAnEmployeeIsReservedForItsAttachmentPanel() {
        // On an hrpi_employee entity attachmentpanelap_std is refused as a TextField but passes as
        // AttachmentPanelAp, even with stored prop 61 holding the same key.
        String employee = ",'id':50,'bizobj':{'number':'hrpi_employee'}";
        String store = "'hrbm_prop':[{'id':61,'logicentity':50,'propkey':'attachmentpanelap_std'}]";
        assertEquals(only("“attachmentpanelap_std”为附件面板固定标识，请修改属性类型或属性标识。"),
                save("", employee, "{'epropkey':'attachmentpanelap_std','fieldtype':'TextField'}", ""));
        assertEquals(none(), save("", employee, "{'epropkey':'attachmentpanelap_std','fieldtype':'AttachmentPanelAp'}", store));
    }

    @Test
    void aPropKeyHoldsOnlyLettersDigitsAndUnderscores() {
        // kd-x is refused and named in its message; kd-y is an extend row and is not checked.
        assertEquals(only("%s：属性标识仅支持字母、数字、下划线“_”，请检查。", "kd-x"),
                save("", "", "{'epropkey':'kd-x'},{'epropkey':'kd-y','extend':true}", ""));
    }

    @Test
    void aNumberStartsWithTheIsvPrefixHasAtMostTwentyCharactersAndOnlyPlainOnes() {
        String prefix = "二次开发的实体元数据标识应以“kdtest_”开头，请检查。";
        // kdtest-abcdefghijklmno has 22 characters and a hyphen, so it fails the prefix, the
        // 20-character limit and the character rule, in that order.
        assertEquals(Arrays.asList(prefix, "编码最多输入20个字符", "编码仅支持字母、数字、下划线“_”，请检查。"),
                save("", ",'number':'kdtest-abcdefghijklmno'", "", ""));
        // The bare prefix with nothing after it is still refused for the prefix rule.
        assertEquals(only(prefix), save("", ",'number':'kdtest_'", "", ""));
    }

    @Test
    void aNumberIsNotUsedByAnotherLogicEntityNorByPlatformMetadata() {
        String store = "'hrbm_logicentity':[{'id':50,'number':'kdtest_a'}]";
        // Stored entity 50 already has the default number kdtest_a, so a new record clashes and
        // record 50 itself does not.
        assertEquals(only("已存在编码为“kdtest_a“的元数据，请检查。"), save("", "", "", store));
        assertEquals(none(), save("", ",'id':50", "", store));
        // kdtest_platform exists in the platform metadata: the usual message points to adding
        // entity metadata, bdmode gives the base data message, and ext case 2003 skips the check.
        assertEquals(only("开发平台已存在编码为“kdtest_platform“的元数据，如需引入业务模型，请在“实体列表”页面点击【添加实体元数据】即可引入该实体。"),
                save("", ",'number':'kdtest_platform'", "", ""));
        assertEquals(only("开发平台已存在编码为“kdtest_platform”的基础资料，请检查。"),
                save(",'pagetype':'bdmode','curnodeid':'2'", ",'number':'kdtest_platform'", "", ""));
        assertEquals(none(), save(",'logicentity_extCaseKey':'2003'", ",'number':'kdtest_platform'", "", ""));
    }

    @Test
    void numberRulesDoNotApplyToImportedOwnOrEffectiveEntities() {
        // Ext case 2004, isvtype "0" and cusstatus "1" each skip the number rules, even for
        // hr-edu, which has a hyphen and no prefix.
        assertEquals(none(), save(",'logicentity_extCaseKey':'2004'", ",'number':'hr-edu'", "", ""));
        assertEquals(none(), save("", ",'number':'hr-edu','isvtype':'0'", "", ""));
        assertEquals(none(), save("", ",'number':'hr-edu','cusstatus':'1'", "", ""));
    }

    @Test
    void anExtCaseRefusesAnEntityWithoutTheValueItsRuleNeeds() {
        // Ext case 2002, base data extension, needs a parent node and 2001, person attach
        // extension, needs a template; neither is given here.
        assertEquals(only("基础资料扩展需选择所属节点，请检查。"), save(",'logicentity_extCaseKey':'2002'", "", "", ""));
        assertEquals(only("人员附表扩展需选择模板，请检查。"), save(",'logicentity_extCaseKey':'2001'", "", "", ""));
    }
}
