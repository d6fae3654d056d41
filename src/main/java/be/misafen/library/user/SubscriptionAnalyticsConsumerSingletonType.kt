package be.misafen.library.user

import be.misafen.library.user.analytics.SubscriptionAnalyticsConsumer
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the generic SubscriptionAnalyticsConsumer type available at
 * runtime for Kodein.
 */
class SubscriptionAnalyticsConsumerSingletonType : TypeReference<SubscriptionAnalyticsConsumer>()
