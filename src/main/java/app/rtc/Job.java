/*
 * Abstract unit of work whose subclasses supply run.
 */
package app.rtc;

public abstract class Job {
	public abstract void run();
}
