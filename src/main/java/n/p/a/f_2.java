/*
 * Turns an n.b_2 call into a return value chosen by the constructor arguments. b() first wraps the
 * call in b_2 or c_2, depending on c. It then may wrap that in e_2 or a, and applies a non-null
 * scheduler through d(). Finally the first true flag among f, g_4, h and i picks a conversion; if
 * none is set, the wrapped object is returned as is.
 */
package n.p.a;

import java.lang.reflect.Type;

import javax.annotation.Nullable;

import n.l_2;

public final class f_2<R> implements n.c_2<R, Object> {
    public final Type a_4;
    @Nullable
    public g.a.g_2 b;
    public final boolean c;
    public final boolean d;
    public final boolean e;
    public final boolean f;
    public final boolean g_4;
    public final boolean h;
    public final boolean i;

    public f_2(Type responseType, @Nullable g.a.g_2 scheduler, boolean isAsync,
               boolean isResult, boolean isBody, boolean isFlowable, boolean isSingle, boolean isMaybe,
               boolean isCompletable) {
        this.a_4 = responseType;
        this.b = scheduler;
        this.c = isAsync;
        this.d = isResult;
        this.e = isBody;
        this.f = isFlowable;
        this.g_4 = isSingle;
        this.h = isMaybe;
        this.i = isCompletable;
    }

    @Override
    public Type a() {
        return a_4;
    }

    @Override
    public Object b(n.b_2<R> call) {
        g.a.e_2<l_2<R>> responseObservable =
                c ? new b_2<>(call) : new c_2<>(call);

        g.a.e_2<?> observable;
        // d is tested before e, so when both are true only e_2 wraps and a is never built.
        if (d) {
            observable = new e_2<>(responseObservable);
        } else if (e) {
            observable = new n.p.a.a<>(responseObservable);
        } else {
            observable = responseObservable;
        }

        g.a.g_2 scheduler = this.b;
        if (scheduler != null) {
            observable = observable.d(scheduler);
        }

        if (f) {
            return observable.e(g.a.a.LATEST);
        }
        if (g_4) {
            return observable.c();
        }
        if (h) {
            return observable.b();
        }
        if (i) {
            return observable.a();
        }
        return observable;
    }
}
