/*
 * Static facade that forwards section begin/end calls and tracing queries to the single shared
 * Listener in instance, which callers may assign. When it is unset, a NoOpTracer is created on
 * first use.
 */
package app.imagepipeline.tracing;

public class Tracer {
    public interface Listener {
        boolean isTracing();

        /**
         * @param sectionName section name
         */
        void beginSection(String sectionName);

        void endSection();
    }

    public static volatile Listener instance;

    public static void beginSection(String sectionName) {
        getTracer().beginSection(sectionName);
    }

    public static void endSection() {
        getTracer().endSection();
    }

    public static Listener getTracer() {
        // Double-checked lazy init: the volatile field plus the class lock ensure concurrent first
        // calls create only one NoOpTracer.
        if (instance == null) {
            synchronized (Tracer.class) {
                if (instance == null) {
                    instance = new NoOpTracer();
                }
            }
        }
        return instance;
    }

    public static boolean isTracing() {
        return getTracer().isTracing();
    }
}
