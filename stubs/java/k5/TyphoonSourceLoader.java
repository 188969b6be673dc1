package k5;

/**
 * Stand-in for the typhoon SDK's source loader (the in-house typhoon library is not in the tree and
 * no registry serves it): there is no typhoon source server, so it loads nothing.
 */
public class TyphoonSourceLoader {
}
