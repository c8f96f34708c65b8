/*
 * Runs GroovyFrameAnalyzer end to end and checks its parsed JSON. The tests cover a replayed
 * definition and a declared model that replaces the definition. They also cover failures, which
 * come back as parse errors in a result that still has every key, not as exceptions.
 */
package org.elneno.dsl

import groovy.json.JsonSlurper
import org.elneno.ai.FrameStateMachine
import org.junit.Test

class GroovyFrameAnalyzerTest {

    /**
     * Parses the returned string back into maps and lists, so the assertions compare plain values.
     */
    private static Map analyze(FrameStateMachine fsm) {
        new JsonSlurper().parseText(new GroovyFrameAnalyzer().analyze(fsm)) as Map
    }

    @Test
    void replaysTheDefinition() {
        def json = analyze(new FrameDsl(fsmDefn: {
            fsm {
                state('draft') {
                    transition('idle')
                    event('submit') { e ->
                        action('orders.save', [id: 1]) {
                            on('saved') { transition('submitted') }
                            on('orders:cancelled') { }
                            transition('review')
                        }
                    }
                    listen('orders:*')
                }
                state('submitted') { }
                async { event('tick') { action('orders.poll'); transition('draft') } }
            }
        }))
        assert json.className == 'frame'
        assert json.states == ['draft', 'submitted']
        // Edges keep the order of the definition. A transition placed directly in a state has no
        // via. One under on takes the on name, and one in an action body takes the enclosing
        // event.
        assert json.edges == [[from: 'draft', to: 'idle', via: null, kind: 'state'],
                              [from: 'draft', to: 'submitted', via: 'saved', kind: 'state'],
                              [from: 'draft', to: 'review', via: 'submit', kind: 'action'],
                              [from: '*', to: 'draft', via: 'tick', kind: 'async']]
        assert json.actions == [draft: [[path: 'orders.save', params: [id: 1], event: 'submit']],
                                '*'  : [[path: 'orders.poll', params: null, event: 'tick']]]
        // An on name without a colon gets a '*:' prefix, one with a colon is kept as it is, and
        // listen adds its pattern unchanged.
        assert json.listeners == [draft: ['*:saved', 'orders:cancelled', 'orders:*']]
        assert json.errors == [parse: []]
    }

    @Test
    void usesTheDeclaredModelInsteadOfTheDefinition() {
        def ran = false
        def json = analyze(new FrameDsl(fsmDefn: { ran = true },
                analysisModel: [states: ['a', 'b'], edges: [[from: 'a', to: 'b']]]))
        // When the model is not empty, the closure never runs, and keys missing from the model
        // come back empty.
        assert !ran
        assert json.states == ['a', 'b'] && json.edges == [[from: 'a', to: 'b']]
        assert json.actions == [:] && json.listeners == [:]

        // An empty model counts as absent, so the definition is replayed.
        json = analyze(new FrameDsl(fsmDefn: { state('c') { } }, analysisModel: [:]))
        assert json.states == ['c']
    }

    @Test
    void failuresComeBackAsParseErrors() {
        def json = analyze(new FrameDsl(fsmDefn: {
            state('a') { throw new IllegalStateException('broken') }
        }))
        assert json.keySet() == ['className', 'states', 'edges', 'actions', 'listeners', 'errors'] as Set
        assert json.errors.parse.size() == 1
        // The error text is the simple class name and message, followed by a newline and the stack
        // trace.
        assert json.errors.parse[0].startsWith('IllegalStateException: broken\njava.lang.IllegalStateException: broken')

        json = analyze(new FrameStateMachine() { })
        // An object that is not a FrameDsl fails the cast and is reported as a parse error.
        assert json.errors.parse.size() == 1 && json.errors.parse[0].startsWith('GroovyCastException: ')
    }
}
