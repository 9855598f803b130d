package com.autonavi.tbt;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class CellStateListener extends PhoneStateListener {
	private bw owner;
	
	private CellStateListener(final bw owner) {
		super();
		this.owner = owner;
	}

	public final void onCellLocationChanged(final CellLocation cellLocation) {
		try {
			this.owner.t = System.currentTimeMillis();
			this.owner.x = cellLocation;
			super.onCellLocationChanged(cellLocation);
		} catch (Exception ex) {
		}
	}

	public final void onServiceStateChanged(final ServiceState serviceState) {
		try {
			if (serviceState.getState() == 0) {
				this.owner.k = true;
				final String[] mccmnc = bw.access$7500(this.owner.b);
				this.owner.o = Integer.parseInt(mccmnc[0]);
				this.owner.p = Integer.parseInt(mccmnc[1]);
			} else {
				this.owner.k = false;
			}
			super.onServiceStateChanged(serviceState);
		} catch (Exception ex) {
		}
	}

	public final void onSignalStrengthsChanged(
			final SignalStrength signalStrength) {
		try {
			if (this.owner.i) {
				this.owner.j = signalStrength.getCdmaDbm();
			} else {
				this.owner.j = signalStrength.getGsmSignalStrength();
				if (this.owner.j == 99) {
					this.owner.j = -1;
				} else {
					this.owner.j = -113 + 2 * this.owner.j;
				}
			}
			super.onSignalStrengthsChanged(signalStrength);
		} catch (Exception ex) {
		}
	}

	CellStateListener(bw owner, byte unused) {
		this(owner);
	}
}
