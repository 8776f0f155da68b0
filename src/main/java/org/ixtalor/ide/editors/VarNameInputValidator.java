/*
 * Accepts blank text or a whole identifier of ASCII letters, digits and _ that does not begin with
 * a digit. Anything else gets an error message.
 */
package org.ixtalor.ide.editors;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 * Checks a variable name: letters, digits and _, not starting with a digit. A blank name passes;
 * the actions drop it themselves.
 */
public class VarNameInputValidator implements IInputValidator {
	public static final IInputValidator validator = new VarNameInputValidator();

	public String isValid(String newText) {
		// matches covers the whole string, so " ab" fails (it is not blank and has a space) and
		// "_1" passes. newText must not be null.
		if (newText.trim().length() == 0 || newText.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			return null;
		}
		// A non-null result is the error message shown to the user, and it blocks the input.
		return "変数名には英字、数字と_だけが使えます（先頭は数字以外）。";
	}
}
