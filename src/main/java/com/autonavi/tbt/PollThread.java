package com.autonavi.tbt;

public final class PollThread extends Thread {
	private bk owner;

	protected PollThread(final bk owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			while (this.owner.k) {
				bk.access$7300(this.owner, this.owner.D, 1,
						System.currentTimeMillis());
				try {
					sleep(this.owner.p);
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {
		}
	}
}
