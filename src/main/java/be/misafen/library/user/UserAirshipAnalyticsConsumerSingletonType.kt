/*
 * Kodein type token for UserAirshipAnalyticsConsumer, which UserConsumersModule binds as an eager
 * singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package be.misafen.library.user

import be.misafen.library.user.analytics.UserAirshipAnalyticsConsumer
import org.kodein.type.TypeReference

class UserAirshipAnalyticsConsumerSingletonType : TypeReference<UserAirshipAnalyticsConsumer>()
