/*
 * Keeps a shared CellState current from telephony callbacks: each override writes its reading into
 * the owner's fields, then calls the superclass handler. Service changes set inService and parse
 * MCC and MNC from the owner's operator string. Any exception is swallowed, so fields written
 * before it keep their new values.
 */
package com.autonavi.tbt;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class CellStateListener extends PhoneStateListener {
	private CellState owner;
	
	CellStateListener(final CellState owner) {
		super();
		this.owner = owner;
	}

	public final void onCellLocationChanged(final CellLocation cellLocation) {
		try {
			this.owner.cellLocationTime = System.currentTimeMillis();
			this.owner.cellLocation = cellLocation;
			super.onCellLocationChanged(cellLocation);
		} catch (Exception ex) {
		}
	}

	public final void onServiceStateChanged(final ServiceState serviceState) {
		try {
			// inService is set before parsing, so a parse failure still leaves the flag true with
			// the old MCC and MNC.
			if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
				this.owner.inService = true;
				final String[] mccmnc = CellState.splitOperator(this.owner.operator);
				this.owner.mcc = Integer.parseInt(mccmnc[0]);
				this.owner.mnc = Integer.parseInt(mccmnc[1]);
			} else {
				this.owner.inService = false;
			}
			super.onServiceStateChanged(serviceState);
		} catch (Exception ex) {
		}
	}

	public final void onSignalStrengthsChanged(
			final SignalStrength signalStrength) {
		try {
			if (this.owner.cdma) {
				this.owner.signalDbm = signalStrength.getCdmaDbm();
			} else {
				// GSM reports ASU 0 to 31, or 99 for unknown; ASU maps to dBm as -113 + 2 × ASU,
				// so 10 gives -93, while 99 is stored as -1.
				this.owner.signalDbm = signalStrength.getGsmSignalStrength();
				if (this.owner.signalDbm == 99) {
					this.owner.signalDbm = -1;
				} else {
					this.owner.signalDbm = -113 + 2 * this.owner.signalDbm;
				}
			}
			super.onSignalStrengthsChanged(signalStrength);
		} catch (Exception ex) {
		}
	}
}
