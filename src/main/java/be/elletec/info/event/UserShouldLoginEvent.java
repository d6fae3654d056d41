package be.elletec.info.event;

/**
 * Event raised when the user should log in.
 */
public class UserShouldLoginEvent {
}
