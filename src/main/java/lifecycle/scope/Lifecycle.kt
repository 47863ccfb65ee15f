package lifecycle.scope

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope

// The lifecycle keeps one scope, so concurrent callers share it.
public val LifecycleOwner.getLifecycleCoroutineScope: LifecycleCoroutineScope
    get() = this.lifecycle.coroutineScope
