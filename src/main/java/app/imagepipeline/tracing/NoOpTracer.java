/*
 * Tracer listener that reports tracing off and ignores section calls.
 */
package app.imagepipeline.tracing;

public class NoOpTracer implements Tracer.Listener {
    @Override
    public boolean isTracing() {
        return false;
    }

    @Override
    public void beginSection(String name) {
        // Do nothing
    }

    @Override
    public void endSection() {
        // Do nothing
    }
}
