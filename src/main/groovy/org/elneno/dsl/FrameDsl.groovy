/*
 * A state machine written in the DSL: the definition closure that GroovyFrameAnalyzer replays, or
 * a declared analysis model (a map with states, edges, actions and listeners) used in its place.
 */
package org.elneno.dsl

import org.elneno.ai.FrameStateMachine

class FrameDsl implements FrameStateMachine {
    Closure fsmDefn
    Map analysisModel
}
