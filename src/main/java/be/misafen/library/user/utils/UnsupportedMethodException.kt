/*
 * UserException whose fixed message reports an unsupported method.
 */
package be.misafen.library.user.utils

class UnsupportedMethodException: UserException("Method not supported.")
