// Stand-in for the Didomi consent SDK's user status transaction (no registry serves the SDK): vendor
// choices staged, then kept together by commit.
package io.didomi.sdk

class CurrentUserStatusTransaction internal constructor(private val save: (Set<String>, Set<String>) -> Boolean) {

    private val enabled = mutableSetOf<String>()
    private val disabled = mutableSetOf<String>()

    fun enableVendors(ids: List<String>): CurrentUserStatusTransaction {
        enabled += ids
        disabled -= ids.toSet()
        return this
    }

    fun disableVendors(ids: List<String>): CurrentUserStatusTransaction {
        disabled += ids
        enabled -= ids.toSet()
        return this
    }

    fun commit(): Boolean = save(enabled, disabled)
}
