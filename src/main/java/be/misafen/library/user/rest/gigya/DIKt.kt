/*
 * Kodein module that pulls in userModule once and binds UserRestManager to GigyaRestManager.
 */
package be.misafen.library.user.rest.gigya

import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.user.entity.UserConfig
import be.misafen.library.user.rest.UserRestManager
import be.misafen.library.user.rest.sso.UserHttpClientInterface
import be.misafen.library.user.userModule
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val userGigyaModule = DI.Module(name = "user-gigya") {
    importOnce(userModule)
    // singleton means one GigyaRestManager per container, created on first retrieval from the
    // client, config and device utilities already bound there.
    bind<UserRestManager>() with singleton { GigyaRestManager(instance<UserHttpClientInterface>(), instance<UserConfig>(), instance<DeviceUtilsInterface>()) }

}
