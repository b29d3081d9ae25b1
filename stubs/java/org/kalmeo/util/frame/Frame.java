package org.kalmeo.util.frame;

/**
 * Plain stand-in for the Kuix toolkit's Frame (not its code): a message handler
 * on the frame stack.
 */
public interface Frame {

	public boolean onMessage(Object identifier, Object[] arguments);

	public void onAdded();

	public void onRemoved();
}
