package be.misafen.library.user

import be.misafen.library.user.analytics.UserAnalyticsConsumer
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps UserAnalyticsConsumer available as a runtime type token.
 */
class UserAnalyticsConsumerSingletonType : TypeReference<UserAnalyticsConsumer>()
