/*
 * Runs definition closures through FsmRecorder.fsm and checks what it records: its states, edges,
 * actions and unhandled calls. The tests cover unknown calls, reads inside the definition, and
 * event bodies written without a parameter.
 */
package org.elneno.dsl

import org.junit.Test

class FsmRecorderTest {

    @Test
    void recordsUnknownCallsAndKeepsRunning() {
        def rec = new FsmRecorder()
        rec.fsm {
            top(1)
            state('a') {
                inState()
                event('ev') { inEvent() }
                exception { inException() }
                action('after')
            }
            async {
                inAsync()
                event('tick') { inAsyncEvent() }
                async { action('nested') }
            }
        }
        // Each unknown call is logged with its enclosing state and event, and the run goes on.
        // Async scopes report state '*'. The exception block and the nested async are logged as
        // unknown, and the body of the exception block still runs, yet action('nested') never
        // reaches actions.
        assert rec.unhandled.collect { it.subMap('state', 'event', 'method') } == [
                [state: null, event: null, method: 'top'],
                [state: 'a', event: null, method: 'inState'],
                [state: 'a', event: 'ev', method: 'inEvent'],
                [state: 'a', event: null, method: 'exception'],
                [state: 'a', event: null, method: 'inException'],
                [state: '*', event: null, method: 'inAsync'],
                [state: '*', event: 'tick', method: 'inAsyncEvent'],
                [state: '*', event: null, method: 'async']]
        assert rec.unhandled[0].args as List == [1]
        assert rec.actions == [a: [[path: 'after', params: null, event: null]]]
    }

    @Test
    void readsInsideTheDslGivePlaceholdersAndSymbols() {
        def rec = new FsmRecorder()
        rec.fsm {
            state('a') {
                event('ev') { e ->
                    action('x', [e.orderId, e.getValue('k'), e.count + 1, e.cfg.a.b(1),
                                 frame.config.timeout, headers.seriesId.foo])
                }
            }
        }
        // Event properties and getValue keys become '${event.name}' placeholders. Arithmetic and
        // calls past the first property stay as text, and frame and headers paths are kept
        // literally.
        assert rec.actions.a[0].params*.toString() == ['${event.orderId}', '${event.k}', '${event.count}+1',
                                                       '${event.cfg}.a.b(1)', 'frame.config.timeout',
                                                       'headers.seriesId.foo']
    }

    @Test
    void eventScopeBodiesWithoutParametersAndProps() {
        def rec = new FsmRecorder()
        rec.fsm {
            props { state('ignored') { } }
            state('a') {
                event('ev') { -> action('go') { on('done') { -> transition('b') } } }
                action('later')
            }
        }
        // States declared inside props are skipped.
        assert rec.states == ['a']
        assert rec.edges == [[from: 'a', to: 'b', via: 'done', kind: 'state']]
        assert rec.actions.a*.event == ['ev', null]
    }
}
