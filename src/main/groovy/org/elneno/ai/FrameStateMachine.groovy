/*
 * A frame's state machine, as handed to a FrameAnalyzer.
 */
package org.elneno.ai

interface FrameStateMachine {
}
