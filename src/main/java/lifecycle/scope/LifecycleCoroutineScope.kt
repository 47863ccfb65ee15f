package lifecycle.scope

import j.a.a0

/**
 * Coroutine scope tied to a lifecycle, obtained through getLifecycleCoroutineScope.
 */
public abstract class LifecycleCoroutineScope : a0
