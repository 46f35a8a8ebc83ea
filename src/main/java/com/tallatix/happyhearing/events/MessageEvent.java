/*
 * Empty base type extended by the battery, connection, general and scan events.
 */
package com.tallatix.happyhearing.events;

public class MessageEvent {
}
