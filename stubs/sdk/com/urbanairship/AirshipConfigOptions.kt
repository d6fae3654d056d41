// Stand-in for the Airship push SDK's configuration (no registry serves the SDK). Without a push
// service, keys, notification settings, site and URL allow list have no use here; the enabled
// features set the privacy manager's start state.
package com.urbanairship

class AirshipConfigOptions private constructor(val enabledFeatures: Int) {

    class Builder {

        private var features = PrivacyManager.Feature.ALL

        fun setDevelopmentAppKey(key: String) = this

        fun setDevelopmentAppSecret(secret: String) = this

        fun setProductionAppKey(key: String) = this

        fun setProductionAppSecret(secret: String) = this

        fun setInProduction(inProduction: Boolean) = this

        fun setNotificationIcon(icon: Int) = this

        fun setNotificationChannel(channel: String) = this

        fun setSite(site: String) = this

        fun setUrlAllowList(urls: Array<String>) = this

        fun setEnabledFeatures(vararg features: Int): Builder {
            this.features = features.fold(0) { all, feature -> all or feature }
            return this
        }

        fun setChannelCaptureEnabled(enabled: Boolean) = this

        fun build() = AirshipConfigOptions(features)
    }
}
