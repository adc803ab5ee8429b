/*
 * Observable that hands observers a fixed source object instead of itself.
 */
package flipboard.util;

public final class SourcedObservable<E, M, A> extends Observable<E, M, A> {

	final E source;

	public SourcedObservable(E source) {
		this.source = source;
	}

	@Override
	public final E getSource() {
		return this.source;
	}
}
