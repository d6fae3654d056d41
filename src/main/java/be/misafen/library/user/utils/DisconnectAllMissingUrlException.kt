/*
 * UserException whose fixed message names the missing urlSendEmail value.
 */
package be.misafen.library.user.utils

class DisconnectAllMissingUrlException: UserException("The urlSendEmail is missing.")
