/*
 * UserException whose fixed message says the account already exists.
 */
package be.misafen.library.user.utils

class AccountAlreadyInsertedException: UserException("Account already exists.")
