/*
 * Stands in for an unknown name and lengthens its dotted path on each property read or method
 * call, so headers.seriesId.foo becomes one symbol.
 */
package org.elneno.dsl

class DslSymbol extends GroovyObjectSupport {
    String path

    DslSymbol(String p) { path = p }

    @Override
    def getProperty(String name) {
        // Only 'path' returns the stored string.
        if (name == 'path') {
            return path
        }
        return new DslSymbol("$path.$name")
    }

    // Dynamic chaining: headers.seriesId.foo.bar...
    def propertyMissing(String name) { new DslSymbol("$path.$name") }
    def methodMissing(String name, def args) { new DslSymbol("$path.$name") }

    // No-op assignments (params[...] = 'x')
    @Override
    void setProperty(String name, Object value) { /* ignore */ }

    @Override
    String toString() { "$path" }
}
