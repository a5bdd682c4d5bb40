/*
 * Declares a page type that adds no members to AudioOperatorViewModel.
 */
package app.ui.page;

import galrirel.AudioOperatorViewModel;

public final class ProfilePage extends AudioOperatorViewModel {
}
