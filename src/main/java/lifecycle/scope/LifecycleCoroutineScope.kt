/*
 * Makes androidx's LifecycleCoroutineScope available under this package's name.
 */
package lifecycle.scope

public typealias LifecycleCoroutineScope = androidx.lifecycle.LifecycleCoroutineScope
