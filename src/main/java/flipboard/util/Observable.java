/*
 * Generic observer list with copy-on-write storage: add and remove are synchronized and install a
 * new array, while notifyObservers loops over the array it read without locking, so changes made
 * during a notification do not affect that pass. Each observer receives getSource(), the message
 * and the argument.
 */
package flipboard.util;

public class Observable<E, M, A> {

	/**
	 * One shared empty array, so an observable without observers allocates nothing.
	 */
	final static Object[] EMPTY = new Object[0];

	protected Object[] observers = EMPTY;

	public final boolean hasObservers() {
		return observers.length > 0;
	}

	public final int observerCount() {
		return observers.length;
	}

	@SuppressWarnings("unchecked")
	public E getSource() {
		return (E) this;
	}

	/**
	 * Duplicates are allowed; an observer added twice is notified twice.
	 */
	public synchronized void addObserver(ItemBindable<E, M, A> observer) {
		if (observer == null) {
			throw new NullPointerException("null observer");
		}

		Object[] array = new Object[observers.length + 1];
		System.arraycopy(observers, 0, array, 0, observers.length);
		array[array.length - 1] = observer;
		this.observers = array;
	}

	public final synchronized void removeObserver(ItemBindable<E, M, A> observer) {
		if (observer == null) {
			throw new NullPointerException("null observer");
		}

		int removeCount = 0;

		// Walking backwards removes every copy of the observer, matched by identity; each removal
		// rebuilds the array, but the entries below i keep their positions.
		for (int i = observers.length - 1; i >= 0; i--) {
			if (observers[i] == observer) {
				if (observers.length == 1) {
					observers = EMPTY;
				}
				else {
					Object[] array = new Object[observers.length - 1];
					System.arraycopy(observers, 0, array, 0, i);
					if (i + 1 < observers.length) {
						System.arraycopy(observers, i + 1, array, i, observers.length - (i + 1));
					}
					this.observers = array;
				}
				removeCount++;
			}
		}
		// Removing an observer that was never added only logs a warning.
		if (removeCount == 0) {
			Logger.MAIN.warn("cannot remove observer: %s from %s, %t", observer, this);
		}
	}

	@SuppressWarnings("unchecked")
	public final void notifyObservers(M message, A arg) {
		for (Object observer : observers) {
			notifyObserver((ItemBindable<E, M, A>) observer, message, arg);
		}
	}

	public final void notifyObserver(ItemBindable<E, M, A> observer, M message, A arg) {
		if (observer != null) {
			observer.onStateChanged(getSource(), message, arg);
		}
	}

}
