package c.b.a;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the material dialog library as the activities call it (f.d builder, f.e callback),
 * over androidx's AlertDialog: it shows the title, text and buttons and calls the callback.
 */
public class f {

	private final AlertDialog dialog;

	f(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public static class e {
		public void d(f dialog) {
		}

		public void b(f dialog) {
		}
	}

	public static class d {

		private final AlertDialog.Builder builder;
		private e callback = new e();
		private f shown;

		public d(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		public d l(CharSequence title) {
			builder.setTitle(title);
			return this;
		}

		public d e(CharSequence content) {
			builder.setMessage(content);
			return this;
		}

		public d i(int text) {
			builder.setPositiveButton(text, (button, which) -> callback.d(shown));
			return this;
		}

		public d g(int text) {
			builder.setNegativeButton(text, (button, which) -> callback.b(shown));
			return this;
		}

		public d b(e callback) {
			this.callback = callback;
			return this;
		}

		public d c(boolean cancelable) {
			builder.setCancelable(cancelable);
			return this;
		}

		public f k() {
			shown = new f(builder.show());
			return shown;
		}
	}
}
