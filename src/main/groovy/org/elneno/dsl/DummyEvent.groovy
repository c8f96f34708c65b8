/*
 * Fake WebEvent whose lookups, properties and methods each return a Placeholder reading
 * '${event.<name>}'.
 */
package org.elneno.dsl

import org.openedit.event.WebEvent

class DummyEvent extends WebEvent {
    @Override
    def getValue(String key) { new Placeholder("\${event.${key}}") }

    def propertyMissing(String name) { new Placeholder("\${event.${name}}") }
    def methodMissing(String name, def args) { new Placeholder("\${event.${name}}") }
}
