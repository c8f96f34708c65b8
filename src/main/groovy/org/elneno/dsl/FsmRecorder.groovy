/*
 * Runs a state-machine DSL closure against this object so that the DSL's structure is recorded
 * instead of executed. `state` blocks add their name to `states` and run with a `StateRecorder` as
 * delegate. `async` blocks run with an `AsyncRecorder` as delegate. DSL calls that nothing handles
 * are added to `unhandled` instead of raising an error.
 */
package org.elneno.dsl

class FsmRecorder extends GroovyObjectSupport {
    def states = []
    def edges = []
    def actions = [:].withDefault { [] }
    def listeners = [:].withDefault { [] }
    def unhandled = []  // ⬅ capture unknown DSL calls
    private boolean executingAsync = false

    def getFrame() { new FrameProxy("frame") }

    def props(Closure body) { null }

    def fsm(Closure body) {
        body.delegate = this
        body.resolveStrategy = Closure.DELEGATE_FIRST
        body.call()
    }

    /**
     * The name is recorded before the body runs, so the state is listed even if its body throws.
     */
    def state(String name, Closure body) {
        states << name
        body.delegate = new StateRecorder(name, this)
        body.resolveStrategy = Closure.DELEGATE_FIRST
        body.call()
    }

    def async(Closure body) { async("*", body) }

    /**
     * The `executingAsync` flag makes a nested `async` call return null without running its body.
     * The `finally` block clears the flag even when the body throws.
     */
    def async(String stateName, Closure body) {
        if (executingAsync) return null
        executingAsync = true
        try {
            def rec = new AsyncRecorder(this, stateName)
            // intercept unknown calls inside the async block
            rec.metaClass.methodMissing = { String name, args ->
                unhandled << [state: stateName, event: rec.currentEvent, method: name, args: args]
                null
            }
            body.delegate = rec
            body.resolveStrategy = Closure.DELEGATE_FIRST
            return body.call()
        } finally {
            executingAsync = false
        }
    }

    /**
     * Unknown top-level calls are recorded with a null state and event, and return null so the
     * rest of the DSL keeps running.
     */
    def methodMissing(String name, args) {
        unhandled << [state: null, event: null, method: name, args: args]
        null
    }
    def propertyMissing(String name) { new DslSymbol(name) }
}
