package be.misafen.library.user

import be.misafen.library.core.device.DeviceUtilsInterface
import be.misafen.library.core.prefs.PreferencesInterface
import be.misafen.library.user.entity.UserConfig
import be.misafen.library.user.rest.sso.SignatureBuilder
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * To create the [SignatureBuilder].
 */
object SignatureBuilderFactory : (NoArgBindingDI<*>) -> SignatureBuilder {
    /**
     * Every dependency is resolved on each call, and Kodein throws if any is unbound, including
     * preferences under "user_pref".
     */
    override fun invoke(di: NoArgBindingDI<*>): SignatureBuilder {
        // To build this, we need to get some references.
        val userConfig: UserConfig = di.instance()
        // "user_pref" is passed as the binding argument, not as a tag
        val prefs: PreferencesInterface = di.instance(arg = "user_pref")
        val deviceUtils: DeviceUtilsInterface = di.instance()

        // The arguments are positional, so their order must follow the SignatureBuilder
        // constructor.
        return SignatureBuilder(
            userConfig,
            prefs,
            deviceUtils
        )
    }
}
