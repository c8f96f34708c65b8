// Analyzes a small order frame and prints the JSON summary.
import org.elneno.dsl.FrameDsl
import org.elneno.dsl.GroovyFrameAnalyzer

def frameDsl = new FrameDsl(fsmDefn: {
    fsm {
        state('draft') {
            event('submit') { e ->
                action('orders.save', [id: e.orderId, timeout: frame.config.timeout]) {
                    // Yields a draft-to-submitted state edge via saved, and adds a '*:saved'
                    // listener to draft.
                    on('saved') { transition('submitted') }
                    // Becomes an action-kind edge from draft to review, labeled with the event
                    // submit.
                    transition('review')
                }
            }
        }
        state('submitted') {
            listen('orders:cancelled')
        }
        async {
            // Async events are filed under state '*'.
            event('tick') { action('orders.poll') }
        }
    }
})

println new GroovyFrameAnalyzer().analyze(frameDsl)
