/*
 * Summarizes a frame's state machine as text.
 */
package org.elneno.fsm

import org.elneno.ai.FrameStateMachine

interface FrameAnalyzer {
    String analyze(FrameStateMachine inFsm)
}
