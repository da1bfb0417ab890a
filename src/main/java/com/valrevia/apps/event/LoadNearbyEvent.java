package com.valrevia.apps.event;

/**
 * EventBus event: open the nearby fridges screen.
 */
public class LoadNearbyEvent {
}
