/*
 * An empty generic type with no members. e_2 is typed over it.
 */
package n.p.a;

public final class d_2<T> {}
