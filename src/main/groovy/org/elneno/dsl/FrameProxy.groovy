/*
 * Root of a symbol chain: an unknown property or method returns a DslSymbol whose path is this
 * path plus that name.
 */
package org.elneno.dsl

class FrameProxy extends GroovyObjectSupport {
    String path

    FrameProxy(String p) { this.path = p }

    def propertyMissing(String name) { new DslSymbol("${path}.${name}") }
    def methodMissing(String name, def args) { new DslSymbol("${path}.${name}") }

    @Override
    String toString() { "${path}" }
}
