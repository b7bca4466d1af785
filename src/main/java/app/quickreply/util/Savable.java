/*
 * Empty marker interface, the parameter type of CustomToastContext.setListener.
 */
package app.quickreply.util;

public interface Savable {
}
