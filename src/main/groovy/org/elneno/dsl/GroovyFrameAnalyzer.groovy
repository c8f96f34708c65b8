/*
 * Turns a `FrameDsl` state machine into a pretty-printed JSON summary of its states, edges,
 * actions and listeners. A declared `analysisModel` is used when present. Otherwise the DSL
 * definition closure is replayed against an `FsmRecorder`. Any failure is logged, and its message
 * and stack trace are added to `errors.parse`, so the method returns JSON instead of throwing.
 */
package org.elneno.dsl

import groovy.json.JsonOutput
import org.apache.commons.logging.LogFactory
import org.elneno.ai.FrameStateMachine
import org.elneno.fsm.FrameAnalyzer

class GroovyFrameAnalyzer implements FrameAnalyzer {
    //
    // logger
    //
    private static final def log = LogFactory.getLog(GroovyFrameAnalyzer)

    @Override
    String analyze(FrameStateMachine inFsm) {


        // Defaults are set first so the JSON keeps every key even when analysis fails partway
        // through.
        def result = [
                className: "frame",
                states   : [],
                edges    : [],
                actions  : [:].withDefault { [] },
                listeners: [:].withDefault { [] },
                errors   : [parse: []]
        ]

        try {
            def fsm = (FrameDsl) inFsm

            def rec = new FsmRecorder()

            def declared = fsm.analysisModel
            // Groovy truth sends a null or empty model to the recording branch.
            if (declared) {
                result.states = declared.states ?: []
                result.edges = declared.edges ?: []
                result.actions = declared.actions ?: [:].withDefault { [] }
                result.listeners = declared.listeners ?: [:].withDefault { [] }
            } else {
                def fsmClosure = fsm.fsmDefn
                fsmClosure.delegate = rec
                fsmClosure.resolveStrategy = Closure.DELEGATE_FIRST
                fsmClosure.call()

                result.states = rec.states
                result.edges = rec.edges
                result.actions = rec.actions
                result.listeners = rec.listeners
            }

        } catch (Throwable t) {
            // The handler catches `Throwable`, so a failed cast on an input that is not a
            // `FrameDsl` also ends up here.
            result.errors["parse"] = result.errors.get("parse") ?: []
            StringWriter sw = new StringWriter()
            PrintWriter pw = new PrintWriter(sw)

            t.printStackTrace(pw)
            pw.flush()

            log.error("Frame analysis failed", t)
            // Output the exception message:
            result.errors["parse"] << "${t.class.simpleName}: ${t.message}\n${sw.toString()}"
        }

        return JsonOutput.prettyPrint(JsonOutput.toJson(result))

    }
}
