/*
 * A plain Thread subtype that adds nothing to Thread's own behaviour.
 */
package app.thread;

public class BackgroundThread extends Thread {
}
