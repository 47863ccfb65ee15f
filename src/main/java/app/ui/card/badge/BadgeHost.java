/*
 * Marker interface with no members, used to type a badge owner.
 */
package app.ui.card.badge;

public interface BadgeHost {
}
