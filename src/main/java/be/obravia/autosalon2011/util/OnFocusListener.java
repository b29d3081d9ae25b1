/*
 * Single-method callback that implementers run when told of a focus change.
 */
package be.obravia.autosalon2011.util;

public interface OnFocusListener {

	public void focused();
}
