package com.dravovel.xlyt.events;

/**
 * The player notification was updated.
 */
public class PlayUpdateEvent {
}
