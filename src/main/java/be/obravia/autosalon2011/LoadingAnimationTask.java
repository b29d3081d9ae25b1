/*
 * Timer task that cycles the main frame's loading image through four numbered PNG frames, one per
 * run.
 */
package be.obravia.autosalon2011;

import java.util.TimerTask;

class LoadingAnimationTask extends TimerTask {

	final MainFrame mainFrame;

	private int frame;
	
	LoadingAnimationTask(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
		frame = 0;
	}

	public void run() {
		mainFrame.loadingAnimation.setSource("loading-" + (frame++ % 4) + ".png");
	}
	
}
