/*
 * Runs on the refresh loop's handler thread, reloading the owning view's usage figures and then
 * requesting a redraw.
 */
package cn.brirovia.systemoptimize.view;

class RefreshTask implements Runnable {
	final SystemOptimizeView.RefreshLoop owner;
	
	RefreshTask(SystemOptimizeView.RefreshLoop loop) {
		this.owner = loop;
	}
	
	@Override
	public void run() {
		owner.view.updateUsage();
		owner.view.invalidate();
	}
}
