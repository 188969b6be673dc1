/*
 * Wraps an upstream g.a.e_2 of l_2<T> as a g.a.e_2 of d_2<T>. f_2 builds it when d is set.
 */
package n.p.a;

import n.l_2;

public final class e_2<T> extends g.a.e_2<d_2<T>> {
  public final g.a.e_2<l_2<T>> a;

  public e_2(g.a.e_2<l_2<T>> upstream) {
    this.a = upstream;
  }
}
