/*
 * Stand-in for the support library's AlertDialog and its Builder under the short names this app
 * calls, which no served build has: a message dialog with two buttons, on the platform's
 * AlertDialog.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {
    c(Context context) {
        super(context);
    }

    public static class a {
        private final c dialog;

        public a(Context context) {
            dialog = new c(context);
        }

        /** The message. */
        public a b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** The positive button, "OK". */
        public a a(DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(android.R.string.ok), listener);
            return this;
        }

        /** The negative button, "Cancel". */
        public a b(DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(android.R.string.cancel), listener);
            return this;
        }

        /** Creates the dialog. */
        public c a() {
            return dialog;
        }
    }
}
