/*
 * UserException whose message says the duplicate purchase can be ignored.
 */
package be.misafen.library.user.utils

class PurchaseAlreadyInsertedException: UserException("Purchase was already inserted, can be ignored.")
