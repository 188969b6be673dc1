/*
 * Wraps an upstream g.a.e_2 of l_2<T>. f_2 builds it when e is set.
 */
package n.p.a;

import n.l_2;

public final class a<T> extends g.a.e_2<T> {
  public final g.a.e_2<l_2<T>> a;

  public a(g.a.e_2<l_2<T>> upstream) {
    this.a = upstream;
  }
}
