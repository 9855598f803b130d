/*
 * Repeatedly sends the owner's poll command with the current time, sleeping pollInterval ms
 * between sends, until the owner's polling flag turns false.
 */
package com.autonavi.tbt;

public final class PollThread extends Thread {
	private GpsState owner;

	protected PollThread(final GpsState owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			while (this.owner.polling) {
				GpsState.send(this.owner, this.owner.pollCommand, 1,
						System.currentTimeMillis());
				try {
					sleep(this.owner.pollInterval);
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {
		}
	}
}
