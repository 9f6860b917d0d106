/*
 * Supplies mgfileviews as the operation variable holding the view list.
 */
package kd.hdtc.hrbm.opplugin.web.personfile.op;

public final class ManageFileViewSaveEffectOp extends AbstractViewSaveEffectOp {

    @Override
    protected String variableKey() {
        return "mgfileviews";
    }

}
