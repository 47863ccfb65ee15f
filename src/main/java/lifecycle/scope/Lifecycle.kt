package lifecycle.scope

import androidx.lifecycle.LifecycleCoroutineScopeImpl
import lifecycle.scope.h_2
import lifecycle.scope.n_2
import lifecycle.scope.p
import token.auth.d_2
import j.a.a0
import j.a.h1
import j.a.j0
import j.a.n1

public val n_2.getLifecycleCoroutineScope: LifecycleCoroutineScope
    get() {
        val lifecycle = this.lifecycle
        // Loops until a stored scope is found or this caller's compareAndSet wins, so concurrent
        // callers share one scope.
        while (true) {
            val existing = lifecycle.a_4.get() as LifecycleCoroutineScopeImpl?
            if (existing != null) {
                return existing
            }
            // Only loads j0; the value is not used.
            j0.a
            val dispatcher: h1 = j.a.v1.n_2.c
            val newScope = LifecycleCoroutineScopeImpl(
                lifecycle,
                i.o.f_2.a.a_2.d(n1(null), dispatcher.j0())
            )
            // Only the winning scope is registered; a losing scope is dropped and the next pass
            // returns the stored one.
            if (lifecycle.a_4.compareAndSet(null, newScope)) {
                newScope.register(dispatcher)
                return newScope
            }
        }
    }

private fun LifecycleCoroutineScopeImpl.register(dispatcher: h1) {
    val block: suspend a0.() -> Unit = {
        // Observe the lifecycle once it is at least INITIALIZED, else cancel this coroutine's context.
        if ((this@register.f as p).c_4.compareTo(h_2.b_2.INITIALIZED) >= 0) {
            this@register.f.a(this@register)
        } else {
            d_2.n(this.d(), null, 1, null)
        }
    }
    d_2.V(this, dispatcher.j0(), null, block, 2, null)
}
