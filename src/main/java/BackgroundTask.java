/**
 * Starts a thread at construction that runs the menu canvas's fetchScores once.
 */
final class BackgroundTask implements Runnable {

	private SurfCanvas2 menu;
	public BackgroundTask(SurfCanvas2 menu) {
		this.menu= menu;
	     Thread t = new Thread(this);
      t.start();
	}
public final void run() {
	menu.fetchScores();

}
}
