/*
 * Keeps the relations between properties in the host's store.
 */
package kd.hdtc.hrbm.business.domain.model.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrbm.business.domain.model.IPropRelPropDomainService;

public class PropRelPropDomainServiceImpl implements IPropRelPropDomainService {

    @Override
    public List<DynamicObject> getProRelByEntityIdAndRelType(long logicEntityId, String relType) {
        QFilter filter = new QFilter("logicentity", "=", logicEntityId).and(new QFilter("reltype", "=", relType));
        // Both the logic entity and the relation type must match; the list wraps the loaded array,
        // so it has a fixed size.
        return Arrays.asList(BusinessDataServiceHelper.load("hrbm_proprelprop", "id,logicentity,prop,propkey,relprop,reltype",
                new QFilter[] {filter}));
    }

    @Override
    public void saveCopyProRel(DynamicObjectCollection propRows, List<DynamicObject> oldRels) {
        // Rows are indexed by property key; for a duplicate key the first row wins.
        Map<String, DynamicObject> rowByKey = propRows.stream()
                .collect(Collectors.toMap(row -> row.getString("epropkey"), Function.identity(), (first, next) -> first));
        List<DynamicObject> rels = new ArrayList<>(oldRels.size());
        for (DynamicObject rel : oldRels) {
            // A relation is matched to a row by property key, not by its old property id, because
            // a new row's property gets a new id.
            DynamicObject row = rowByKey.get(rel.getString("propkey"));
            if (row != null) {
                // Points the relation at the row's current property id, which savePropAndPropRel
                // writes back, so that call must run first.
                rel.set("prop", row.getLong("id"));
                rels.add(rel);
            }
        }
        // Relations with no matching row are dropped and the rest are saved as the old objects;
        // old relations on keys a, b and c with rows a and c save two.
        SaveServiceHelper.save(rels.toArray(new DynamicObject[0]));
    }
}
