/*
 * A single action with no arguments and no result, run through execute.
 */
package callbacks;

public interface Callback {

    void execute();
}
