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
	private bk owner;
	private long lastCheckTime;
	private long lastNmeaTime ;
	private boolean inSentence;
	private List sentences;
	private String header;
	private String extra;
	private String footer;

	protected GpsStatusListener(final bk owner) {
		this.owner = owner;
		this.lastCheckTime = 0L;
		this.lastNmeaTime = 0L;
		this.inSentence = false;
		this.sentences = new ArrayList();
		this.header = null;
		this.extra = null;
		this.footer = null;
	}

	public final void parseNmea(final String line) {
		if (System.currentTimeMillis() - this.lastNmeaTime > 400L
				&& this.inSentence && this.sentences.size() > 0) {
			try {
				final bi nmeaReader = new bi(this.sentences, header, null,
						footer);
				if (nmeaReader.a()) {
					this.owner.O = bk.access$5000(this.owner, nmeaReader,
							this.owner.L);
					if (this.owner.O > 0) {
						bk.access$7800(this.owner, String.format(Locale.CHINA,
								"", nmeaReader.c(), nmeaReader.b(),
								this.owner.O));
					}
				} else {
					this.owner.O = 0;
				}
			} catch (Exception ex) {
				this.owner.O = 0;
			}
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
		this.lastNmeaTime = System.currentTimeMillis();
	}

	public final void onGpsStatusChanged(final int event) {
		try {
			if (this.owner.s == null) {
				return;
			}
			switch (event) {
			case 4: {
				if (bk.a
						|| System.currentTimeMillis() - this.lastCheckTime >= 10000L) {
					if (this.owner.J == null) {
						this.owner.J = this.owner.s.getGpsStatus(null);
					} else {
						this.owner.s.getGpsStatus(this.owner.J);
					}
					final Iterator<GpsSatellite> satellites = this.owner.J
							.getSatellites().iterator();
					int usedInFixCount = 0;
					int totalCount = 0;
					int withSignalCount = 0;
					bk.access$4500(this.owner, 0);
					bk.access$7500(this.owner, 0);
					this.owner.M = new HashMap<>();
					while (satellites.hasNext()) {
						final GpsSatellite gpsSatellite = satellites.next();
						++totalCount;
						if (gpsSatellite.usedInFix()) {
							++usedInFixCount;
						}
						if (gpsSatellite.getSnr() > 0.0) {
							++withSignalCount;
						}
						if (gpsSatellite.getSnr() >= bk.X) {
							++this.owner.L;
						}
					}
					if (this.owner.m == -1
							|| (usedInFixCount >= 4 && this.owner.m < 4)
							|| (usedInFixCount < 4 && this.owner.m >= 4)) {
						this.owner.m = usedInFixCount;
						if (usedInFixCount < 4) {
							if (this.owner.t != null) {
								this.owner.t.v();
							}
						} else if (this.owner.t != null) {
							this.owner.t.u();
						}
					}
					this.owner.N = withSignalCount;
					bk.access$7600(this.owner, this.owner.M);
					if (!bk.a && (usedInFixCount > 3 || totalCount > 15)) {
						final Location lastKnownLocation = this.owner.s
								.getLastKnownLocation("gps");
						if (lastKnownLocation != null) {
							this.lastCheckTime = System.currentTimeMillis();
						}
					}
				}
				break;
			}
			case 2: {
				this.owner.N = 0;
				break;
			}
			}
		} catch (Exception ex) {
		}
	}

	public final void onNmeaReceived(final long timestamp, final String nmea) {
		try {
			if (bk.a && nmea != null && !nmea.equals("") && nmea.length() >= 9
					&& nmea.length() <= 150) {
				this.owner.F.sendMessage(this.owner.F.obtainMessage(1, nmea));
			}
		} catch (Exception ex) {
		}
	}
}
