/*
 * Checked, message-less exception for failed package component lifecycle steps.
 */
package io.toro.martini.ipackage.exception;

public class PackageComponentException extends Exception {
}
