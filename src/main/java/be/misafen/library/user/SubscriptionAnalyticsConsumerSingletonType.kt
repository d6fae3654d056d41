/*
 * Subclassing Kodein's TypeReference captures SubscriptionAnalyticsConsumer, a type
 * UserConsumersModule binds as an eager singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import be.misafen.library.user.analytics.SubscriptionAnalyticsConsumer
import org.kodein.type.TypeReference

class SubscriptionAnalyticsConsumerSingletonType : TypeReference<SubscriptionAnalyticsConsumer>()
