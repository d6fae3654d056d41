/*
 * Names the service and partner identifiers as extension properties on Service.Companion, so they
 * read like constants on Service. Each getter builds a new Service from a fixed string every time
 * it is read. The first group holds lower-case, hyphenated service identifiers, and the partner
 * group holds capitalized names.
 */
package be.misafen.library.user.access

import be.misafen.library.core.access.entity.Service

/**
 * Available services for all brands
 */
val Service.Companion.NEWS: Service
    get() { return Service("news") }
/**
 * The sports variants repeat their base identifier with a "-sports" suffix, so they are separate
 * services and not aliases of NEWS or REPLICA.
 */
val Service.Companion.NEWS_SPORT: Service
    get() { return Service("news-sports") }
val Service.Companion.LIGHT_ENA: Service
    get() { return Service("light-ena") }
val Service.Companion.REPLICA: Service
    get() { return Service("replica") }
val Service.Companion.REPLICA_SPORT: Service
    get() { return Service("replica-sports") }
val Service.Companion.LIGHT_REPLICA: Service
    get() { return Service("light-replica") }
val Service.Companion.ABO_VOO: Service
    get() { return Service("abo-voo") }
val Service.Companion.ABONNE_VOO: Service
    get() { return Service("abonne-voo") }
val Service.Companion.ABO_PROXIMUS: Service
    get() { return Service("abo-prox") }
val Service.Companion.ABONNE_PROXIMUS: Service
    get() { return Service("abonne-prox") }
val Service.Companion.FULL_ENA_REPLICA: Service
    get() { return Service("full-ena-replica") }
val Service.Companion.ABO_PAPER: Service
    get() { return Service("abo-paper") }
val Service.Companion.ABO_APP: Service
    get() { return Service("abo-app") }
val Service.Companion.ABO_INHERIT: Service
    get() { return Service("abo-inherit") }

/**
 * List of partners
 */
val Service.Companion.PROXIMUS: Service
    get() { return Service("Proximus") }
/**
 * Partner identifiers are capitalized, unlike the service identifiers above, so no partner string
 * equals any service string.
 */
val Service.Companion.VOO: Service
    get() { return Service("Voo") }
val Service.Companion.ETHIAS: Service
    get() { return Service("Ethias") }
val Service.Companion.ETUDIANT: Service
    get() { return Service("Etudiant") }
