/*
 * Holds the map overlays shared between screens: one myItemisedOverlay reference per kind of
 * marker, a RouteOverlay, and a raw Collection. Fields are public and start null until set, so
 * callers may read or assign them directly or through the accessors, which exist for only some
 * fields. Setters only assign references, so whoever sets an overlay and whoever reads it share
 * the same object.
 */
package com.norravio.londontraffic;

import com.norravio.MapBalloons.myItemisedOverlay;
import com.norravio.MyRoute.RouteOverlay;

import java.util.Collection;

public class DataArrays {
	/**
	 * Raw Collection with no element type and no accessor; nothing in this class reads or writes
	 * it, so its contents depend entirely on callers.
	 */
	public Collection					routeMapOverlay;
	public myItemisedOverlay 			disruptions_current;
	public myItemisedOverlay 			disruptions_future;
	/**
	 * No accessors exist for the planned_road_events, planned_road_works, server, serious,
	 * moderate, RoadsideMessage, RoadsideMessage_v02 and Camera_v02_Favorite fields, so they are
	 * reached only as public fields.
	 */
	public myItemisedOverlay			itemizedOverlay_planned_road_events;
	public myItemisedOverlay			itemizedOverlay_planned_road_works;
	public myItemisedOverlay			itemizedOverlay_event;
	public myItemisedOverlay			itemizedOverlay_incident;
	public myItemisedOverlay			itemizedOverlay_works;
	public myItemisedOverlay			itemizedOverlay_server;
	public myItemisedOverlay			itemizedOverlay_serious;
	public myItemisedOverlay			itemizedOverlay_moderate;
	public myItemisedOverlay 			itemizedCurrent_Location;
	public myItemisedOverlay			itemizedOverlay_RoadsideMessage;
	public myItemisedOverlay			itemizedOverlay_RoadsideMessage_v02;
	/**
	 * itemizedOverlay_Camera has only a setter and itemizedOverlay_Camera_v02 only a getter, so
	 * the other direction for each goes through the public field.
	 */
	public myItemisedOverlay 			itemizedOverlay_Camera;
	public myItemisedOverlay 			itemizedOverlay_Camera_v02;
	public myItemisedOverlay 			itemizedOverlay_Camera_v02_Favorite;

	/**
	 * Overlays for breakdown, hazard, accident, signal-failure and other-cause markers, each with
	 * a getter and setter below.
	 */
	public myItemisedOverlay			itemizedOverlay_Breakdown;
	public myItemisedOverlay			itemizedOverlay_Hazard;
	public myItemisedOverlay			itemizedOverlay_Accident;
	public myItemisedOverlay			itemizedOverlay_SignalFailure;
	public myItemisedOverlay			itemizedOverlay_OtherCause;
	/**
	 * Typed as RouteOverlay rather than myItemisedOverlay, so it cannot be handled like the marker
	 * overlays.
	 */
	public RouteOverlay				itemizedRouteOverlay;

	/**
	 * Returns the stored reference itself, possibly null; changes made through it are seen by
	 * every holder of this DataArrays.
	 */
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

	/**
	 * These accessor names use a lowercase 'itemized', unlike the other pairs, so callers must
	 * match this spelling.
	 */
	public myItemisedOverlay getitemizedCurrent_Location() {
		return itemizedCurrent_Location;
	}

	public void setitemizedCurrent_Location(myItemisedOverlay itemizedCurrent_Location) {
		this.itemizedCurrent_Location = itemizedCurrent_Location;
	}

	public myItemisedOverlay getItemizedOverlay_Camera_v02() {
		return itemizedOverlay_Camera_v02;
	}

	public void setItemizedOverlay_Camera(myItemisedOverlay itemizedOverlay_Camera) {
		this.itemizedOverlay_Camera = itemizedOverlay_Camera;
	}

	public myItemisedOverlay getItemizedOverlay_Breakdown() {
		return itemizedOverlay_Breakdown;
	}

	public void setItemizedOverlay_Breakdown(myItemisedOverlay itemizedOverlay_Breakdown) {
		this.itemizedOverlay_Breakdown = itemizedOverlay_Breakdown;
	}

	public myItemisedOverlay getItemizedOverlay_Hazard() {
		return itemizedOverlay_Hazard;
	}

	public void setItemizedOverlay_Hazard(myItemisedOverlay itemizedOverlay_Hazard) {
		this.itemizedOverlay_Hazard = itemizedOverlay_Hazard;
	}

	public myItemisedOverlay getItemizedOverlay_Accident() {
		return itemizedOverlay_Accident;
	}

	public void setItemizedOverlay_Accident(myItemisedOverlay itemizedOverlay_Accident) {
		this.itemizedOverlay_Accident = itemizedOverlay_Accident;
	}

	public myItemisedOverlay getItemizedOverlay_SignalFailure() {
		return itemizedOverlay_SignalFailure;
	}

	public void setItemizedOverlay_SignalFailure(myItemisedOverlay itemizedOverlay_SignalFailure) {
		this.itemizedOverlay_SignalFailure = itemizedOverlay_SignalFailure;
	}

	public myItemisedOverlay getItemizedOverlay_works() {
		return itemizedOverlay_works;
	}

	public void setItemizedOverlay_works(myItemisedOverlay itemizedOverlay_works) {
		this.itemizedOverlay_works = itemizedOverlay_works;
	}

	public myItemisedOverlay getItemizedOverlay_incident() {
		return itemizedOverlay_incident;
	}

	public void setItemizedOverlay_incident(myItemisedOverlay itemizedOverlay_incident) {
		this.itemizedOverlay_incident = itemizedOverlay_incident;
	}

	public myItemisedOverlay getItemizedOverlay_event() {
		return itemizedOverlay_event;
	}

	public void setItemizedOverlay_event(myItemisedOverlay itemizedOverlay_event) {
		this.itemizedOverlay_event = itemizedOverlay_event;
	}

	public myItemisedOverlay getItemizedOverlay_OtherCause() {
		return itemizedOverlay_OtherCause;
	}

	public void setItemizedOverlay_OtherCause(myItemisedOverlay itemizedOverlay_OtherCause) {
		this.itemizedOverlay_OtherCause = itemizedOverlay_OtherCause;
	}
	/**
	 * Returns whatever setItemizedRouteOverlay last stored, or null if it was never called.
	 */
	public RouteOverlay getItemizedRouteOverlay() {
		return itemizedRouteOverlay;
	}
	public void setItemizedRouteOverlay(RouteOverlay itemizedRouteOverlay) {
		this.itemizedRouteOverlay = itemizedRouteOverlay;
	}
}
