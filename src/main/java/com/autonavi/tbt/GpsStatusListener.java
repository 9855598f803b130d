/*
 * Turns GPS status and NMEA callbacks into state on a shared GpsState. onNmeaReceived forwards
 * sentences of suitable length to the owner's handler as message 1 when NMEA mode is on. parseNmea
 * gathers lines into a group and hands a finished group to NmeaGroup and GpsState to get a
 * strength value. onGpsStatusChanged counts satellites used in fix, heard and strong, and tells
 * the owner's fix listener when the used count crosses 4.
 */
package com.autonavi.tbt;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class GpsStatusListener implements GpsStatus.Listener,
		GpsStatus.NmeaListener {
	private GpsState owner;
	private long lastCheckTime;
	private long lastNmeaTime ;
	private boolean inSentence;
	private List sentences;
	private String header;
	private String extra;
	private String footer;

	protected GpsStatusListener(final GpsState owner) {
		this.owner = owner;
		this.lastCheckTime = 0L;
		this.lastNmeaTime = 0L;
		this.inSentence = false;
		this.sentences = new ArrayList();
		this.header = null;
		this.extra = null;
		this.footer = null;
	}

	/**
	 * A group is flushed only when a later line arrives more than 400 ms after the previous one,
	 * not by a timer: lines at t=0 and t=100 followed by one at t=600 flush the first group before
	 * the new line is sorted.
	 */
	public final void parseNmea(final String line) {
		if (System.currentTimeMillis() - this.lastNmeaTime > 400L
				&& this.inSentence && this.sentences.size() > 0) {
			try {
				final NmeaGroup nmeaReader = new NmeaGroup(this.sentences, header, null,
						footer);
				if (nmeaReader.hasSentences()) {
					this.owner.nmeaStrong = GpsState.strongFor(this.owner, nmeaReader,
							this.owner.strongCount);
					if (this.owner.nmeaStrong > 0) {
						GpsState.setNmea(this.owner, String.format(Locale.CHINA,
								"", nmeaReader.getHeader(), nmeaReader.getFooter(),
								this.owner.nmeaStrong));
					}
				} else {
					// A group that yields no sentences reports strength 0 instead of keeping the
					// old value.
					this.owner.nmeaStrong = 0;
				}
			} catch (Exception ex) {
				this.owner.nmeaStrong = 0;
			}
			// Group state is reset whether processing succeeded or threw, so one bad group never
			// blocks the next.
			this.sentences.clear();
			this.footer = null;
			this.extra = null;
			this.header = null;
			this.inSentence = false;
		}
		if (line.startsWith("")) {
			this.inSentence = true;
			this.header = line.trim();
		} else if (line.startsWith("")) {
			this.sentences.add(line.trim());
		} else if (line.startsWith("")) {
			this.footer = line.trim();
		}
		// Stamped after sorting, so the 400 ms gap is always measured between consecutive lines.
		this.lastNmeaTime = System.currentTimeMillis();
	}

	public final void onGpsStatusChanged(final int event) {
		try {
			if (this.owner.locationManager == null) {
				return;
			}
			switch (event) {
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS: {
				// Outside NMEA mode, scans are skipped for 10 s only after lastCheckTime has been
				// set below; until then every satellite event scans.
				if (GpsState.useNmea
						|| System.currentTimeMillis() - this.lastCheckTime >= 10000L) {
					// The GpsStatus object is created once, then refilled in place on later scans.
					if (this.owner.gpsStatus == null) {
						this.owner.gpsStatus = this.owner.locationManager.getGpsStatus(null);
					} else {
						this.owner.locationManager.getGpsStatus(this.owner.gpsStatus);
					}
					final Iterator<GpsSatellite> satellites = this.owner.gpsStatus
							.getSatellites().iterator();
					int usedInFixCount = 0;
					int totalCount = 0;
					int withSignalCount = 0;
					GpsState.setSatellites(this.owner, 0);
					GpsState.setStrong(this.owner, 0);
					this.owner.snrs = new HashMap<>();
					while (satellites.hasNext()) {
						final GpsSatellite gpsSatellite = satellites.next();
						++totalCount;
						if (gpsSatellite.usedInFix()) {
							++usedInFixCount;
						}
						if (gpsSatellite.getSnr() > 0.0) {
							++withSignalCount;
						}
						if (gpsSatellite.getSnr() >= GpsState.strongSnr) {
							++this.owner.strongCount;
						}
					}
					// The listener fires only on the first reading (usedInFix is -1) or when the
					// count crosses 4: going from 3 to 5 calls onFixGained, 5 to 6 calls nothing,
					// 6 to 2 calls onFixLost.
					if (this.owner.usedInFix == -1
							|| (usedInFixCount >= 4 && this.owner.usedInFix < 4)
							|| (usedInFixCount < 4 && this.owner.usedInFix >= 4)) {
						this.owner.usedInFix = usedInFixCount;
						if (usedInFixCount < 4) {
							if (this.owner.fixListener != null) {
								this.owner.fixListener.onFixLost();
							}
						} else if (this.owner.fixListener != null) {
							this.owner.fixListener.onFixGained();
						}
					}
					this.owner.withSignal = withSignalCount;
					GpsState.setSnrs(this.owner, this.owner.snrs);
					// A good fix (4 or more used) or many satellites (16 or more), together with a
					// non-null last known GPS location, starts the 10 s throttle.
					if (!GpsState.useNmea && (usedInFixCount > 3 || totalCount > 15)) {
						final Location lastKnownLocation = this.owner.locationManager
								.getLastKnownLocation("gps");
						if (lastKnownLocation != null) {
							this.lastCheckTime = System.currentTimeMillis();
						}
					}
				}
				break;
			}
			case GpsStatus.GPS_EVENT_STOPPED: {
				// Stopping the engine clears the count of satellites with signal.
				this.owner.withSignal = 0;
				break;
			}
			}
		} catch (Exception ex) {
		}
	}

	public final void onNmeaReceived(final long timestamp, final String nmea) {
		try {
			// Null, empty, shorter than 9 or longer than 150 characters are dropped, and nothing
			// is forwarded unless useNmea is set.
			if (GpsState.useNmea && nmea != null && !nmea.equals("") && nmea.length() >= 9
					&& nmea.length() <= 150) {
				this.owner.handler.sendMessage(this.owner.handler.obtainMessage(1, nmea));
			}
		} catch (Exception ex) {
		}
	}
}
