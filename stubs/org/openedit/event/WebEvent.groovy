/*
 * Stand-in for the web framework's event class, which no registry serves: an event that holds
 * named values, empty by default, and returns the one asked for.
 */
package org.openedit.event

class WebEvent {
    private final Map values = [:]

    Object getValue(String key) { values[key] }
}
