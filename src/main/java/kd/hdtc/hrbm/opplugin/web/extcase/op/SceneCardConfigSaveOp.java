/*
 * Registers SceneCardConfigSaveValidator on the save operation, so every save runs that
 * validator's card, operation and action level checks.
 */
package kd.hdtc.hrbm.opplugin.web.extcase.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrbm.opplugin.web.extcase.validate.SceneCardConfigSaveValidator;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;

public final class SceneCardConfigSaveOp extends HDTCDataBaseOp {
    @Override
    public void onAddValidators(AddValidatorsEventArgs addValidatorsEventArgs) {
        addValidatorsEventArgs.addValidator(new SceneCardConfigSaveValidator());
    }
}
