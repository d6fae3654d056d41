/*
 * UserException that also carries an optional LoginError, with a fixed connection-limit message.
 */
package be.misafen.library.user.utils

import be.misafen.library.user.entity.LoginError

class MaxConnectionLimitException(val loginError: LoginError?): UserException("Maximum number of simultaneous connections reached.")
