/*
 * Checked subtype for failed component validation; catching PackageComponentException also catches
 * it.
 */
package io.toro.martini.ipackage.exception;

public class PackageComponentValidationException extends PackageComponentException {
}
