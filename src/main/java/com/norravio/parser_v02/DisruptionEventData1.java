/*
 * Pairs two overlays, one for current and one for future disruptions. Both are public fields with
 * plain getters and setters, so callers may read or replace either one directly.
 */
package com.norravio.parser_v02;

import com.norravio.MapBalloons.myItemisedOverlay;

public class DisruptionEventData1 {
	public myItemisedOverlay disruptions_current;
	public myItemisedOverlay disruptions_future;
	public myItemisedOverlay getDisruptions_current() {
		return disruptions_current;
	}
	public void setDisruptions_current(myItemisedOverlay disruptions_current) {
		this.disruptions_current = disruptions_current;
	}
	public myItemisedOverlay getDisruptions_future() {
		return disruptions_future;
	}
	public void setDisruptions_future(myItemisedOverlay disruptions_future) {
		this.disruptions_future = disruptions_future;
	}
}
