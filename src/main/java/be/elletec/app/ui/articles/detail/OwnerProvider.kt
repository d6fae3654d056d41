package be.elletec.app.ui.articles.detail

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Resolves the [ViewModelStoreOwner] from the given owner producer.
 */
class OwnerProvider(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
    /**
     * Nothing is cached here, so the producer runs on every invocation.
     */
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
