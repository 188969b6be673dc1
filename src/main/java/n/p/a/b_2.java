/*
 * Holds an n.b_2 call as a g.a.e_2 of l_2. f_2 picks it when c is true.
 */
package n.p.a;

import n.l_2;

public final class b_2<T> extends g.a.e_2<l_2<T>> {
    public final n.b_2<T> a;

    public b_2(n.b_2<T> call) {
        this.a = call;
    }
}
