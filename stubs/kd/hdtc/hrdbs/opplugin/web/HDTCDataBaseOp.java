/*
 * Stand-in for the maker's operation plug-in base, which the product's plug-ins extend.
 */
package kd.hdtc.hrdbs.opplugin.web;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;

public abstract class HDTCDataBaseOp extends AbstractOperationServicePlugIn {
}
