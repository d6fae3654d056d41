/*
 * Registers itself with the analytics mediator when constructed, accepts a fixed set of
 * subscription events, and fills the mediator's parameter map for them. The parameters method
 * first picks an optional product type and offer context out of the input by type. It then
 * branches on the event. The three page events get a path and a title. The offer, item and
 * checkout events get an item name plus creative fields, a content type, an items list and a
 * checkout step, depending on the event. Private mappers turn enum values or events into fixed
 * strings, with a fallback for null or unlisted values, and the map passed in is changed in place
 * and returned.
 */
package be.misafen.library.user.analytics

import be.misafen.library.core.analytics.AnalyticsConsumer
import be.misafen.library.core.analytics.AnalyticsMediator
import be.misafen.library.core.analytics.EventInterface
import be.misafen.library.user.analytics.FirebaseEvent.*
import be.misafen.library.user.entity.OfferContext
import be.misafen.library.user.entity.ProductType

/**
 * [AnalyticsConsumer] for managing Firebase subscription events.
 */
class SubscriptionAnalyticsConsumer(analyticsMediator: AnalyticsMediator) : AnalyticsConsumer {

    /**
     * Registration happens in the constructor, so creating an instance is enough to subscribe it
     * to the mediator.
     */
    init {
        analyticsMediator.add(this)
    }

    /**
     * Returns true only for the ten listed events; the list is rebuilt on each call and membership
     * uses equality.
     */
    override fun handle(event: EventInterface): Boolean {
        return event in listOf(
            SUBSCRIPTION,
            SUBSCRIPTION_CONFIRMATION,
            SUBSCRIPTION_DENIED,
            SUBSCRIPTION_OFFER_VIEW_BANNER,
            SUBSCRIPTION_OFFER_VIEW_PAYWALL,
            SUBSCRIPTION_OFFER_SELECT_BANNER,
            SUBSCRIPTION_OFFER_SELECT_PAYWALL,
            SUBSCRIPTION_VIEW_ITEM,
            SUBSCRIPTION_CHECKOUT_BEGIN,
            SUBSCRIPTION_CHECKOUT_PURCHASE
        )
    }

    override fun parameters(
        event: EventInterface,
        parameters: MutableMap<String, Any>,
        input: List<Any?>?
    ): MutableMap<String, Any> {
        // Both values are found by type, not position, so they may sit anywhere in the input and
        // the first match wins; a null input or no match leaves them null, which the mappers turn
        // into the "Premium", "mensuel", "Other" and "/other" defaults.
        val productType = input?.filterIsInstance<ProductType>()?.firstOrNull()
        val offerContext = input?.filterIsInstance<OfferContext>()?.firstOrNull()

        if (event == SUBSCRIPTION || event == SUBSCRIPTION_CONFIRMATION || event == SUBSCRIPTION_DENIED) {
            // path and title return non-null for these three events, so both keys are always set
            // here; take(100) keeps at most the first 100 characters.
            path(event)?.let { parameters["path"] = it.take(100) }
            title(event)?.let { parameters["title"] = it.take(100) }
        } else {
            // Every non-page event gets an item name, e.g. START_YEAR gives "Start" and a missing
            // product type gives "Premium".
            parameters[ITEM_NAME] = itemName(productType)
            if (event == SUBSCRIPTION_OFFER_VIEW_PAYWALL || event == SUBSCRIPTION_OFFER_SELECT_PAYWALL
                || event == SUBSCRIPTION_OFFER_VIEW_BANNER || event == SUBSCRIPTION_OFFER_SELECT_BANNER
            ) {
                // Only the banner and paywall offer events reach this block, so other events get
                // creative fields only from the item and checkout block below.
                parameters[CREATIVE_NAME] = creativeName(offerContext)
                parameters[CREATIVE_SLOT] = creativeSlot(offerContext)
            }
            if (event == SUBSCRIPTION_OFFER_SELECT_PAYWALL || event == SUBSCRIPTION_OFFER_SELECT_BANNER) {
                // Only select events add the content type; view events stop at the creative
                // fields.
                parameters[CONTENT_TYPE] = CONTENT_TYPE_VALUE
            }
            if (event == SUBSCRIPTION_VIEW_ITEM || event == SUBSCRIPTION_CHECKOUT_BEGIN
                || event == SUBSCRIPTION_CHECKOUT_PURCHASE
            ) {
                // Item and checkout events carry the creative fields and one item map, e.g.
                // PREMIUM_YEAR gives name "Premium" and category "unique".
                parameters[CREATIVE_NAME] = creativeName(offerContext)
                parameters[CREATIVE_SLOT] = creativeSlot(offerContext)
                val itemParameters: MutableMap<String, Any> = mutableMapOf(
                    ITEM_NAME to itemName(productType),
                    ITEM_CATEGORY to itemCategory(productType)
                )
                // Each of the three events sets quantity 1 and a checkout step: 1 for view item, 2
                // for checkout begin, 3 for purchase.
                when (event) {
                    SUBSCRIPTION_VIEW_ITEM -> {
                        itemParameters[QUANTITY] = 1
                        parameters[CHECKOUT_STEP] = 1
                    }
                    SUBSCRIPTION_CHECKOUT_BEGIN -> {
                        itemParameters[QUANTITY] = 1
                        parameters[CHECKOUT_STEP] = 2
                    }
                    SUBSCRIPTION_CHECKOUT_PURCHASE -> {
                        itemParameters[QUANTITY] = 1
                        parameters[CHECKOUT_STEP] = 3
                        // Unlike the type-based lookups, the transaction id is read by position as
                        // the third input element; if it is absent or not a String, no transaction
                        // id key is added.
                        val transactionId = input?.getOrNull(2) as? String
                        transactionId?.let { parameters[TRANSACTION_ID] = it }
                    }
                }
                // itemParameters always holds name and category at this point, so the items key is
                // always set to a one-element list.
                if (itemParameters.isNotEmpty()) {
                    parameters[ITEMS] = listOf(itemParameters)
                }
            }
        }
        return parameters
    }

    /**
     * Any null or unlisted offer context maps to "Other".
     */
    private fun creativeName(offerContext: OfferContext?) = when (offerContext) {
        OfferContext.ARTICLE -> "Paywall article"
        OfferContext.NEWSPAPER -> "Paywall liseuse"
        OfferContext.MENU -> "Menu"
        OfferContext.UPGRADE -> "Popup upgrade"
        else -> "Other"
    }

    /**
     * Any null or unlisted offer context maps to "/other", mirroring creativeName.
     */
    private fun creativeSlot(offerContext: OfferContext?) = when (offerContext) {
        OfferContext.ARTICLE -> "/paywall/article"
        OfferContext.NEWSPAPER -> "/paywall/liseuse"
        OfferContext.MENU -> "/menu"
        OfferContext.UPGRADE -> "/popup/upgrade"
        else -> "/other"
    }

    /**
     * Only START_MONTH and START_YEAR map to "Start"; every other value, null included, gives
     * "Premium".
     */
    private fun itemName(productType: ProductType?) = when (productType) {
        ProductType.START_MONTH, ProductType.START_YEAR -> "Start"
        else -> "Premium"
    }

    /**
     * Only START_YEAR and PREMIUM_YEAR map to "unique"; every other value, null included, gives
     * "mensuel".
     */
    private fun itemCategory(productType: ProductType?) = when (productType) {
        ProductType.START_YEAR, ProductType.PREMIUM_YEAR -> "unique"
        else -> "mensuel"
    }

    /**
     * Returns null for events other than the three page events, which parameters never passes in.
     */
    private fun path(event: EventInterface) = when (event) {
        SUBSCRIPTION -> "/content/abonnement-numerique"
        SUBSCRIPTION_CONFIRMATION -> "/payment/accept/confirmation/direct/achatApp"
        SUBSCRIPTION_DENIED -> "/payment/accept/confirmation/uncertain/achatApp"
        else -> null
    }

    /**
     * SUBSCRIPTION_CONFIRMATION and SUBSCRIPTION_DENIED share one title, so only the path tells
     * them apart.
     */
    private fun title(event: EventInterface) = when (event) {
        SUBSCRIPTION -> "Abonnement numérique"
        SUBSCRIPTION_CONFIRMATION -> SUBSCRIPTION_EVENT_TITLE
        SUBSCRIPTION_DENIED -> SUBSCRIPTION_EVENT_TITLE
        else -> null
    }

    companion object {
        /**
         * Title of the event.
         */
        const val SUBSCRIPTION_EVENT_TITLE: String = "Statut du paiement"

        /**
         * Step of the checkout.
         */
        const val CHECKOUT_STEP: String = "checkout_step"

        /**
         * Type of the selected content.
         */
        const val CONTENT_TYPE: String = "content_type"

        /**
         * Value of [CONTENT_TYPE].
         */
        const val CONTENT_TYPE_VALUE: String = "promotions"

        /**
         * Name of the banner or paywall.
         */
        const val CREATIVE_NAME: String = "creative_name"

        /**
         * Name of the slot.
         */
        const val CREATIVE_SLOT: String = "creative_slot"

        /**
         * Array with an item object.
         */
        const val ITEMS: String = "items"

        /**
         * Category of the item.
         */
        const val ITEM_CATEGORY: String = "item_category"

        /**
         * Name of the item.
         */
        const val ITEM_NAME: String = "item_name"

        /**
         * Quantity of items to buy.
         */
        const val QUANTITY: String = "quantity"

        /**
         * Order's unique ID.
         */
        const val TRANSACTION_ID: String = "transaction_id"
    }
}
