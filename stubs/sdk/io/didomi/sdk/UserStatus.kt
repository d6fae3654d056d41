// Stand-in for the Didomi consent SDK's user status (no registry serves the SDK): the vendors the
// user consented to.
package io.didomi.sdk

class UserStatus(val vendors: Vendors) {

    class Vendors(val globalConsent: Ids)

    class Ids(val enabled: Set<String>)
}
