/*
 * Records what a closure given to an action call does, without running real behavior. Nested on
 * calls, transitions and unknown calls are added to collections on the shared FsmRecorder, tagged
 * with this state and event.
 */
package org.elneno.dsl

// Inside `.action(...) { ... }`
class ActionRecorder extends GroovyObjectSupport {
    String state
    FsmRecorder parent
    String currentEvent

    ActionRecorder(String state, FsmRecorder parent, String event) {
        this.state = state
        this.parent = parent
        this.currentEvent = event
    }

    // Allow nested .on(...)
    def on(String eventName, Closure body) {
        def key = normalizeEventKey(eventName)
        parent.listeners[state] << key
        def child = new StateRecorder(state, parent)
        child.currentEvent = eventName
        body.delegate = child
        body.resolveStrategy = Closure.DELEGATE_FIRST
        // The body is first called with a DummyEvent argument; if that call throws
        // MissingMethodException, it is called again with no argument.
        try { body.call(new DummyEvent()) } catch (MissingMethodException ignore) { body.call() }
        child.currentEvent = null
    }

    def transition(String to)    { parent.edges << [from: state, to: to, via: currentEvent, kind: 'action'] }

    // Soft-ignore anything else
    def methodMissing(String name, def args) {
        parent.unhandled << [state: state, event: currentEvent, method: name, args: args]
        null
    }
    def propertyMissing(String name) { new DslSymbol(name) }

    private String normalizeEventKey(String eventName) {
        // An event name without a colon gets a '*:' prefix, so 'saved' is stored as '*:saved'
        // while 'a:saved' stays unchanged.
        return (eventName.contains(':')) ? eventName : "*:${eventName}"
    }

}
