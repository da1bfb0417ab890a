package com.valrevia.apps.event;

/**
 * EventBus event: start a scan as if the scan button were tapped.
 */
public class ScannerClickedEvent {
}
