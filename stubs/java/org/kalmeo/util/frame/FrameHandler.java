package org.kalmeo.util.frame;

import java.util.Vector;

/**
 * Plain stand-in for the Kuix toolkit's FrameHandler (not its code): a stack of
 * frames; a message goes to the top frame first, then down while they answer true.
 */
public class FrameHandler {

	private final Vector frames = new Vector();

	public void pushFrame(Frame frame) {
		frames.addElement(frame);
		frame.onAdded();
	}

	public Frame getTopFrame() {
		return frames.isEmpty() ? null : (Frame) frames.lastElement();
	}

	public void processMessage(Object identifier, Object[] arguments) {
		for (int i = frames.size() - 1; i >= 0; i--) {
			if (!((Frame) frames.elementAt(i)).onMessage(identifier, arguments)) {
				return;
			}
		}
	}
}
