/*
 * Stand-in for the maker's validator base, which the product's validators extend.
 */
package kd.hdtc.hrdbs.opplugin.validator;

import kd.bos.entity.validate.AbstractValidator;

public abstract class HDTCDataBaseValidator extends AbstractValidator {
}
