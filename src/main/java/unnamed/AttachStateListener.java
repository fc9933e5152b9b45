/*
 * One listener class with two behaviors, selected by kind and fixed by the constructor used. Kind
 * 0, built from an AttachTarget and an AttachOwner, prepares the owner and shows an Attacher on
 * the parent of the owner's fragment view on every attach. Kind 1, built from a TokenManager and
 * an Activity, removes itself on the first attach and registers the activity's window token with
 * the TokenManager. Detach events are ignored.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
	public final int kind;
	public final Object target;
	public final Object owner;

	public AttachStateListener(TokenManager owner, Activity target) {
		this.kind = 1;
		this.owner = owner;
		// Holding the activity weakly keeps this listener from retaining it after it is destroyed.
		this.target = new WeakReference<>(target);
	}

	private void handleView(View view) {
	}

	@Override
	public final void onViewAttachedToWindow(View view) {
		int kind = this.kind;
		Object owner = this.owner;
		Object target = this.target;
		switch (kind) {
			case 0: {
				AttachOwner attachOwner = (AttachOwner) owner;
				Fragment fragment = attachOwner.fragment;
				attachOwner.prepare();
				// The owner is prepared before the attacher is created on the parent of the
				// fragment's view.
				Attacher.create((ViewGroup) fragment.mView.getParent(), ((AttachTarget) target).mode).show();
				return;
			}
			default: {
				view.removeOnAttachStateChangeListener(this);
				Activity activity = (Activity) ((WeakReference) target).get();
				IBinder token = null;
				if (activity != null) {
					Window window = activity.getWindow();
					if (window != null) {
						WindowManager.LayoutParams attributes = window.getAttributes();
						if (attributes != null) {
							token = attributes.token;
						}
					}
				}

				// Registration is skipped when the activity was collected or its window,
				// attributes or token are missing.
				if (activity != null && token != null) {
					((TokenManager) owner).addToken(token, activity);
				}

				return;
			}
		}
	}

	@Override
	public final void onViewDetachedFromWindow(View view) {
	}

	public AttachStateListener(AttachTarget target, AttachOwner owner) {
		this.kind = 0;
		this.target = target;
		this.owner = owner;
	}
}
