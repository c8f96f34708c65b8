/*
 * Records one state's DSL block into its parent FsmRecorder, appending actions, transitions,
 * listeners and unrecognized calls to the parent's collections, each tagged with this state.
 * event() sets currentEvent while its closure runs, so records made inside carry that event name
 * and records made outside carry null. Closures run delegate-first against this recorder, or
 * against an ActionRecorder for action bodies.
 */
package org.elneno.dsl

class StateRecorder extends GroovyObjectSupport {
    String state; FsmRecorder parent; String currentEvent
    StateRecorder(String s, FsmRecorder p) { state = s; parent = p }

    // action 可由"点标识符链" + 可选参数 + 可选闭包构成；
    // params 可为一个值（如 Placeholder / Map）或列表，仅做宽松记录。
    def action(String runPath, Closure body) { action(runPath, null, body) }
    /**
     * The action is recorded before its body runs, so any records the body makes come after it;
     * the body's result is returned.
     */
    def action(String runPath, Object params = null, Closure body = null) {
        parent.actions[state] << [path: runPath, params: params, event: currentEvent]
        if (body != null) {
            def collector = new ActionRecorder(state, parent, currentEvent)
            body.delegate = collector
            body.resolveStrategy = Closure.DELEGATE_FIRST
            return body.call()
        }
        null
    }
    def transition(String target) {
        parent.edges << [from: state, to: target, via: currentEvent, kind: 'state']
    }
    def exception(Closure body) {
        parent.unhandled << [state: state, event: currentEvent, method: 'exception', args: [body]]
        body.delegate = this
        body.resolveStrategy = Closure.DELEGATE_FIRST
        (body.maximumNumberOfParameters == 0) ? body.call() : body.call(new DummyEvent())
    }
    /**
     * The closure gets a DummyEvent argument only if it declares parameters.
     */
    def event(String name, Closure body) {
        currentEvent = name
        body.delegate = this
        body.resolveStrategy = Closure.DELEGATE_FIRST
        (body.maximumNumberOfParameters == 0) ? body.call() : body.call(new DummyEvent())
        // Reset only after a normal return, so an exception thrown from the body leaves
        // currentEvent set.
        currentEvent = null
    }
    def listen(String expr) { parent.listeners[state] << expr }
    // 未识别调用一律记录为"待选方法"
    def methodMissing(String name, def args) {
        parent.unhandled << [state: state, event: currentEvent, method: name, args: args]
        null
    }
    // 未识别属性：返回 DslSymbol 以便保持标识符语义
    def propertyMissing(String name) { new DslSymbol(name) }
}
