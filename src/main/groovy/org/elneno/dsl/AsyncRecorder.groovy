/*
 * Records the contents of an async block against one state, which defaults to '*'. Event blocks
 * set the current event, and action paths, transitions and unknown calls are added to the shared
 * FsmRecorder tagged with that state and event.
 */
package org.elneno.dsl

// Inside `.async { ... }`
class AsyncRecorder extends GroovyObjectSupport {
    FsmRecorder parent
    String currentEvent
    String state

    AsyncRecorder(FsmRecorder parent, String state = '*') {
        this.parent = parent
        this.state = state
    }

    // Allow nested .event(name) { ... } inside async
    def event(String name, Closure body) {
        currentEvent = name
        body.delegate = this
        body.resolveStrategy = Closure.DELEGATE_FIRST
        // A closure that declares no parameters is called bare; any other gets a DummyEvent, so
        // reads of event.x yield placeholders.
        if (body.maximumNumberOfParameters == 0) body.call() else body.call(new DummyEvent())
        // Because the event is cleared here, actions outside any event block are recorded with a
        // null event.
        currentEvent = null
    }

    // path-only or inline-with-body; records runpath for this script/state/event
    def action(String path, Closure body) { action(path, null, body) }
    def action(String path, def params = null, Closure body = null) {
        parent.actions[state] << [path: path, params: params, event: currentEvent]
        if (body != null) {
            def act = new ActionRecorder(state, parent, currentEvent)
            body.delegate = act
            body.resolveStrategy = Closure.DELEGATE_FIRST
            // The body runs against an ActionRecorder that shares this state and event; its result
            // is returned, and a call without a body returns null.
            return body.call()
        }
    }

    // Minimal transition support
    def transition(String to) { parent.edges << [from: state, to: to, via: currentEvent, kind: 'async'] }

    // Soft-ignore unknown stuff
    def methodMissing(String name, def args) {
        parent.unhandled << [state: state, event: currentEvent, method: name, args: args]
        null
    }
    def propertyMissing(String name) { new DslSymbol(name) }
}
